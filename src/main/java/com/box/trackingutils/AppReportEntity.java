/*
 * Holds one tracking report as an action string, a value string and three maps, built only through
 * the nested Builder; EventUtils fills action, extendParam and commonInfo and turns the built
 * object into JSON with Gson.
 */
package com.box.trackingutils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报接口实体类
 */
public class AppReportEntity implements Serializable{
    private String action = "";
    private String value = "";
    //公共部分
    private Map<String, Object> commonInfo = new HashMap<>();
    //不同上报部分
    private Map<String, String> extendParam = new HashMap<>();
    private Map<String, Object> target = new HashMap<>();

    /**
     * Takes the builder's map references as they are, so a later change to a map passed to the
     * builder also shows in every entity built from it.
     */
    private AppReportEntity(Builder builder){
        this.action = builder.action;
        this.value = builder.value;
        this.commonInfo = builder.commonInfo;
        this.extendParam = builder.extendParam;
        this.target = builder.target;
    }

    /**
     * Every field starts as an empty string or an empty HashMap, so a part never set is built as
     * empty rather than null.
     */
    public static class Builder implements Serializable{
        private String action = "";
        private String value = "";
        private Map<String, Object> commonInfo = new HashMap<>();
        private Map<String, String> extendParam = new HashMap<>();
        private Map<String, Object> target = new HashMap<>();

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setCommonInfo(Map<String, Object> commonInfo) {
            this.commonInfo = commonInfo;
            return this;
        }

        public Builder setExtendParam(Map<String, String> extendParam) {
            this.extendParam = extendParam;
            return this;
        }

        public Builder setTarget(Map<String, Object> target) {
            this.target = target;
            return this;
        }

        public AppReportEntity build() {
            return new AppReportEntity(this);
        }
    }
}
