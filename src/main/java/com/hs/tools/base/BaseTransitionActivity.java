/*
 * Shows a result screen once a general transition animation ends. onGeneralTransitionFinished
 * stores the tick view, the two description texts and the ref, then redirectToResult builds a
 * result fragment from them through ConfigApiUtil. The fragment replaces R.id.fl_container under
 * the tag "GeneralResultFragment", so a later call, such as the one from onResume, adds nothing
 * while that tag is present. Subclasses supply getTag, which is passed into the result fragment
 * factory.
 */
package com.hs.tools.base;

import android.app.Application;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ChangeBounds;
import androidx.transition.Slide;

import com.hs.tools.util.ConfigApiUtil;
import com.hs.tools.util.GeneralTransitionCallback;

import ks.tools.wifi.R;

public abstract class BaseTransitionActivity extends BaseActivity implements GeneralTransitionCallback {
    protected BaseFragment mResultFragment;
    /**
     * Tick view from the finished transition; when it is set and the device runs API 21 or later,
     * it becomes the shared element of the fragment swap.
     */
    protected View transtionView;
    protected String mDescription = "";
    protected String mDescription2 = "";
    protected String mRef = "";


    @Override
    public void setActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        this.activityLifecycleCallbacks = activityLifecycleCallbacks;
    }

    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    abstract protected String getTag();

    @Override
    public void onGeneralTransitionFinished(ImageView tickView, String description1, String description2, String ref) {
        this.transtionView = tickView;
        this.mDescription = description1;
        this.mDescription2 = description2;
        this.mRef = ref;
        // The fields are set first because redirectToResult reads the descriptions and the tick
        // view from the fields, not from these arguments.
        redirectToResult(mRef);
    }

    protected void redirectToResult(String ref) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The "com.syn.universalwifi.from" extra of the launching intent is forwarded, so the
        // result screen sees the same source as this screen.
        mResultFragment = ConfigApiUtil.getGeneralResultFragment(getTag(), mDescription, mDescription2, "", getIntent().getStringExtra("com.syn.universalwifi.from"), ref, null, null);
        // Both checks guard against a duplicate: this instance already attached, or any fragment
        // already under the result tag.
        if (!mResultFragment.isAdded() && fragmentManager.findFragmentByTag("GeneralResultFragment") == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.fl_container, mResultFragment, "GeneralResultFragment");
            if (transtionView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Slide slide = new Slide(Gravity.RIGHT);
                slide.setDuration(1000);
                ChangeBounds changeBounds = new ChangeBounds();
                changeBounds.setDuration(500);
                // The shared element is paired by the transition_tick string name. Committing with
                // state loss allowed means a swap after onSaveInstanceState does not throw, but it
                // may be lost on restore.
                transaction.addSharedElement(transtionView, getString(R.string.transition_tick)).commitAllowingStateLoss();
            } else {
                transaction.commitAllowingStateLoss();
            }
        }
    }

    private boolean hasInterstitialShown = false;

    @Override
    protected void onResume() {
        super.onResume();
        // A result fragment already added is left alone, because of the tag check in
        // redirectToResult.
        if (hasInterstitialShown) {
            redirectToResult(mRef);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
