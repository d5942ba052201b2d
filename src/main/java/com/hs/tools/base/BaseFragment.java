/*
 * Keeps the context and the host activity that onAttach captures, so subclasses can use them once
 * attached, and paints the host's toolbar and status bar. The colour-resource variant resolves the
 * colour through mContext, so it needs onAttach to have run first.
 */
package com.hs.tools.base;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ks.tools.wifi.R;

/**
 * Base of the app's fragments; keeps the host activity at hand once attached.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        activity = getActivity();
    }

    protected abstract String getFragmentName();

    /**
     * Paints the host's toolbar and status bar with a colour resource.
     */
    protected void setupToolbarAndStatusbarColor(int colorRes) {
        setupToolbarAndStatusbarColor2(ContextCompat.getColor(mContext, colorRes));
    }

    /**
     * Paints the host's toolbar and status bar with a colour value.
     */
    protected void setupToolbarAndStatusbarColor2(int color) {
        // Reads getActivity again instead of the cached field, so a detached fragment returns here
        // without painting anything.
        Activity host = getActivity();
        if (host == null) {
            return;
        }
        View toolbar = host.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
        // Only a BaseActivity host gets its status bar recoloured; any other host keeps its own.
        if (host instanceof BaseActivity) {
            ((BaseActivity) host).setStatusBarColor(color);
        }
    }

    protected void cancelAnim(Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }
}
