/*
 * Shows a web page in an AgentWeb view inside web_container, with an optional toolbar label, and
 * can show a full-screen ad over it. launch puts the title, url and source into the intent as
 * "type", "url" and "ref". onCreate sets the layout, then initView reads those extras and wires
 * the back label, and only then does initData build the AgentWeb and load url. The window may show
 * above the lock screen. onPause, onResume, onDestroy and onKeyDown forward to the AgentWeb, so
 * they depend on initData having run first.
 */
package com.tools.lock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.adshelp.ReleaseSpaceAdHelp;
import com.jq.ads.entity.SpaceAdsEntity;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.just.agentweb.AgentWeb;
import com.tools.analytics.AnalyticsUtils;
import com.tools.lock.R;
import com.hs.tools.util.StatusBarUtil;

public class WebViewActivity extends Activity {

    /**
     * Log tag string; it is not referenced in this class.
     */
    private static final String TAG = "BaseWebViewActivity";
    protected AgentWeb mAgentWeb;
    private LinearLayout mLinearLayout;
    private Toolbar tb_web;
    private TextView tv_back;
    private String url;

    /**
     * Opens url with title as the toolbar label; from is reported as the page source.
     */
    public static void launch(Context context, String title, String url, String from) {
        // The extra keys "type", "url" and "ref" must match the keys initView reads; the title
        // travels under "type".
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("type", title);
        intent.putExtra("url", url);
        intent.putExtra("ref", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        this.initView();
        this.initData();
    }

    protected void initView() {
        try {
            // FLAG_SHOW_WHEN_LOCKED lets this page appear over the keyguard; an exception while
            // adding it is only printed, and setup continues.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } catch (Exception e) {
            e.printStackTrace();
        }


        this.tb_web = findViewById(R.id.tb_web);
        this.tv_back = findViewById(R.id.tv_back);
        this.mLinearLayout = findViewById(R.id.web_container);
        StatusBarUtil.setPaddingSmart(this, tb_web);
        StatusBarUtil.darkMode(this, true);
        // Reports this page together with the "ref" source that launch stored in the intent.
        AnalyticsUtils.form2Ref("WiFiKey_happy_moment_page", getIntent().getStringExtra("ref"));
        if (getIntent() != null) {
            // Sets a default label; a non-empty "type" extra replaces it, and an empty or missing
            // one hides the whole toolbar instead.
            tv_back.setText("返回");
            String type = getIntent().getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                tv_back.setText(type);
            }else {
                tb_web.setVisibility(View.GONE);
            }
            // The url is kept in a field because initData loads it after initView returns.
            url = getIntent().getStringExtra("url");
        }

        if (url.contains("https://cpu.baidu.com")) {
            showAds();
        }

        //开心一刻页面展示全屏广告
        if (getIntent() != null && "开心一刻".equalsIgnoreCase(getIntent().getStringExtra("type"))) {
            showAdsFun();
        }

        // The back label closes the page, unlike the hardware back key, which goes to onKeyDown
        // first.
        this.tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showAds() {
    }

    private void showAdsFun() {
        fullScreenAD();
    }

    /**
     * 全屏广告
     */
    private void fullScreenAD() {
        // The helper delivers a loaded ad to releaseSpaceLoad. The error, cache and close
        // callbacks do nothing here, so a failed load leaves only the web page showing.
        ReleaseSpaceAdHelp.getInstance().showReleaseAd(WebViewActivity.this, this, new SpaceAdsListener() {
            @Override
            public void Err(String errMsg) {

            }

            @Override
            public void releaseSpaceLoad(SpaceAdsEntity entity) {
                showSpaceAds(entity);
            }

            @Override
            public void onFullScreenCached() {

            }

            @Override
            public void onGDTFullScreenCached() {

            }

            @Override
            public void InterstitialAdsClosed() {

            }
        });
    }

    /**
     * 按广告类型展示广告
     * @param entity
     */
    public void showSpaceAds(SpaceAdsEntity entity) {
        // Chooses how to show the ad from its type constant. For example, PLATFROM_CSJ_IN renders
        // first and shows only in onRenderSuccess, while both GDT types show at once. A type that
        // matches none of the four shows nothing.
        String adType = entity.getAdType();
        if (ReleaseSpaceAdHelp.PLATFROM_CSJ_VD.equals(adType)) {
            entity.getFullVideoAd().showFullScreenVideoAd(this);
        } else if (ReleaseSpaceAdHelp.PLATFROM_CSJ_IN.equals(adType)) {
            TTNativeExpressAd ttNativeExpressAd = entity.getTtNativeExpressAd();
            ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    ttNativeExpressAd.showInteractionExpressAd(WebViewActivity.this);
                }

                @Override
                public void onAdDismiss() {

                }
            });
            // Rendering is asynchronous. The ad appears from onRenderSuccess, and a render failure
            // shows nothing.
            ttNativeExpressAd.render();
        } else if (ReleaseSpaceAdHelp.PLATFROM_GDT.equals(adType)) {
            entity.getInterstitialAD().showFullScreenAD(this);
        } else if (ReleaseSpaceAdHelp.PLATFROM_GDT_IN.equals(adType)) {
            entity.getInterstitialAD().show(this);
        }
    }


    @Override
    protected void onDestroy() {
        // Tears down the web view's lifecycle before the activity's own teardown.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * 使用默认进度条的WebView实现
     */
    protected void initData() {
        // MATCH_PARENT both ways, so the web view fills web_container. url
        // is read in initView, which onCreate calls first.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If AgentWeb reports that it handled the key, the event stops here. Otherwise the
        // Activity default runs, which for back finishes the page.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Pauses the web view together with the activity.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes the web view before the activity's own resume work.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }



}
