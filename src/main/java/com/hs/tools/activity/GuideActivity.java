/*
 * Launch router with no layout of its own. On the first open it records that open and goes to
 * MainActivity; on later opens it goes to SplashActivity. Either way it finishes at once.
 */
package com.hs.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hs.tools.base.BaseActivity;
import com.hs.tools.main.MainActivity;
import com.library.common.cache.SPUtils;

/**
 * APP启动引导页
 */
public class GuideActivity extends BaseActivity{
    public static final String TAG = GuideActivity.class.getSimpleName();

    public static void start(Context context){
        // Delegates with a null from, so the from extra is put as null.
        start(context,null);
    }

    public static void start(Context context, String  from){
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("com.syn.universalwifi.from",from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .transparentBar()
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();



        // The flag defaults to true, so a missing value counts as the first open. It is written
        // false before MainActivity starts, so only one launch takes this branch.
        if(SPUtils.getInstance().getBoolean("first_open_app_new", true)){
            SPUtils.getInstance().put("first_open_app_new", false);
            MainActivity.start(GuideActivity.this, "");
        } else {
            SplashActivity.start(GuideActivity.this);
        }

        // Finishing right after routing keeps this page off the back stack.
        finish();
    }

    /**
     * Back presses are ignored during the brief routing.
     */
    @Override
    public void onBackPressedSupport() {

    }

    @Override
    protected String getActivityName() {
        return "SplashPage";
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

}
