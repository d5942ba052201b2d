/*
 * Shows one native ad from the qq.e ad library inside an inflated layout. It fills the icon and
 * description, wires click targets, and keeps a button label in step with the ad's app status. A
 * caller passes the ad to initAd; with preloading on, a video ad waits for its video to cache
 * before showAd runs. showAd renders the UI, binds the ad to the container and registers a
 * listener that refreshes the button. The ad is stored in a field so onWindowVisibilityChanged can
 * resume it when the window becomes visible again.
 */
package com.tools.lock.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.tools.lock.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class GDTNativeUnifiedHomeView extends RelativeLayout {
    private static final String TAG = "GDT_NATIVE";
    private CompositeDisposable compositeDisposable;
    private Button mDownloadButton;
    private NativeAdContainer mContainer;
    private Context mContext;
    private View mInflateRootView;
    /**
     * When true, video ads are not shown until their video has cached.
     */
    private boolean mPreloadVideo = true;
    /**
     * False only until the first window-visibility callback, so that first callback passes without
     * resuming the ad.
     */
    private boolean isViewVisible = false;
    private String mFrom = "";
    private AQuery mAQuery;
    private static RequestManager mRequestManager;
    private NativeUnifiedADData unifiedADData;
    private NativeUnifiedADData mAdData;
    private Button mCTAButton;

    /**
     * The first callback only sets isViewVisible. Each later callback with VISIBLE resumes the ad
     * last passed to initAd, if there is one.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (isViewVisible) {
            if (visibility == VISIBLE && unifiedADData != null) {
                unifiedADData.resume();

            }
        } else {
            isViewVisible = true;
        }
    }

    public GDTNativeUnifiedHomeView(Context context) {
        this(context, null);
    }

    public GDTNativeUnifiedHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GDTNativeUnifiedHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mAQuery = new AQuery(context);
        // initView has to run here so the child views exist before initAd is called.
        initView();
    }

    private void initView() {
        mInflateRootView = LayoutInflater.from(mContext).inflate(R.layout.gdt_native_view_home_layout, this);
        initGDT_Native();
    }

    private void initGDT_Native() {
        mCTAButton = findViewById(R.id.btn_button);
        mContainer = findViewById(R.id.native_ad_container);
        mDownloadButton = findViewById(R.id.btn_download);
    }

    /**
     * Assigned only in renderAdUi, and only for pattern types 1 and 2; until then they are null.
     */
    private ImageView iv_logo;
    private TextView tv_desc;

    /**
     * Stores from and the ad, then shows it. With preloading on, a video ad is shown only from
     * onVideoCached. If caching fails the failure is only logged, showAd is not called, and the
     * view stays unfilled.
     */
    public void initAd(final NativeUnifiedADData ad, String from) {
        mFrom = from;
        unifiedADData = ad;
        // pattern type 2: video ad
        if (ad.getAdPatternType() == 2) {
            if (mPreloadVideo) {
                ad.preloadVideo(new VideoPreloadListener() {
                    @Override
                    public void onVideoCached() {
                        Log.d(TAG, "onVideoCached");
                        showAd(ad);
                    }

                    @Override
                    public void onVideoCacheFailed(int errorCode, String msg) {
                        Log.d(TAG, "onVideoCacheFailed : " + msg);
                    }
                });
            } else {
                showAd(ad);
            }
        } else {
            showAd(ad);
        }
    }

    /**
     * Non-Activity contexts always pass. An Activity must not be finishing, and on API 17 and
     * later, where isDestroyed exists, must not be destroyed, because Glide will not start a load
     * for a destroyed activity.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds a new VideoOption on each call and touches no instance state, so it can be called
     * before any view exists.
     */
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);// 自动播放时为静音
        builder.setDetailPageMuted(false);// 视频详情页播放时为非静音
        builder.setNeedCoverImage(true);// 控制是否需要封面图
        return builder.build();
    }

    private void showAd(NativeUnifiedADData ad) {
        // renderAdUi must run before the list is built, because it assigns iv_logo and tv_desc.
        // Those two join the download button as click targets in the container.
        renderAdUi(ad);
        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(mDownloadButton);
        clickableViews.add(iv_logo);
        clickableViews.add(tv_desc);
        ad.bindAdToView(mContext, mContainer, null, clickableViews);

        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "onADExposed: ");
            }

            @Override
            public void onADClicked() {
                // The click URL is read from the library's static ext map and only logged.
                String clickUrl = (String) NativeUnifiedADData.ext.get("clickUrl");
                Log.d(TAG, "onADClicked:  clickUrl: " + clickUrl);
            }

            @Override
            public void onADError(AdError error) {
                Log.d(TAG, "onADError error code :"
                        + error.getErrorCode() + "  error msg: "
                        + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "onADStatusChanged: ");
                // Refreshing on each status change keeps the button text following download
                // progress and install state.
                updateAdAction(mDownloadButton, ad);
            }
        });

        // Called once now so the button shows the right label before any status event arrives.
        updateAdAction(mDownloadButton, ad);
        List<View> clickableViews2 = new ArrayList<View>();
        clickableViews2.add(mCTAButton);
        // The CTA button is bound apart from the container's click views. It is made visible only
        // when the ad supplies non-empty CTA text; otherwise it keeps the visibility set in the
        // layout.
        ad.bindCTAViews(clickableViews2);
        String ctaText = ad.getCTAText();
        if (!TextUtils.isEmpty(ctaText)) {
            mCTAButton.setText(ctaText);
            mCTAButton.setVisibility(View.VISIBLE);
            updateAdAction(mDownloadButton, ad);
        }
    }

    private void renderAdUi(NativeUnifiedADData ad) {
        int pt = ad.getAdPatternType();
        // pattern types 1 (image with text) and 2 (video) show icon and description
        if (pt == 1 || pt == 2) {
            iv_logo = findViewById(R.id.iv_icon);
            tv_desc = findViewById(R.id.tv_desc);
            if (isValidContextForGlide(mContext)) {
                Glide.with(mContext).load(ad.getIconUrl()).into(iv_logo);
            }

            tv_desc.setText(ad.getDesc());

        }
    }

    /**
     * Non-app ads always get the browse label. For app ads, each listed status code picks a fixed
     * label. Status 4 shows the progress instead, so a getProgress() of 37 gives "37%". Any
     * unlisted status falls back to the same label as non-app ads.
     */
    public static void updateAdAction(Button button, NativeUnifiedADData data) {
        if (!data.isAppAd()) {
            button.setText("浏览");
            return;
        }
        switch (data.getAppStatus()) {
            case 0:
                button.setText("下载");
                break;
            case 1:
                button.setText("启动");
                break;
            case 2:
                button.setText("更新");
                break;
            case 4:
                button.setText(data.getProgress() + "%");
                break;
            case 8:
                button.setText("安装");
                break;
            case 16:
                button.setText("下载失败，重新下载");
                break;
            default:
                button.setText("浏览");
                break;
        }
    }

}
