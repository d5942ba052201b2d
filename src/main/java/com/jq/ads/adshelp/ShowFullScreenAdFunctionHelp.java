/*
 * Reuses ShowFullScreenAdHelp's loading as is, but overrides getAdType so that showFullScreenAd
 * reads entries of ad type "29" instead of "9".
 */
package com.jq.ads.adshelp;

/**
 * 使用单独广告类型的全屏广告帮助类
 */
public class ShowFullScreenAdFunctionHelp extends ShowFullScreenAdHelp {


    public synchronized static ShowFullScreenAdFunctionHelp getInstance() {
        return new ShowFullScreenAdFunctionHelp();
    }

    @Override
    public String getAdType() {
        System.out.println("---------ShowFullScreenAdFunctionHelp----------");
        return "29";
    }
}
