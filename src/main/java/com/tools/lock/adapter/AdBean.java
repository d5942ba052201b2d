/*
 * Holds one list row's ad, tagged by type: type 1 rows carry an IBasicCPUData item, and type 2
 * rows carry a XAdNativeResponse with a prepared mjAdView. Adapters read getType to decide which
 * payload to show.
 */
package com.tools.lock.adapter;

import android.view.View;

import ks.tools.wifi.api.IBasicCPUData;
import ks.tools.wifi.api.XAdNativeResponse;

public class AdBean {
    /**
     * Stays -1 until setBaiDuType is called.
     */
    private int baiDuType = -1;

    public int getBaiDuType() {
        return baiDuType;
    }

    public void setBaiDuType(int baiDuType) {
        this.baiDuType = baiDuType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Defaults to 0, which matches neither of the commented values.
     */
    private int type;// 1:百度  2:米积

    private IBasicCPUData basicCPUData; //百度

    private XAdNativeResponse nativeResponse;//米积

    public XAdNativeResponse getNativeResponse() {
        return nativeResponse;
    }

    public void setNativeResponse(XAdNativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    /**
     * A view built ahead of time for the row. MyAdapter attaches it directly, so it must be set
     * for non-type-1 rows.
     */
    private View mjAdView;

    public void setMjAdView(View mjAdView) {
        this.mjAdView = mjAdView;
    }

    public View getMjAdView() {
        return mjAdView;
    }

    public IBasicCPUData getBasicCPUData() {
        return basicCPUData;
    }

    public void setBasicCPUData(IBasicCPUData basicCPUData) {
        this.basicCPUData = basicCPUData;
    }

    /**
     * The output leaves out mjAdView.
     */
    @Override
    public String toString() {
        return "AdBean{" +
                "type=" + type +
                ", basicCPUData=" + basicCPUData +
                ", nativeResponse=" + nativeResponse +
                ", baiDuType=" + baiDuType +
                '}';
    }
}
