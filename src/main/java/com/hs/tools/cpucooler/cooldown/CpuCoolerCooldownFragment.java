/*
 * Runs the cooldown stage: it picks a random temperature drop that depends on the starting
 * temperature. While a fan icon spins, it animates the shown temperature from start to end over
 * four seconds, then hands the drop to the host. The host is taken as the callback in onAttach and
 * cleared in onDetach. The end temperature and detection time are saved, and a real-temperature
 * refresh is scheduled five minutes later.
 */
package com.hs.tools.cpucooler.cooldown;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hs.tools.base.BaseFragment;
import com.hs.tools.cpucooler.CpuCoolerCallback;
import com.hs.tools.util.CleaningRuleConfig;
import com.hs.tools.util.TemperatureUtils;
import com.library.common.cache.SPUtils;
import com.sdk.clean.cpu.CpuUtils;
import com.tools.analytics.AnalyticsUtils;

import java.text.DecimalFormat;
import java.util.Random;

import ks.tools.wifi.R;

public class CpuCoolerCooldownFragment extends BaseFragment {

    private CpuCoolerCallback mCpuCoolerCallback;
    private ImageView mIvFan;
    private ObjectAnimator mOaFan;
    private TextView tv_temp;
    private double startTemp;
    private String from;
    /**
     * Stays 0 until startFanAnim sets it, before the delayed finish call reads it.
     */
    float coolDown = 0;

    /**
     * ref, startTemp and from travel in the arguments, so a restored fragment has them too.
     */
    public CpuCoolerCooldownFragment() {
    }

    /**
     * The analytics ref is logged when the fragment is built, not when it is shown.
     */
    public static CpuCoolerCooldownFragment newInstance(double startTemp, String from, String ref) {
        Bundle args = new Bundle();
        args.putString("ref", ref);
        args.putDouble("startTemp", startTemp);
        args.putString("from", from);
        AnalyticsUtils.form2Ref("WiFiKey_tools_cpu_cool_ing_page", ref);
        CpuCoolerCooldownFragment fragment = new CpuCoolerCooldownFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            startTemp = getArguments().getDouble("startTemp");
            from = getArguments().getString("from");
        }
    }

    @Override
    protected String getFragmentName() {
        return "CpuCoolerCooldownFragment";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement CpuCoolerCallback.
        mCpuCoolerCallback = (CpuCoolerCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The pending finish call below then does nothing for a host this fragment has left.
        mCpuCoolerCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cpu_cooler_cooldown_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isAdded()) return;
        setupToolbarAndStatusbarColor(R.color.common_light_green_color);
        startFanAnim();
        // The 4000 ms delay equals the temperature animation's duration, so the host is called
        // just as the display reaches the end value.
        mIvFan.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCpuCoolerCallback != null) {
                    mCpuCoolerCallback.onCpuCoolerCoolDownFinished(coolDown, "WiFiKey_tools_cpu_cool_ing_page");
                    AnalyticsUtils.log3("WiFiKey_tools_cpu_cool_complete");
                }
            }
        }, 4000);
        AnalyticsUtils.log3("WiFiKey_tools_cpu_cool_begin");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the infinitely repeating rotation, which would otherwise keep running.
        cancelAnim(mOaFan);
    }

    private void startFanAnim() {
        mOaFan = ObjectAnimator.ofFloat(mIvFan, "rotation", 0f, 360f);
        mOaFan.setDuration(1000);
        mOaFan.setRepeatMode(ValueAnimator.RESTART);
        mOaFan.setInterpolator(new LinearInterpolator());
        mOaFan.setRepeatCount(ValueAnimator.INFINITE);
        mOaFan.start();

        if ("lock_screen_cpu_cooler".equals(from)) {
            AnalyticsUtils.log2("sp_26");
        }
        if ("ongoing_cool".equals(from)) {
            AnalyticsUtils.log2("cztzl_12");
        }
        // Drop ranges: 45 or more gives (0..50 + 50) / 10, so 5.0 to 10.0; 35 to under 45 gives
        // 2.0 to 5.0; lower gives 1.0 to 2.0. For example, startTemp 40 with nextInt 13 gives 33 /
        // 10 = 3.3, so endTemp is 36.7.
        if (startTemp>= 45) {
            //大于等于45度，
            coolDown = (new Random().nextInt(51) + 50) / 10f;
        }else if (startTemp >= 35) {
            coolDown = (new Random().nextInt(31) + 20) / 10f;
        }else {
            coolDown = (new Random().nextInt(11) + 10) / 10f;
        }
        double endTemp = startTemp - coolDown;
        // A negative end is clamped to 1; for example, start 0.5 with a drop of 1.5 gives -1,
        // which becomes 1.
        if (endTemp < 0) {
            endTemp = 1;
        }
        ValueAnimator va = ValueAnimator.ofFloat((float) startTemp, (float) endTemp);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(4000);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Skips frames after the fragment loses its activity, since resources are read
                // through it.
                if (getActivity() == null) return;
                float v = (float) animation.getAnimatedValue();
                String celsius = decimalFormat.format(v);
                // The unit setting is read on every frame, so the display follows it; the value is
                // animated in Celsius and converted only for display.
                if (SPUtils.getInstance().getBoolean("key_is_celsius_unit", true)) {
                    tv_temp.setText(getActivity().getResources().getString(R.string.cpu_cooler_unit_celsius, String.valueOf(celsius)));
                } else {
                    String fahrenheit = TemperatureUtils.celsius2Fahrenheit(v);
                    tv_temp.setText(getActivity().getResources().getString(R.string.cpu_cooler_unit_fahrenheit, String.valueOf(fahrenheit)));

                }
            }
        });
        // The animation runs only for a real drop; in the clamp case above, start 0.5 and end 1
        // leave the text unchanged.
        if (startTemp > endTemp)
            va.start();
        // Stored truncated to an int, so 36.7 is saved as 36.
        SPUtils.getInstance().put("key_last_cpu_cool_temp", (int) endTemp);
        SPUtils.getInstance().put("cpu_tool_last_detect_time", System.currentTimeMillis());
        // 降温完成，5分钟后刷新真实温度
        CleaningRuleConfig.putTimeStamp("CoolActivity");
        // Posted on the main looper and never removed, so the refresh runs even if this fragment
        // is gone.
        new Handler(Looper.getMainLooper()).postDelayed(CpuUtils::refreshRealTemp, 300000L);
    }

    private void initViews(View view) {
        mIvFan = view.findViewById(R.id.iv_cpu_cooler_fan);
        tv_temp = view.findViewById(R.id.tv_cpu_cooler_temp_count);
    }
}
