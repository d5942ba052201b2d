/*
 * Shows a web page in an AgentWeb view, with an optional toolbar and a full-screen ad. initView
 * reads the launching intent: "type" sets the back label or, when empty, hides the toolbar; "url"
 * is the page; "ref" goes to analytics. initData then loads url into web_container, so it relies
 * on initView having run first. For one fixed type label, a full-screen ad is requested;
 * showSpaceAds shows the loaded ad according to its platform. The activity forwards pause, resume
 * and destroy to the web view, and the back key goes to the web view first.
 */
package com.hs.tools.base;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.util.StatusBarUtil;
import com.jq.ads.adshelp.ReleaseSpaceAdHelp;
import com.jq.ads.entity.SpaceAdsEntity;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.just.agentweb.AgentWeb;
import com.tools.analytics.AnalyticsUtils;

import ks.tools.wifi.R;

public  class BaseWebViewActivity extends BaseActivity2 {
    private static final String TAG = BaseWebViewActivity.class.getSimpleName();

    private Toolbar tb_web;

    private TextView tv_back;
    /**
     * Page address from the "url" extra, loaded in initData.
     */
    private String url;

    private LinearLayout mLinearLayout;
    protected AgentWeb mAgentWeb;


    @Override
    protected void initView() {
        try{
            // Lets the page show over the lock screen; a failure is only logged so setup goes on.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }catch (Exception  e){
            e.printStackTrace();
        }
        tb_web = findViewById(R.id.tb_web);
        tv_back = findViewById(R.id.tv_back);
        mLinearLayout = findViewById(R.id.web_container);
        StatusBarUtil.setPaddingSmart(this,tb_web);

        StatusBarUtil.darkMode(this, true);
        // Reports the page view with the "ref" extra of the launching intent.
        AnalyticsUtils.form2Ref("WiFiKey_happy_moment_page",getIntent().getStringExtra("ref"));
        if(getIntent() != null){
            // A fixed default label, replaced by the type text when one is given.
            tv_back.setText("返回");
            String type = getIntent().getStringExtra("type");
            // A null or empty type hides the whole toolbar, back control included.
            if(TextUtils.isEmpty(type)){
                tb_web.setVisibility(View.GONE);
            }else{
                tv_back.setText(type);
            }
            url = getIntent().getStringExtra("url");
        }

        if(url.contains("https://cpu.baidu.com")){
            showAds();
        }

        if(getIntent() != null){
            String type = getIntent().getStringExtra("type");
            // Matched without regard to case; only this label requests the full-screen ad.
            if("开心一刻".equalsIgnoreCase(type)){
                showAdsFun();
            }
        }
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean isNeedLaunchMain() {

        // The "From" extra, with a capital F, set to "locker_news" turns off launching the main
        // screen; any other value leaves the choice to the base class.
        if("locker_news".equalsIgnoreCase(getIntent().getStringExtra("From"))){
            return false;
        }
        return super.isNeedLaunchMain();
    }

    private void showAds(){
    }

    private void showAdsFun(){
        fullScreenAD();
    }
    // 全屏广告
    private void fullScreenAD() {
            // Only releaseSpaceLoad acts; errors, cache notices and closes are ignored.
            ReleaseSpaceAdHelp.getInstance().showReleaseAd(this, this, new SpaceAdsListener() {
                @Override
                public void Err(String s) {
                }
                @Override
                public void onFullScreenCached() {
                }
                @Override
                public void InterstitialAdsClosed() {
                }
                @Override
                public void onGDTFullScreenCached() {
                }
                @Override
                public void releaseSpaceLoad(SpaceAdsEntity spaceAdsEntity) {
                    showSpaceAds(spaceAdsEntity);
                }
            });
    }

    public void showSpaceAds(SpaceAdsEntity spaceAdsEntity) {
        // The ad type picks how the ad is shown; a type matching none of the four constants shows
        // nothing.
        String platform = spaceAdsEntity.getAdType();
        if (ReleaseSpaceAdHelp.PLATFROM_CSJ_VD.equals(platform)) {
            com.bytedance.sdk.openadsdk.TTFullScreenVideoAd ttFullScreenVideoAd = spaceAdsEntity.getFullVideoAd();
            ttFullScreenVideoAd.showFullScreenVideoAd(this);
        } else if (ReleaseSpaceAdHelp.PLATFROM_CSJ_IN.equals(platform)) {
            final TTNativeExpressAd ttNativeExpressAd = spaceAdsEntity.getTtNativeExpressAd();
            // The express ad is shown only after it renders successfully; a render failure shows
            // nothing.
            ttNativeExpressAd.setExpressInteractionListener(new com.bytedance.sdk.openadsdk.TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {

                }

                @Override
                public void onAdShow(View view, int i) {

                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    ttNativeExpressAd.showInteractionExpressAd(BaseWebViewActivity.this);
                }

                @Override
                public void onRenderFail(View view, String s, int i) {

                }

                @Override
                public void onAdDismiss() {

                }
            });
            // Rendering starts after the listener is attached, so the success callback that shows
            // the ad is not missed.
            ttNativeExpressAd.render();
        } else if (ReleaseSpaceAdHelp.PLATFROM_GDT.equals(platform)) {
            // Both platform constants use the same interstitial object, shown full screen here and
            // as a plain interstitial in the next branch.
            spaceAdsEntity.getInterstitialAD().showFullScreenAD(this);
        } else if (ReleaseSpaceAdHelp.PLATFROM_GDT_IN.equals(platform)) {
            spaceAdsEntity.getInterstitialAD().show(this);
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {

        // The web view fills the container and starts loading url at once.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view gets the key first, for example to go back in its page history; only a key
        // it does not consume reaches the default handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDialogError(String err) {

    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own pause handling runs.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity is destroyed.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }


}
