/*
 * Holds the event keys passed to UMengUitl.onClickEvent by the CSJ managers, and the value of each
 * constant equals its own name.
 */
package com.jq.ads.csj;

public class CSJUmengPoint {


    public static final String ad_1 = "ad_1"; //开屏请求
    /**
     * Sent as soon as the splash load callback fires, before its null check.
     */
    public static final String ad_2 = "ad_2"; //开屏接收
    /**
     * Sent from onAdShow, once the splash view is actually displayed.
     */
    public static final String ad_3 = "ad_3"; //开屏展示
    public static final String ad_4 = "ad_4";
    public static final String ad_5 = "ad_5";
    public static final String ad_6 = "ad_6";
    /**
     * Request event for native express type "2"; ad_8 is its load event.
     */
    public static final String ad_7 = "ad_7";
    /**
     * Sent on every native express load callback for type "2", even when the returned list is
     * empty.
     */
    public static final String ad_8 = "ad_8";
    public static final String ad_9 = "ad_9";
    public static final String ad_10 = "ad_10";
    public static final String ad_11 = "ad_11";
    public static final String ad_12 = "ad_12";
    /**
     * Request event for type "3" in both the banner and native express managers.
     */
    public static final String ad_13 = "ad_13";
    /**
     * The banner manager sends this only for a non-empty result, while the native express manager
     * sends it on any load callback.
     */
    public static final String ad_14 = "ad_14";
    public static final String ad_15 = "ad_15";
    public static final String ad_16 = "ad_16";
    public static final String ad_17 = "ad_17";
    public static final String ad_18 = "ad_18";
    public static final String ad_19 = "ad_19";
    public static final String ad_20 = "ad_20";
    public static final String ad_21 = "ad_21";
    public static final String ad_22 = "ad_22";
    public static final String ad_23 = "ad_23";
    public static final String ad_24 = "ad_24";
    /**
     * Request event for native express type "10"; ad_26 is its load event.
     */
    public static final String ad_25 = "ad_25";
    public static final String ad_26 = "ad_26";
    public static final String ad_27 = "ad_27";
    public static final String ad_28 = "ad_28";
    public static final String ad_29 = "ad_29";
    public static final String ad_30 = "ad_30";
    /**
     * Banner request event for types "11" and "8".
     */
    public static final String ad_31 = "ad_31";
    /**
     * Sent only when the banner result for types "11" or "8" is non-null and non-empty.
     */
    public static final String ad_32 = "ad_32";
    public static final String ad_33 = "ad_33";
    public static final String ad_34 = "ad_34";
    public static final String ad_35 = "ad_35";
    public static final String ad_36 = "ad_36";
    public static final String ad_37 = "ad_37";
    public static final String ad_38 = "ad_38";
    public static final String ad_39 = "ad_39";
    public static final String ad_40 = "ad_40";
    public static final String ad_41 = "ad_41";
    public static final String ad_42 = "ad_42";
    public static final String ad_43 = "ad_43";
    public static final String ad_44 = "ad_44";
    public static final String ad_45 = "ad_45";
    public static final String ad_46 = "ad_46";
    public static final String ad_47 = "ad_47";
    public static final String ad_48 = "ad_48";
    /**
     * Request event for native express type "18"; ad_50 is its load event.
     */
    public static final String ad_49 = "ad_49";
    public static final String ad_50 = "ad_50";
    public static final String ad_51 = "ad_51";
    public static final String ad_52 = "ad_52";
    public static final String ad_53 = "ad_53";
    public static final String ad_54 = "ad_54";
    /**
     * Request event for native express type "20"; ad_56 is its load event.
     */
    public static final String ad_55 = "ad_55";
    public static final String ad_56 = "ad_56";
    public static final String ad_57 = "ad_57";
    public static final String ad_58 = "ad_58";
    public static final String ad_59 = "ad_59";
    public static final String ad_60 = "ad_60";
    public static final String ad_61 = "ad_61";
    public static final String ad_62 = "ad_62";
    public static final String ad_63 = "ad_63";
    public static final String ad_64 = "ad_64";
    public static final String ad_65 = "ad_65";
    public static final String ad_66 = "ad_66";
    public static final String ad_67 = "ad_67";
    public static final String ad_68 = "ad_68";
    public static final String ad_69 = "ad_69";
    public static final String ad_70 = "ad_70";
    public static final String ad_71 = "ad_71";
    public static final String ad_72 = "ad_72";
    public static final String ad_73 = "ad_73";
    public static final String ad_74 = "ad_74";
    public static final String ad_75 = "ad_75";
    public static final String ad_76 = "ad_76";
    public static final String ad_77 = "ad_77";
    public static final String ad_78 = "ad_78";
    public static final String ad_79 = "ad_79";
    public static final String ad_80 = "ad_80";
    public static final String ad_81 = "ad_81";
    public static final String ad_82 = "ad_82";
    public static final String ad_83 = "ad_83";

}
