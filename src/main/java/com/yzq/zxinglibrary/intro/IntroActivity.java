/*
 * Screen showing two-step scan instructions as swipeable cards. It tints the status bar, fills a
 * CardPagerAdapter with two CardItem entries, attaches a ShadowTransformer with scaling on as the
 * page transformer, and logs a page-view analytics event with its referrer. The back button
 * finishes the activity.
 */
package com.yzq.zxinglibrary.intro;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.tools.analytics.AnalyticsUtils;
import com.yzq.zxinglibrary.R;

public class IntroActivity extends AppCompatActivity {

    private ViewPager mViewPager;

    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists from Lollipop on, so older devices keep the theme's status bar
        // color.
        if (getWindow() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#00B078"));
        }

        setContentView(R.layout.activity_intro);

        mViewPager = findViewById(R.id.viewPager);

        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCardAdapter = new CardPagerAdapter(mViewPager);

        mCardAdapter.addCardItem(new CardItem("第一步", "使用另一个设备找到当前连接WiFi详情的二维码", "scan_code_stepone.json"));
        mCardAdapter.addCardItem(new CardItem("第二步", " 使用当前设备扫描二维码", "scan_code_steptwo.json"));


        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
        mCardShadowTransformer.enableScaling(true);


        mViewPager.setAdapter(mCardAdapter);
        // Passing false keeps the pager's normal page drawing order.
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // A limit of 3 exceeds the two cards, so both pages stay created while swiping.
        mViewPager.setOffscreenPageLimit(3);

        AnalyticsUtils.form2Ref("WiFiKey_tools_scan_instructions_page", "WiFiKey_tools_scan_page");
    }


}
