/*
 * Supplies a template ad size for each CSJAdType value.
 */
package com.jq.ads.listener.outlistener;

/**
 * 穿山甲模板广告宽高，返回 {宽, 高}
 */
public interface CSJADWidthHeightInterface {
    enum CSJAdType {
        NativeExpress, InteractionExpress, Banner
    }

    int[] WidthHeight(CSJAdType type);
}
