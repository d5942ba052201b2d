/*
 * Holds a settings payload: a privacy URL, a terms URL, a string named Barbage, an int vid and a
 * nested Config. Config groups eight DialogEntity settings, one per popup trigger, and each
 * DialogEntity carries three ints. The config accessors are named getConfigEntity and
 * setConfigEntity although the field is config, and toString labels it configEntity. Getters
 * return values as stored, so unset objects read null and unset ints read 0.
 */
package com.hs.tools.bean;

public class UserHomeEntity {
    private String PrivacyUrl; // 隐私协议
    private String UseUrl;// 使用条款
    private String Barbage;
    private int vid;
    private Config config;

    /**
     * The accessor name differs from the field name; callers must use getConfigEntity, which
     * returns null until set.
     */
    public Config getConfigEntity() {
        return config;
    }

    public void setConfigEntity(Config config) {
        this.config = config;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getPrivacyUrl() {
        return PrivacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        // The fields start with a capital letter while the parameters do not, so the plain
        // assignment needs no "this.".
        PrivacyUrl = privacyUrl;
    }

    public String getUseUrl() {
        return UseUrl;
    }

    public void setUseUrl(String useUrl) {
        UseUrl = useUrl;
    }

    public String getBarbage() {
        return Barbage;
    }

    public void setBarbage(String barbage) {
        Barbage = barbage;
    }

    /**
     * Prints config through Config.toString, which prints each dialog through
     * DialogEntity.toString, so the whole tree shows in one string.
     */
    @Override
    public String toString() {
        return "UserHomeEntity{" +
                "PrivacyUrl='" + PrivacyUrl + '\'' +
                ", UseUrl='" + UseUrl + '\'' +
                ", Barbage='" + Barbage + '\'' +
                ", vid=" + vid +
                ", configEntity=" + config +
                '}';
    }

    /**
     * Eight dialog settings, each null until set; the getter and setter names keep the underscores
     * of the field names.
     */
    public static class Config {
        private DialogEntity charge_start_dialog; // 充电开始弹窗
        private DialogEntity charge_end_dialog; // 充电结束弹窗
        private DialogEntity wifi_change_dialog; // wifi变化弹窗
        private DialogEntity phone_end_dialog;// 播打电话结束弹窗
        private DialogEntity un_install_dialog; // 卸载挽留弹窗
        private DialogEntity timing_dialog;// 定时弹窗
        private DialogEntity exit_dialog; // 退出弹窗
        private DialogEntity awaken_lock_dialog; // 唤醒锁屏弹窗

        public DialogEntity getCharge_start_dialog() {
            return charge_start_dialog;
        }

        public void setCharge_start_dialog(DialogEntity charge_start_dialog) {
            this.charge_start_dialog = charge_start_dialog;
        }

        public DialogEntity getCharge_end_dialog() {
            return charge_end_dialog;
        }

        public void setCharge_end_dialog(DialogEntity charge_end_dialog) {
            this.charge_end_dialog = charge_end_dialog;
        }

        public DialogEntity getWifi_change_dialog() {
            return wifi_change_dialog;
        }

        public void setWifi_change_dialog(DialogEntity wifi_change_dialog) {
            this.wifi_change_dialog = wifi_change_dialog;
        }

        public DialogEntity getPhone_end_dialog() {
            return phone_end_dialog;
        }

        public void setPhone_end_dialog(DialogEntity phone_end_dialog) {
            this.phone_end_dialog = phone_end_dialog;
        }

        public DialogEntity getUn_install_dialog() {
            return un_install_dialog;
        }

        public void setUn_install_dialog(DialogEntity un_install_dialog) {
            this.un_install_dialog = un_install_dialog;
        }

        public DialogEntity getTiming_dialog() {
            return timing_dialog;
        }

        public void setTiming_dialog(DialogEntity timing_dialog) {
            this.timing_dialog = timing_dialog;
        }

        public DialogEntity getExit_dialog() {
            return exit_dialog;
        }

        public void setExit_dialog(DialogEntity exit_dialog) {
            this.exit_dialog = exit_dialog;
        }

        public DialogEntity getAwaken_lock_dialog() {
            return awaken_lock_dialog;
        }

        public void setAwaken_lock_dialog(DialogEntity awaken_lock_dialog) {
            this.awaken_lock_dialog = awaken_lock_dialog;
        }

        /**
         * Labelled "ConfigEntity" though the class is Config; any unset dialog prints as "null".
         */
        @Override
        public String toString() {
            return "ConfigEntity{" +
                    "charge_start_dialog=" + charge_start_dialog +
                    ", charge_end_dialog=" + charge_end_dialog +
                    ", wifi_change_dialog=" + wifi_change_dialog +
                    ", phone_end_dialog=" + phone_end_dialog +
                    ", un_install_dialog=" + un_install_dialog +
                    ", timing_dialog=" + timing_dialog +
                    ", exit_dialog=" + exit_dialog +
                    ", awaken_lock_dialog=" + awaken_lock_dialog +
                    '}';
        }

        /**
         * Three int settings for one dialog, all 0 until set, so an unset switchs reads as 0.
         */
        public static class DialogEntity {
            private int switchs; // 是否开启
            private int show_num; // 展示次数
            private int time_num; // 时间

            public int getSwitchs() {
                return switchs;
            }

            public void setSwitchs(int switchs) {
                this.switchs = switchs;
            }

            public int getShow_num() {
                return show_num;
            }

            public void setShow_num(int show_num) {
                this.show_num = show_num;
            }

            public int getTime_num() {
                return time_num;
            }

            public void setTime_num(int time_num) {
                this.time_num = time_num;
            }

            @Override
            public String toString() {
                return "DialogEntity{" +
                        "switchs=" + switchs +
                        ", show_num=" + show_num +
                        ", time_num=" + time_num +
                        '}';
            }
        }
    }
}
