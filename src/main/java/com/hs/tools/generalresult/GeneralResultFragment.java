/*
 * Shows the result page after a tool finishes: a header with the outcome text, a list of
 * recommended tools read from the local database, and a paged content feed with one optional ad
 * slot. newInstance stores the arguments and finishes the activity of the previously created
 * instance. onCreate reads the arguments back, and onViewCreated builds the feed adapter and
 * requests page 1 when a network is connected. onActivityCreated colors the toolbar, builds and
 * queries the tool list on an IO thread, and 200 ms later requests a native ad for the feed. The
 * feed adapter nativeCPUAdapter is shared by the content callbacks, the ad callbacks and
 * refreshAdStatus.
 */
package com.hs.tools.generalresult;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.hs.tools.App;
import com.hs.tools.activity.MemberActivity;
import com.hs.tools.activity.MemberActivity2;
import com.hs.tools.activity.MemberActivity3;
import com.hs.tools.adapter.GeneralResultListAdapter;
import com.tools.lock.adapter.NativeCPUAdapter;
import com.hs.tools.base.BaseFragment;
import com.hs.tools.base.BaseWebViewActivity;
import com.hs.tools.battery.BatterySaverActivity;
import com.hs.tools.bean.GeneralResultInfo;
import com.hs.tools.clean.CleanActivity;
import com.hs.tools.cpucooler.CpuCoolerActivity;
import com.hs.tools.db.LocalGeneralResultInfoDataSource;
import com.hs.tools.main.MainActivity;
import com.hs.tools.util.AppConfigUtil;
import com.hs.tools.util.DeviceUtils;
import com.hs.tools.util.PhoneUtil;
import com.hs.tools.util.Utils;
import com.jq.ads.adshelp.ShowNativeHelp;
import com.jq.ads.entity.NativeAdsEntity;
import com.jq.ads.listener.outlistener.NativeAdListener;
import com.library.common.LogUtils;
import com.library.common.app.NetworkUtils;
import com.library.common.cache.SPUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.tools.analytics.AnalyticsUtils;
import com.tools.lock.view.GDTNativeUnifiedHomeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import ks.tools.wifi.R;
import ks.tools.wifi.api.CPUAdRequest;
import ks.tools.wifi.api.IBasicCPUData;
import ks.tools.wifi.api.MobadsPermissionSettings;
import ks.tools.wifi.api.NativeCPUManager;
import ks.tools.wifi.databinding.GeneralResultFragmentBinding;

/**
 * Listens to mCpuManager, so each requested feed page comes back through onAdLoaded and is
 * appended to bdNrlmADlist, which backs nativeCPUAdapter.
 */
public class GeneralResultFragment extends BaseFragment implements
        NativeCPUManager.CPUAdListener {

    public static final String TAG = "GeneralResultFragment";
    private static final int ADINDEX = 0;
    private static final int MSG_REFRESH_LIST = 1;
    /**
     * Bundle keys written by the newInstance overloads and read back in onCreate. A key missing
     * from the bundle reads as null, or as -1 for the two int extras.
     */
    private static final String ARGS_TAG = "com.syn.mfwifi.args_tag";
    private static final String ARGS_DESCRIPTION = "com.syn.mfwifi.args_description";
    private static final String ARGS_DESCRIPTION2 = "com.syn.mfwifi.args_description2";
    private static final String ARGS_DESCRIPTION1_SPECIAL = "com.syn.mfwifi.args_description1_special";
    public static final String ARGS_FROM = "com_from";
    public static final String REF = "ref";
    private String mTag;
    /**
     * Copy of the list delivered by loadData. It stays null until the query completes, and
     * removeAd changes it in place.
     */
    private List<GeneralResultInfo> mData;
    private GeneralResultListAdapter mAdapter;
    /**
     * Holds the database query from loadData; onDestroy clears it so a late result is not
     * delivered to a destroyed view.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private String mDescription = "";
    private String mDescription2 = "";
    private String mDescription1_special = null;
    private String from, ref;
    /**
     * Drawable resource for the header icon; -1 means the layout's default icon is kept.
     */
    private int leftIconRes;
    /**
     * Header and toolbar color as a color int; -1 means the default green. Opaque white is
     * 0xFFFFFFFF, which equals -1, so it cannot be chosen here.
     */
    private int headColor;
    /**
     * Set to true in onCreate and never reset in this class.
     */
    public static boolean isGeneralResultFragmentEntered = false;
    /**
     * Most recently created instance, kept so the next newInstance call can finish its hosting
     * activity.
     */
    public static GeneralResultFragment generalResultFragment;
    private GeneralResultFragmentBinding mBinding;
    private NativeExpressADView nativeExpressADView;
    private NativeUnifiedADData unifiedADData;

    @Override
    protected String getFragmentName() {
        // With no arguments mTag is null, and the name becomes "null_ResultFragment".
        return mTag + "_ResultFragment";
    }

    public static GeneralResultFragment newInstance(String tag, String description, String description2) {
        // Finishes the activity of the previous result page before recording this fragment as the
        // new current instance.
        closeOtherGeneralResultActivity();
        Bundle args = new Bundle();
        GeneralResultFragment fragment = new GeneralResultFragment();
        args.putString(ARGS_TAG, tag);
        args.putString(ARGS_DESCRIPTION, description);
        args.putString(ARGS_DESCRIPTION2, description2);
        fragment.setArguments(args);
        generalResultFragment = fragment;
        return fragment;
    }

    public static GeneralResultFragment newInstance(String tag, String description, String description2, String from, String ref) {
        closeOtherGeneralResultActivity();
        Bundle args = new Bundle();
        GeneralResultFragment fragment = new GeneralResultFragment();
        args.putString(ARGS_TAG, tag);
        args.putString(ARGS_DESCRIPTION, description);
        args.putString(ARGS_DESCRIPTION2, description2);
        args.putString(ARGS_FROM, from);
        args.putString(REF, ref);
        fragment.setArguments(args);
        generalResultFragment = fragment;
        return fragment;
    }

    /**
     * Null Integer arguments are stored as -1, the same value onCreate uses as its default when a
     * key is missing, so both cases mean "not set".
     */
    public static GeneralResultFragment newInstance(String tag, String description, String description2, String description1_special, String from, String ref, Integer leftIconRes, Integer headColor) {
        closeOtherGeneralResultActivity();
        Bundle args = new Bundle();
        GeneralResultFragment fragment = new GeneralResultFragment();
        args.putString(ARGS_TAG, tag);
        args.putString(ARGS_DESCRIPTION, description);
        args.putString(ARGS_DESCRIPTION2, description2);
        args.putString(ARGS_DESCRIPTION1_SPECIAL, description1_special);
        args.putString(ARGS_FROM, from);
        args.putString(REF, ref);
        args.putInt("leftIconRes", leftIconRes == null ? -1 : leftIconRes);
        args.putInt("headColor", headColor == null ? -1 : headColor);
        fragment.setArguments(args);
        generalResultFragment = fragment;
        return fragment;
    }

    /**
     * 关闭
     */
    public static void closeOtherGeneralResultActivity() {
        // The reference is cleared only after finish() returns. If getActivity() is null, the
        // exception is caught and printed, and the old reference stays until the next newInstance
        // overwrites it.
        if (generalResultFragment != null) {
            try {
                generalResultFragment.getActivity().finish();
        generalResultFragment = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static flag raised as soon as any instance is created, before its arguments are read.
        isGeneralResultFragmentEntered = true;
        if (getArguments() != null) {
            mTag = getArguments().getString(ARGS_TAG);
            mDescription = getArguments().getString(ARGS_DESCRIPTION);
            mDescription2 = getArguments().getString(ARGS_DESCRIPTION2);
            mDescription1_special = getArguments().getString(ARGS_DESCRIPTION1_SPECIAL);
            from = getArguments().getString(ARGS_FROM);
            from = getArguments().getString(ARGS_FROM);
            ref = getArguments().getString(REF);
            leftIconRes = getArguments().getInt("leftIconRes", -1);
            headColor = getArguments().getInt("headColor", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because later steps reach views through it: the recycler
        // views, the refresh layout and the happy-moment icon.
        mBinding = GeneralResultFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the content feed here so that it exists before onActivityCreated schedules the
        // native ad, whose callbacks look for nativeCPUAdapter.
        setupAdapter();
    }

    private void refreshAdStatus() {
        // In the ad-free VIP state the ad slot is emptied. setAd(null) makes the adapter count one
        // row fewer and rebinds every row.
        if (AppConfigUtil.isInAdVipState()) {
            if (nativeCPUAdapter != null) {
                nativeCPUAdapter.setAd(null);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips all header, data and ad setup when the fragment is no longer attached.
        if (isAdded()) {
        MainActivity.whichResultFragment = 1;
            // A supplied color is applied directly as a color value; otherwise a color resource is
            // used as the default.
            if (headColor != -1) {
                setupToolbarAndStatusbarColor2(headColor);
            } else {
        setupToolbarAndStatusbarColor(R.color.common_light_green_color);
            }
        // Must run before loadData, because the query's subscriber calls mAdapter.setData and
        // would fail if mAdapter were still null.
        setupHeader();
        // The hosting activity's canonical class name is the key for the database query, so each
        // tool's host activity gets its own recommendations.
        loadData(getActivity().getClass().getCanonicalName());
        fullScreenAD();
            AnalyticsUtils.form2Ref("WiFiKey_tools_result_page", ref);
            // Opens the happy-moment page in BaseWebViewActivity, passing type, url and ref
            // extras, and logs the tap.
            mBinding.ivHappy.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
                intent.putExtra("type", "开心一刻");
                intent.putExtra("url", "https://api.dmpdsp.com/show_h5/kxyk/#/");
                intent.putExtra("ref", "WiFiKey_tools_result_page");
                startActivity(intent);
                AnalyticsUtils.log2("WiFiKey_result_happy_moment");
            });
        }
    }


    public void fullScreenInfoAds(Activity activity, ViewGroup view, String from) {
        Log.i("Ads", "fromType:" + from);
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("phone_info_status_memory_boost") || from.equals("phone_info_status_junk_files") ||
                    from.equals("general_result_list_cpu_cooler") || from.equals("main_drawer_junk_files") ||
                    from.equals("main_grid_battery_saver") || from.equals("main_grid_memory_boost") ||
                    from.equals("CLEAR_FLAG") || from.equals("boost_cooler_finish_page") ||
                    from.equals("main_list_similar_photo") || from.equals("KillVirusActivity") || from.equals("battery_saver_activity")
                    || from.equals("boost_finish_page") || from.equals("main_list_speed") || from.equals("notification_activity") || from.equals("ongoing_speed") || from.equals("wechatclean_activity")) {

            }else {
                showAds(activity, view, "CONTENT");
            }
        }
    }

    private void showAds(Activity activity, ViewGroup view, String adPosition) {
        if ("CONTENT".equals(adPosition)) {
        }
    }

    private void fullScreenAD() {
        // Runs 200 ms after onActivityCreated on the calling thread's looper. The native ad
        // request starts first, and the source label is worked out afterwards.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAD();
                if (getActivity() != null && getActivity().getIntent() != null) {
                    Intent intent = getActivity().getIntent();
                    // The label comes from the intent extra. CpuCoolerActivity, CleanActivity and
                    // BatterySaverActivity hosts override it with a fixed label, and the
                    // BatterySaverActivity check runs last.
                    String from = intent != null ? intent.getStringExtra("com.syn.universalwifi.from") : "CLEAR_FLAG";
                    if (getActivity() instanceof CpuCoolerActivity) {
                        from = "general_result_list_cpu_cooler";
                    } else if (getActivity() instanceof CleanActivity) {
                        from = "main_drawer_junk_files";
                    }
                    if (getActivity() instanceof BatterySaverActivity) {
                        from = "battery_saver_activity";
                    }
                    fullScreenInfoAds(getActivity(), mBinding.nsvResult, from);
                }
            }
        }, 200);
    }

    private void loadAD() {
        // Logs the window width, then requests the native feed ad.
        Log.i("Ads", "" + PhoneUtil.getWindowWidth(getContext()));
        requestFeedList();
    }


    /**
     * 加载信息流
     */

    private void requestFeedList() {
        // The helper reports one ad whose type picks how it is shown. Types 1 and 3 are express
        // ads that must render before their view exists. Type 4 is unified data wrapped in a
        // GDTNativeUnifiedHomeView. Type 2 is ignored.
        ShowNativeHelp.getInstance().showNativeAd(getContext(), new NativeAdListener() {
            @Override
            public void onNativeAds(NativeAdsEntity eventAdsEntity) {
                switch (eventAdsEntity.getType()) {
                    case 1:
                        TTNativeExpressAd ttFeedAd = eventAdsEntity.getTtNativeExpressAd();
                        ttFeedAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {

                            }

                            @Override
                            public void onAdShow(View view, int type) {

                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {

                            }

                            // The express ad's view exists only after a successful render. It then
                            // becomes the adapter's ad slot at row 1, and only if the feed adapter
                            // was created, which requires a network at onViewCreated.
                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                if (view != null) {
                                    if (nativeCPUAdapter != null) {
                                        nativeCPUAdapter.setAd(view);
                                        nativeCPUAdapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        });
                        // Rendering is asynchronous; the result arrives in onRenderSuccess or
                        // onRenderFail above.
                        ttFeedAd.render();
                        break;
                    case 2:
                        break;
                    case 3:
                        TTNativeExpressAd ad = eventAdsEntity.getTtNativeExpressAd();
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                                if (view != null) {
                                    if (nativeCPUAdapter != null) {
                                        nativeCPUAdapter.setAd(view);
                                        nativeCPUAdapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        });
                        ad.render();
                        break;
                    case 4:
                        // Kept in a field as well as handed to the view, which binds it for
                        // display.
                        unifiedADData = eventAdsEntity.getNativeUnifiedADData();
                        if (unifiedADData != null) {
                            GDTNativeUnifiedHomeView view = new GDTNativeUnifiedHomeView(activity);
                            view.initAd(unifiedADData, "wifi");
                            if (nativeCPUAdapter != null) {
                                nativeCPUAdapter.setAd(view);
                                nativeCPUAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }

            }

            @Override
            public void AdsClose() {

            }

            @Override
            public void Err(String error) {

            }
        }, 1, "39");
    }



    @Override
    public void onDestroy() {
        if (mCompositeDisposable != null) {
            // Clearing disposes the pending query, so its subscriber cannot touch mAdapter after
            // the fragment is gone.
            mCompositeDisposable.clear();
        }
        super.onDestroy();
    }

    public void loadData(String className) {
        LogUtils.d("loadData, className=" + className);
        // Queries the database on an IO thread and delivers the result on the main thread. A null
        // query result becomes an empty list, so the subscriber always receives a list.
        mCompositeDisposable.add(Observable.fromCallable(new Callable<List<GeneralResultInfo>>() {
            @Override
            public List<GeneralResultInfo> call() throws Exception {
                List<GeneralResultInfo> resultTemp = null;
                resultTemp = LocalGeneralResultInfoDataSource.getInstance(Utils.getApp()).queryList(className, 0, 2);
                if (resultTemp == null) {
                    resultTemp = new ArrayList<>();
                }
                return resultTemp;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GeneralResultInfo>>() {
                    @Override
                    public void accept(List<GeneralResultInfo> list) throws Exception {
                        if (list != null) {
                            // Copies the delivered list so removeAd can change mData without
                            // touching the list the data source returned.
                            mData = new ArrayList<>(list);
                            mAdapter.setData(mData);
                            // Reached after every successful query; the method's own persisted
                            // flag limits the system prompt to a single request.
                            requireBatteryIgnoreOptions();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Failures are only logged; the tool list then stays empty and mData stays
                        // null.
                        LogUtils.e("loadData: e=" + e);
                    }
                }));
    }

    private boolean isOverlayPermission = false;


    @Override
    public void onResume() {
        super.onResume();

        if (isOverlayPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SPUtils.getInstance().put("key_floating_button", true);
                    }
                }, 1000);
            } else {
                SPUtils.getInstance().put("key_floating_button", true);
            }

        }
        // Re-checks the VIP state each time the page returns to the foreground, for example after
        // the user leaves a membership page.
        refreshAdStatus();

    }

    public void removeAd() {
        if (isAdded()) {
            // Removes the first row only when it has type 2. It expects loadData to have already
            // filled mData.
            if (mData.size() > 0 && mData.get(0).getType() == 2) {
                mData.remove(0);
                mAdapter.notifyItemRemoved(0);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view re-applies the VIP check in the same way onResume does.
        if (!isHidden()) {
            refreshAdStatus();
        }
    }


    private NativeCPUManager mCpuManager;
    private MyAdBdAdapter nativeCPUAdapter;
    private final String YOUR_APP_ID = "your_baidu_app_id";
    // 流量联盟代码位ID
    private int mChannelId = 1022;
    /**
     * Shared with nativeCPUAdapter, which reads this same list. onAdLoaded appends each page here,
     * so a notify is enough to show new items.
     */
    private final List<IBasicCPUData> bdNrlmADlist = new ArrayList<>();
    /**
     * Page number of the last content request; the load-more listener increments it before each
     * new request.
     */
    private int mPageIndex = 1;

    /**
     * Adapter for the content feed. Row 0 is the header, row 1 is the ad view when one is set, and
     * the remaining rows are content items shifted by one or two positions.
     */
    private class MyAdBdAdapter extends NativeCPUAdapter {
        private ViewGroup mContainer;
        /**
         * Ad view shown at row 1; null means there is no ad row.
         */
        private View adView;

        MyAdBdAdapter(Activity context, List<IBasicCPUData> data) {
            super(context, data);
        }

        /**
         * Rebinds every row because setting or clearing the ad changes the item count and shifts
         * every content position.
         */
        void setAd(View view) {
            adView = view;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull NativeCPUHolder holder, int position) {
            ViewGroup container = (ViewGroup) holder.itemView;
            // Each row container is reused, so its previous children are removed before the
            // header, the ad or a content item is added.
            container.removeAllViews();
            if (holder.getAdapterPosition() == 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_general_result_head, container, false);
                if (headColor != -1) {
                    view.setBackgroundColor(headColor);
                }
                if (leftIconRes != -1) {
                    ImageView icon = view.findViewById(R.id.general_result_icon);
                    icon.setImageResource(leftIconRes);
                }
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
                // The header text is built from two parts. The main description is white and the
                // special part is yellow (#FFDC60). For example, "Cleaned " (8 characters) plus
                // "120MB" colors 0–8 white and 8–13 yellow. A null part counts as an empty string.
                String description = this == null || mDescription == null ? "" : mDescription;
                String description1 = this == null || mDescription1_special == null ? "" : mDescription1_special;
                spannableBuilder.append(description).append(description1);
                spannableBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, description.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDC60")), description.length(), spannableBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView) view.findViewById(R.id.tv_general_result_desc)).setText(spannableBuilder);
                TextView viewDescription = view.findViewById(R.id.tv_general_result_desc2);
                // The second line is hidden only when it is exactly the empty string; a null value
                // is passed to setText.
                if (new String("").equals(mDescription2)) {
                    viewDescription.setVisibility(View.GONE);
                } else {
                    viewDescription.setText(mDescription2);
                }
                ImageView vipBanner = view.findViewById(R.id.general_result_vip_banner);
                // Outside the market channel the VIP banner is hidden, but it still receives an
                // image and a click listener.
                if (!App.get().isMarketChannel()) {
                    AppConfigUtil.isInAdVipState();
                    vipBanner.setVisibility(View.GONE);
                }
                boolean fromNetAcceleration = ("NetAccelerationActivity".equalsIgnoreCase(mTag));
                vipBanner.setImageResource(fromNetAcceleration ? R.mipmap.results_page_vip : R.mipmap.results_page_vip_btn);
                vipBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored choice picks the membership screen: 1, the default, opens
                        // MemberActivity, 2 opens MemberActivity2, and any other value opens
                        // MemberActivity3.
                        int vipPageSelect = SPUtils.getInstance().getInt("vip_page_select", 1);
                        Intent intent;
                        if (vipPageSelect == 1) {
                            intent = new Intent(getActivity(), MemberActivity.class);

                        } else if (vipPageSelect == 2) {
                            intent = new Intent(getActivity(), MemberActivity2.class);

                        } else {
                            intent = new Intent(getActivity(), MemberActivity3.class);
                        }
                        AnalyticsUtils.log("WiFiKey_vip_result_entrance", "service", fromNetAcceleration ? "speedup" : "no_ad");
                        startActivity(intent);
                    }
                });
                container.addView(view);
            } else if (holder.getAdapterPosition() == 1) {
                if (adView == null) {
                    // With no ad, row 1 is the first content item: position 1 maps to content
                    // index 0.
                    super.onBindViewHolder(holder, Math.max(holder.getAdapterPosition() - 1, 0));
                } else {
                    // A view can have only one parent. The ad is therefore detached from the
                    // container that last held it before it is added to the container now bound to
                    // row 1.
                    if (null != mContainer) {
                        mContainer.removeAllViews();
                    }
                    container.addView(adView);
                    mContainer = container;
                }
            } else {
                // Content rows skip the header and, when an ad is set, the ad row. For example,
                // with an ad, position 5 binds content index 3.
                super.onBindViewHolder(holder, Math.max(holder.getAdapterPosition() - (adView != null ? 2 : 1), 0));
            }
        }

        @Override
        public int getItemCount() {
            // With no content yet, only the header row is shown, even when an ad view is set.
            if (mList == null || mList.size() == 0) {
                return 1;
            }
            // The header and, when set, the ad slot come before the content items.
            return super.getItemCount() + (adView != null ? 2 : 1);
        }

    }

    private void setupAdapter() {
        // Without an activity or a network, neither the feed adapter nor mCpuManager is created.
        // The ad callbacks and refreshAdStatus then skip the feed through their null checks, and
        // no load-more listener is installed.
        if (getActivity() == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            return;
        }
        setBaiduNativeNew();
        loadAd(mPageIndex);
    }

    /**
     * 初始化内容联盟信息流列表
     */
    private void setBaiduNativeNew() {
        // 如果有READ_PHONE_STATE权限，建议将其设置为true
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
            // 获取已安装应用列表
            MobadsPermissionSettings.setPermissionAppList(true);
        }
        mBinding.nativeRecyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The adapter must exist before mCpuManager is created, because onAdLoaded notifies it
        // directly.
        nativeCPUAdapter = new MyAdBdAdapter(getActivity(), bdNrlmADlist);
        //设定adapter
        mBinding.nativeRecyclerView.setAdapter(nativeCPUAdapter);

        //使用APPID初始化广告实例
        mCpuManager = new NativeCPUManager(getActivity(), YOUR_APP_ID, this);

        mBinding.refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mBinding.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Closes the footer after at most 2000 ms, so an empty page or a failed request does
            // not leave it spinning. A successful page closes it earlier in onAdLoaded.
            refreshLayout.finishLoadMore(2000);
            // Page 1 is loaded with the list, so the first load-more asks for page 2.
            loadAd(++mPageIndex);
        });
        // Keeps the content from moving when the refresh header is pulled.
        mBinding.refreshLayout.setEnableHeaderTranslationContent(false);

    }

    /**
     * Requires mCpuManager from setBaiduNativeNew; it is called only from setupAdapter and the
     * load-more listener, both of which run after mCpuManager is created.
     */
    public void loadAd(int index) {
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        // 应用下载确认策略
        builder.setDownloadAppConfirmPolicy(1);
        //自定义用户id

        String uuid = SPUtils.getInstance().getString("outerId");
        // A stable user ID is created once and stored. The UUID string loses its 4 dashes, leaving
        // 32 hex characters, of which the first 16 are kept; later requests reuse the stored
        // value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            SPUtils.getInstance().put("outerId", uuid);
        }
        builder.setCustomUserId(uuid);
        CPUAdRequest request = builder.build();
        mCpuManager.setRequestParameter(request);
        // Each page request times out after 10000 ms.
        mCpuManager.setRequestTimeoutMillis(10000);
        mCpuManager.loadAd(index, mChannelId, true);
        AnalyticsUtils.log("WiFiKey_information_load", "result", "结果页");


    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> ads) {
        // Only a non-empty page is appended and shown; a null or empty page changes nothing, and
        // the footer then closes by its 2000 ms limit.
        if (ads != null && ads.size() > 0) {
            AnalyticsUtils.log("WiFiKey_information_load_success", "result", "结果页");
            bdNrlmADlist.addAll(ads);
            nativeCPUAdapter.notifyDataSetChanged();
            mBinding.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onAdError(String msg, int code) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onAdStatusChanged(String downloadStatus) {

    }


    @Override
    public void onDisLikeAdClick(int position, String reason) {
    }

    /**
     * 流媒体类广告的视频下载失败
     */
    @Override
    public void onVideoDownloadFailed() {

    }

    /**
     * 流媒体类广告的视频下载完成
     */
    @Override
    public void onVideoDownloadSuccess() {

    }

    static class ViewHolder {
        public ImageView logo;
        public TextView title;
        public TextView name;
        public RelativeLayout adInfoContainer;
        public TextView desc;
        public ImageView poster;
        public Button download;
    }

    private void refreshPermissionArea() {

    }

    /**
     * 请求忽略电池优化
     */
    private void requireBatteryIgnoreOptions() {
        // Does nothing if the app already ignores battery optimizations, if the request was made
        // before, or if the fragment has no activity.
        if (DeviceUtils.isIgnoreBatteryOptions(App.getContext())) {
            LogUtils.iTag(TAG, "requireBatteryIgnoreOptions isIgnored");
            return;
        }
        boolean isAcquired = SPUtils.getInstance().getBoolean("acquire_battery_ignore", false);
        if (isAcquired) {
            LogUtils.iTag(TAG, "requireBatteryIgnoreOptions isAcquired");
            return;
        }
        if (getActivity() == null) {
            LogUtils.iTag(TAG, "requireBatteryIgnoreOptions activity == null");
            return;
        }
        // The flag is saved right after the request, whatever the user answers, so later loads do
        // not ask again.
        DeviceUtils.requireBatteryIgnoreOptions(App.getContext());
        // 标记已经申请过，避免下次再申请
        SPUtils.getInstance().put("acquire_battery_ignore", true);
    }

    /**
     * The recommended tools above the feed; loadData fills them.
     */
    private void setupHeader() {
        // Creates the adapter that the loadData subscriber fills with the tool list.
        mAdapter = new GeneralResultListAdapter(getActivity());
        mBinding.rvGeneralResult.setAdapter(mAdapter);
    }


}
