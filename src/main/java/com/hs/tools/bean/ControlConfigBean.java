/*
 * Holds the control-config reply as parsed, with one ConfBean per feature switch. toString spells
 * out every field, nested entries included, because the list's own toString calls each ConfBean's.
 */
package com.hs.tools.bean;

import java.util.List;

/**
 * The control config: the request interval in minutes and one switch entry per feature.
 */
public class ControlConfigBean {
    private int interval;
    private List<ConfBean> conf;

    public int getInterval() {
        return interval;
    }

    public List<ConfBean> getConf() {
        return conf;
    }

    @Override
    public String toString() {
        // conf prints through List.toString, which calls each ConfBean's toString, or prints as
        // null when the reply had no list.
        return "ControlConfigBean{interval=" + interval + ", conf=" + conf + '}';
    }

    /**
     * Each entry's own interval sits beside the top-level interval, and this class does not
     * combine the two.
     */
    public static class ConfBean {
        private String name;
        private int switchs;
        private int maxnum;
        private int interval;
        /**
         * The channel numbers the entry is released on.
         */
        private String e1;

        public String getName() {
            return name;
        }

        public int getSwitchs() {
            return switchs;
        }

        public int getMaxnum() {
            return maxnum;
        }

        public int getInterval() {
            return interval;
        }

        public String getE1() {
            return e1;
        }

        @Override
        public String toString() {
            return "ConfBean{name='" + name + "', switchs=" + switchs + ", maxnum=" + maxnum
                    + ", interval=" + interval + ", e1='" + e1 + "'}";
        }
    }
}
