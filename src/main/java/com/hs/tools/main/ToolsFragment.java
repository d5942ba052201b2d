/*
 * Builds the tools tab: a grid of entries, each starting a feature activity and logging an
 * analytics event, plus a native feed ad slot and a member entry drawn both as an image and as a
 * Lottie animation. The QR-scan entry requires WiFi to be on and the camera permission to be
 * granted. After a permission grant or a successful scan it does not handle the result itself; it
 * posts sticky EventBus events defined by WifiListFragment for a subscriber to handle. setView
 * refreshes the member entry on every resume and each time the fragment is shown again; showing it
 * again also requests a new feed ad.
 */
package com.hs.tools.main;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.hs.tools.App;
import com.hs.tools.activity.MemberActivity;
import com.hs.tools.activity.MemberActivity2;
import com.hs.tools.activity.MemberActivity3;
import com.hs.tools.activity.NetAccelerationActivity;
import com.hs.tools.activity.SafetyCheckingActivity;
import com.hs.tools.activity.SettingsActivity;
import com.hs.tools.activity.SpeedActivity;
import com.hs.tools.battery.BatterySaverActivity;
import com.hs.tools.boost.BoostActivity;
import com.hs.tools.clean.CleanActivity;
import com.hs.tools.cpucooler.CpuCoolerActivity;
import com.hs.tools.event.TabEvent;
import com.hs.tools.main.wifi.WifiListFragment;
import com.hs.tools.util.AppConfigUtil;
import com.hs.tools.util.StatusBarUtil;
import com.hs.tools.util.WifiUtil;
import com.jq.ads.adshelp.ShowNativeHelp;
import com.jq.ads.entity.NativeAdsEntity;
import com.jq.ads.listener.outlistener.NativeAdListener;
import com.library.common.cache.SPUtils;
import com.tools.analytics.AnalyticsUtils;
import com.tools.universalwifi.toastlib.ToastLib;
import com.yzq.zxinglibrary.android.CaptureActivity;

import ks.tools.wifi.R;

import org.greenrobot.eventbus.EventBus;

public class ToolsFragment extends Fragment {

    /**
     * This is where the rendered feed ad goes. It is null until onViewCreated; after that it is
     * emptied before each ad is added, and also by setView while in the ad-VIP state.
     */
    private ViewGroup adContainer;
    /**
     * The image and animation forms of the member entry. Both are dereferenced by setView without
     * null checks, so they must be found before setView first runs.
     */
    private ImageView iv_vip;
    private LottieAnimationView lav_vip;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hidden-to-shown transition does work: it logs the page, refreshes the member
        // entry and requests a new ad.
        if (!hidden) {
            AnalyticsUtils.form2Ref("WiFiKey_tools_tools_page", "WiFiKey_main_page");
            setView();
            requestFeedList();
        }
    }

    /**
     * Requests a native ad with the arguments 1 and "40". Only entities of type 1 are rendered;
     * any other type, errors and close callbacks are ignored.
     */
    private void requestFeedList() {
        ShowNativeHelp.getInstance().showNativeAd(getContext(), new NativeAdListener() {
            @Override
            public void onNativeAds(NativeAdsEntity entity) {
                if (1 == entity.getType()) {
                    //原生模板渲染
                    TTNativeExpressAd ttNativeExpressAd = entity.getTtNativeExpressAd();
                    ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int adType) {

                        }

                        @Override
                        public void onAdShow(View view, int adType) {

                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {

                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The removeAllViews keeps a single ad in the slot when several
                            // requests succeed in turn, for example after repeated show/hide
                            // cycles.
                            if (adContainer != null) {
                                adContainer.removeAllViews();
                                adContainer.addView(view);
                            }
                        }
                    });
                    // Rendering finishes asynchronously through the listener set above;
                    // onRenderSuccess is the only place where the ad view reaches the screen.
                    ttNativeExpressAd.render();
                }
            }

            @Override
            public void Err(String msg) {

            }

            @Override
            public void AdsClose() {

            }
        }, 1, "40");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tools, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            StatusBarUtil.darkMode(getActivity(), true);
        }
        // These lookups come before requestFeedList's callback and before onResume calls setView,
        // and both of those depend on the fields.
        adContainer = view.findViewById(R.id.fragment_tools_ad_container);
        iv_vip = view.findViewById(R.id.iv_vip);
        lav_vip = view.findViewById(R.id.lav_vip);
        AnalyticsUtils.form2Ref("WiFiKey_tools_tools_page", "WiFiKey_main_page");
        view.findViewById(R.id.tools_qrcode_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    //检测wifi状态
                    if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                        ToastLib.showShortBottomToast(getActivity(), "只有开启WiFi，才能扫码连接哦~");
                        return;
                    }
                    // Runtime requests exist only from API 23; below that, the scanner is started
                    // directly even if the check reports a denial.
                    if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PERMISSION_GRANTED
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //申请相机权限
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, WifiListFragment.REQUEST_CAMERA_PERMISSION);
                        // After a grant the scanner is not started from here.
                        // onRequestPermissionsResult (REQUEST_CAMERA_PERMISSION) posts events instead.
                        return;
                    }
                    // REQUEST_SCAN_QR_CODE is matched in onActivityResult.
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), WifiListFragment.REQUEST_SCAN_QR_CODE);
                }
                // This is also logged when getActivity() is null, because only the early returns
                // above skip it.
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "scan");
            }
        });
        view.findViewById(R.id.tools_safety).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The safety and speed entries log before the activity check, unlike the entries
                // below, which log after starting their activity.
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "safe_measure");
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), SafetyCheckingActivity.class));
                }
            }
        });
        view.findViewById(R.id.tools_wifi_measure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "measure_speed");
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), SpeedActivity.class));
                }
            }
        });
        view.findViewById(R.id.tools_accelerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    //检测wifi状态
                    if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                        ToastLib.showShortBottomToast(getActivity(), "只有开启WiFi，才能加速网络哦~");
                        return;
                    }
                    // A second, separate gate after the enabled check, with its own toast, so WiFi
                    // being off and WiFi not being usable each get their own message.
                    if (!WifiUtil.isWifiAvailable(getActivity())) {
                        ToastLib.showShortBottomToast(getActivity(), "只有连接WiFi，才能加速网络哦~");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), NetAccelerationActivity.class);
                    // Every entry from here on, and both member entries, pass this page's name as
                    // the "ref" extra.
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);

                }
                // This is not logged when either WiFi check returns early.
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "network_speed");
            }
        });
        view.findViewById(R.id.tools_power).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), BatterySaverActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "power");
            }
        });

        view.findViewById(R.id.tools_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), CleanActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "clean");
            }
        });


        view.findViewById(R.id.tools_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), BoostActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "super_speed");
            }
        });
        view.findViewById(R.id.tools_cool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), CpuCoolerActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "cpu_cool");
            }
        });
        view.findViewById(R.id.fragment_tools_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), SettingsActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                // Settings logs its own event name rather than the shared item event with a
                // function value.
                AnalyticsUtils.log3("WiFiKey_tools_tools_setting");
            }
        });
        // The first ad request for this view; onHiddenChanged asks again each time the tab is
        // shown.
        requestFeedList();
        iv_vip.setOnClickListener(v -> {
            // The stored value chooses the member screen: 1, which is also the default when
            // nothing is stored, opens MemberActivity; 2 opens MemberActivity2; any other value
            // opens MemberActivity3.
            int vip_page_select = SPUtils.getInstance().getInt("vip_page_select", 1);
            Intent intent;
            if (vip_page_select == 1) {
                intent = new Intent(getActivity(), MemberActivity.class);
            } else if (vip_page_select == 2) {
                intent = new Intent(getActivity(), MemberActivity2.class);
            } else {
                intent = new Intent(getActivity(), MemberActivity3.class);
            }
            intent.putExtra("ref", "WiFiKey_tools_tools_page");
            getContext().startActivity(intent);
            AnalyticsUtils.log2("WiFiKey_vip_tools_entrance");
        });
        // The same choice as the image entry, so both forms of the entry always open the same
        // screen.
        lav_vip.setOnClickListener(v -> {
            int vip_page_select = SPUtils.getInstance().getInt("vip_page_select", 1);
            Intent intent;
            if (vip_page_select == 1) {
                intent = new Intent(getActivity(), MemberActivity.class);
            } else if (vip_page_select == 2) {
                intent = new Intent(getActivity(), MemberActivity2.class);
            } else {
                intent = new Intent(getActivity(), MemberActivity3.class);
            }
            intent.putExtra("ref", "WiFiKey_tools_tools_page");
            getContext().startActivity(intent);
            AnalyticsUtils.log2("WiFiKey_vip_tools_entrance");
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WifiListFragment.REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults array, as when the dialog is dismissed, counts as a denial. On
            // a grant, TabEvent is posted before the permission result, and both are sticky so
            // that a subscriber registered later still receives them.
            if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                // Both events are posted sticky, so they stay in the bus until a subscriber takes
                // them.
                EventBus.getDefault().postSticky(new TabEvent());
                EventBus.getDefault().postSticky(new WifiListFragment.ScanQrCodeEventOfPermissionResult(requestCode, permissions, grantResults));
            } else {
                if (getContext() != null) {
                    ToastLib.showShortBottomToast(getContext(), "没有获得照相机权限");
                }
                if (requestCode == WifiListFragment.REQUEST_CAMERA_PERMISSION) {
                    if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                        EventBus.getDefault().postSticky(new WifiListFragment.ScanQrCodeEventOfPermissionResult(requestCode, permissions, grantResults));
                    } else {
                        if (getContext() != null) {
                            ToastLib.showShortBottomToast(getContext(), "没有获得照相机权限");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan is forwarded, and the result Intent is passed along unchanged for
        // the subscriber to parse. Cancelled scans and other request codes are dropped.
        if (requestCode == WifiListFragment.REQUEST_SCAN_QR_CODE && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().postSticky(new WifiListFragment.ScanQrCodeEventOfActivityResult(requestCode, resultCode, data));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The settings and state are read again on every resume, so anything changed while away
        // shows up on return.
        setView();
    }

    /**
     * Builds on a market channel leave the member views as they are. Otherwise both views are
     * hidden, and their image and Lottie file are still chosen by isInAdVipState, with the
     * animation started.
     */
    private void setView() {
        // A missing value is read as 1; both branches below hide the views in the same way.
        int function_switch_vip = SPUtils.getInstance().getInt("function_switch_vip", 1);
        if (App.get().isMarketChannel()) {
            iv_vip.setVisibility(View.GONE);
            lav_vip.setVisibility(View.GONE);
        } else {
            if (function_switch_vip == 1) {
                iv_vip.setVisibility(View.GONE);
                lav_vip.setVisibility(View.GONE);
            } else {
                iv_vip.setVisibility(View.GONE);
                lav_vip.setVisibility(View.GONE);
            }
            //会员入口
            if (!AppConfigUtil.isInAdVipState()) {
                iv_vip.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ad_free_close));
                lav_vip.setAnimation("adfree_entrance_close.json");
            } else {
                iv_vip.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ad_free_open));
                lav_vip.setAnimation("adfree_entrance_open.json");

            }
            // In the ad-VIP state any ad already in the slot is removed. In onHiddenChanged,
            // though, requestFeedList runs after setView, so an ad rendered later is still added.
            if (AppConfigUtil.isInAdVipState() && adContainer != null) {
                adContainer.removeAllViews();
            }
            // The animation plays on every setView call, whichever file was just loaded.
            lav_vip.playAnimation();
        }
    }


}
