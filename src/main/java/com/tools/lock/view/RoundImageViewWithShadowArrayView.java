/*
 * Lays out a centered horizontal row of round shadowed icons, one RoundImageViewWithShadow per
 * drawable, each after the first pulled 33 dp back so neighbours overlap. setIconsShow rebuilds
 * the whole row on every call.
 */
package com.tools.lock.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class RoundImageViewWithShadowArrayView extends LinearLayout {
    public RoundImageViewWithShadowArrayView(Context context) {
        this(context,null);
    }

    public RoundImageViewWithShadowArrayView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundImageViewWithShadowArrayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);
    }

    public void setIconsShow(List<Drawable> list){
        // Old icons are removed first, so a null or empty list leaves the row empty.
        removeAllViews();
        if (list != null && list.size() != 0){
            for (int i = 0; i < list.size();i++){
                int mlr = 0;
                // Only the first icon keeps its natural position; every later one overlaps its
                // neighbour by 33 dp.
                if (i != 0){
                    mlr = -33;
                }
                View view = getRoundImageViewInstance(list.get(i),mlr);
                addView(view);
            }
        }

    }

    private View getRoundImageViewInstance(Drawable drawable,int MarginLeftRightDp){
        RoundImageViewWithShadow instance = new RoundImageViewWithShadow(getContext());
        instance.setRoundImageViewDrawable(drawable);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // The margin is a start margin, so in a right-to-left layout the overlap falls on the
        // other side.
        layoutParams.setMarginStart(dp2px(MarginLeftRightDp));
        instance.setLayoutParams(layoutParams);
        return instance;
    }

    private int dp2px(float dpValue){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // applyDimension multiplies by the display density and the cast truncates toward zero; at
        // density 2.75, -33 dp is -90.75 and becomes -90 px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue,dm);
    }
}
