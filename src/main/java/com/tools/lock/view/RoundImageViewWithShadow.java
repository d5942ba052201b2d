/*
 * Wraps a RoundImageView from the item_roundimg_with_shadow layout and forwards a drawable to it;
 * with only a Context constructor it is built in code, as RoundImageViewWithShadowArrayView does.
 */
package com.tools.lock.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.tools.lock.R;

public class RoundImageViewWithShadow extends RelativeLayout {
    private RoundImageView roundImageView;

    public RoundImageViewWithShadow(Context context) {
        super(context);
        inflate(context, R.layout.item_roundimg_with_shadow,this);
        roundImageView = findViewById(R.id.roundimg);
    }

    public void setRoundImageViewDrawable(Drawable drawable){
        roundImageView.setImageDrawable(drawable);
    }
}
