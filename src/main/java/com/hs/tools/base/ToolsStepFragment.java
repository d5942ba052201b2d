/*
 * Gives every tool step the same page and pacing. onCreateView inflates the shared layout and
 * keeps its two text views, and onAttach casts the host to the callback type C. stepThrough and
 * finishAfter post work on mTvText's queue and check isAdded before each run. A ref string stored
 * by withRef travels in the arguments and comes back through getRef.
 */
package com.hs.tools.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import ks.tools.wifi.R;

/**
 * A step of a phone tool (tools_step_fragment: a figure, a line of text, a list and a button, the
 * last two hidden until used). The host activity is the step's callback C.
 */
public abstract class ToolsStepFragment<C> extends BaseFragment {
    private static final long STEP_MS = 300;
    protected C mCallback;
    protected TextView mTvValue;
    protected TextView mTvText;

    public interface Step<T> {
        void run(T item);
    }

    /**
     * Returns the same fragment so a factory can return it directly; this replaces any arguments
     * already set.
     */
    protected static <F extends ToolsStepFragment<?>> F withRef(F fragment, String ref) {
        Bundle args = new Bundle();
        args.putString("ref", ref);
        fragment.setArguments(args);
        return fragment;
    }

    protected String getRef() {
        return getArguments() == null ? null : getArguments().getString("ref");
    }

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast to C is erased, so a host that does not implement C fails with
        // ClassCastException only where mCallback is used.
        mCallback = (C) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tools_step_fragment, container, false);
        mTvValue = view.findViewById(R.id.tv_step_value);
        mTvText = view.findViewById(R.id.tv_step_text);
        return view;
    }

    /**
     * Runs step on each item, one every 300 ms, then done; stops when the page is gone.
     */
    protected <T> void stepThrough(List<T> items, Step<T> step, Runnable done) {
        // The first item runs 300 ms after the call. mIndex lives in the anonymous runnable, so
        // each call keeps its own position, and an empty list calls done after one 300 ms wait.
        mTvText.postDelayed(new Runnable() {
            private int mIndex;

            @Override
            public void run() {
                // Once the fragment is detached the chain stops, and done is never called.
                if (!isAdded()) {
                    return;
                }
                if (mIndex < items.size()) {
                    step.run(items.get(mIndex++));
                    mTvText.postDelayed(this, STEP_MS);
                } else {
                    done.run();
                }
            }
        }, STEP_MS);
    }

    /**
     * Tells the host after delay ms, unless the page is gone by then.
     */
    protected void finishAfter(long delay, Runnable finish) {
        mTvText.postDelayed(() -> {
            if (isAdded()) {
                finish.run();
            }
        }, delay);
    }
}
