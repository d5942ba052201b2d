/*
 * Runs for each page on every scroll step. It clamps the page's distance from the middle to 0..1
 * and sets scale and card elevation from that offset. Pages must be CardViews, since the cast is
 * unchecked.
 */
package com.yzq.zxinglibrary.intro;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * Lifts the card in the middle of the pager (more shadow) and, with scaling on, shrinks the cards
 * beside it.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    /**
     * The scale of a page a full step from the middle when scaling is on.
     */
    private static final float SIDE_SCALE = 0.9f;

    private final CardPagerAdapter adapter;
    private boolean scalingEnabled = false;

    public ShadowTransformer(ViewPager viewPager, CardPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void enableScaling(boolean enable) {
        scalingEnabled = enable;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // position is 0 for the page in the middle, -1 and 1 for its neighbours.
        float offset = Math.min(Math.abs(position), 1f);
        // With scaling on, offset 0 gives 1.0, offset 0.5 gives 0.95 and offset 1 gives 0.9.
        float scale = scalingEnabled ? 1f - (1f - SIDE_SCALE) * offset : 1f;
        page.setScaleX(scale);
        // The elevation set next runs from three times the base in the middle down to the base at
        // offset 1, so base 4 at offset 0.5 gives 8.
        page.setScaleY(scale);
        ((CardView) page).setCardElevation(adapter.getBaseElevation() * (1f + 2f * (1f - offset)));
    }
}
