/*
 * Returns the id of the first configured entry for ad type "21", or an empty string when none
 * exists; it sends no ad request itself.
 */
package com.jq.ads.adshelp;

import android.content.Context;

import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ShowDrawVideoAdHelp {

    private List<AdItemEntity> mlist = new ArrayList<>();
    private String AD_TYPE="21";


    public synchronized static ShowDrawVideoAdHelp getInstance() {
        return new ShowDrawVideoAdHelp();
    }

    public String getDrawVideoAdId( Context mContext) {
        mlist = AdsDBHelper.getFileListByType(mContext, AD_TYPE);
        if(Util.listNotEmpty(mlist)){
            return mlist.get(0).getId();
        }else {
            return "";
        }
    }
}
