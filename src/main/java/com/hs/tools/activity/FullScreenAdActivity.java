/*
 * Full-screen ad page whose only exit control is a close button, sized from ad preferences and
 * forced visible after ten seconds. Back presses are ignored and onPause finishes the page, so it
 * lasts only while in the foreground. The from extra goes to isFromClickPoint twice: once on
 * create with true and once on close with false.
 */
package com.hs.tools.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.jq.ads.sp.AdsSpUtil;

import ks.tools.wifi.R;

public class FullScreenAdActivity extends Activity  {
	
	private String adId ="";

    FrameLayout fragment;
    private Context mContext;
    private String from = "";
    private  ImageView really_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ad);
        adId =getIntent().getStringExtra("xx");
        from = getIntent().getStringExtra("from");
        onViewCreated();
        mContext =getApplicationContext();
        ImmersionBar.with(this)
                .transparentBar().init();
        isFromClickPoint(from,true);

    }

    private void onViewCreated() {

        really_close = findViewById(R.id.really_close);

        ViewGroup.LayoutParams layoutParams = really_close.getLayoutParams();

        // Width and height come from the "bw" and "bh" ad preference ints, each 48 when unset.
        // Layout params take pixels, so 48 means 48 px.
        layoutParams.width = AdsSpUtil.getInstance(getApplicationContext()).getInt("bw", 48);
        layoutParams.height = AdsSpUtil.getInstance(getApplicationContext()).getInt("bh", 48);

        really_close.setLayoutParams(layoutParams);
        onCloseClick();
        closeButtonVisible();

    }

    private void  closeButtonVisible(){
        Handler handler = new Handler(getMainLooper());
        // After 10 000 ms the close button is made visible if it is hidden or gone at that point.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(really_close.getVisibility() != View.VISIBLE) {
                    really_close.setVisibility(View.VISIBLE);
                }

            }
        },10*1000);
    }
    /**
     * Finishing on pause ends the ad as soon as the page leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }


    /**
     * The empty body ignores back presses, so only the close button or leaving the page ends it.
     */
    @Override
    public void onBackPressed() {

    }

    private void onCloseClick(){
        really_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromClickPoint(from,false);
                finish();

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    private void isFromClickPoint(String from,boolean isAdShow){
    }
}
