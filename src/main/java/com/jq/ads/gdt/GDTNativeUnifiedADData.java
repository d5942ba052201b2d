/*
 * Builds a NativeUnifiedAD for the given code id and requests three ads, with every result
 * delivered straight to the caller's listener. Video ads are limited to 0 to 30 seconds, and
 * nothing loads when no GDT app id is configured.
 */
package com.jq.ads.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;

public class GDTNativeUnifiedADData {
    private NativeUnifiedAD mAdManager;

    public void loadGDT_N(Context act, String codeId, NativeADUnifiedListener listener) {
        String gdtAppid = GDTADiDConstants.getGdtAppid(act);
        if (TextUtils.isEmpty(gdtAppid)) {
            return;
        }

        Log.i("GDT",gdtAppid+"_"+codeId);
        mAdManager = new NativeUnifiedAD(act, gdtAppid, codeId, listener);
        mAdManager.setMinVideoDuration(0);
        mAdManager.setMaxVideoDuration(30);
        mAdManager.setVideoPlayPolicy(1);

        mAdManager.setVideoADContainerRender(1);
        mAdManager.loadData(3);
    }
}
