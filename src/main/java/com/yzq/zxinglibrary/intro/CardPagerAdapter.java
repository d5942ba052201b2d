/*
 * Feeds a ViewPager one CardView per CardItem, inflating each page on demand and removing it when
 * the pager destroys it. ShadowTransformer reads getBaseElevation, which stays 0 until the first
 * card is inflated, so elevation is 0 for any transform before that.
 */
package com.yzq.zxinglibrary.intro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.yzq.zxinglibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The intro's pages: one card per CardItem, its animation looping.
 */
public class CardPagerAdapter extends PagerAdapter {

    private final ViewPager viewPager;
    private final List<CardItem> cardItems = new ArrayList<>();
    /**
     * Overwritten by every inflated card, and all cards share one layout, so the value is the same
     * each time.
     */
    private float baseElevation;

    public CardPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Only appends, without calling notifyDataSetChanged, so items belong before the adapter is
     * set on the pager.
     */
    public void addCardItem(CardItem item) {
        cardItems.add(item);
    }

    /**
     * The cards' elevation as the layout gives it, known once a card is made.
     */
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public int getCount() {
        return cardItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key is its inflated view, so the two are compared by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CardItem item = cardItems.get(position);
        // Inflated with attachToRoot false, so it takes layout params from container while the
        // explicit addView below attaches it.
        CardView cardView = (CardView) LayoutInflater.from(viewPager.getContext()).inflate(R.layout.intro_card_item, container, false);
        baseElevation = cardView.getCardElevation();
        ((TextView) cardView.findViewById(R.id.tv_card_title)).setText(item.getTitle());
        ((TextView) cardView.findViewById(R.id.tv_card_text)).setText(item.getText());
        LottieAnimationView lav_card = cardView.findViewById(R.id.lav_card);
        lav_card.setAnimation(item.getLottieJson());
        // INFINITE keeps each card's animation looping for as long as its page lives.
        lav_card.setRepeatCount(LottieDrawable.INFINITE);
        lav_card.playAnimation();
        container.addView(cardView);
        // Returning the view makes it the page key that isViewFromObject and destroyItem receive.
        return cardView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
