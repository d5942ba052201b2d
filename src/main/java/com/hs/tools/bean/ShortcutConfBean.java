/*
 * Wraps a list of shortcut configuration entries, each with a URL, a name and three int settings
 * named switchs, value and adswitch. The getters return what was stored, so conf stays null until
 * setConf is called. toString prints the list, which in turn uses each Conf's own toString.
 */
package com.hs.tools.bean;

import java.util.List;

public class ShortcutConfBean {
    /**
     * Returned as the same list reference, with no copy made, so changes through getConf affect
     * this bean.
     */
    private List<Conf> conf;

    public List<Conf> getConf() {
        return conf;
    }

    public void setConf(List<Conf> conf) {
        this.conf = conf;
    }

    @Override
    public String toString() {
        return "ShortcutConfBean{" +
                "conf=" + conf +
                '}';
    }

    /**
     * One entry of the list; the three int settings read 0 if never set.
     */
    public static class Conf {
        private String url;
        private String name;
        private int switchs;
        private int value;
        private int adswitch;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSwitchs() {
            return switchs;
        }

        public void setSwitchs(int switchs) {
            this.switchs = switchs;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getAdswitch() {
            return adswitch;
        }

        public void setAdswitch(int adswitch) {
            this.adswitch = adswitch;
        }

        /**
         * The output covers name, switchs, value and url only.
         */
        @Override
        public String toString() {
            return "Conf{" +
                    "name='" + name + '\'' +
                    ", switchs=" + switchs +
                    ", value=" + value +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
