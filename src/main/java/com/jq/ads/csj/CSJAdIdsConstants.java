/*
 * Holds the CSJ ad SDK app id as a non-final static string.
 */
package com.jq.ads.csj;

public class CSJAdIdsConstants {


    /**
     * 穿山甲appid
     */
   public static String CSJ_QL_APPID="YOUR_CSJ_APP_ID";
}
