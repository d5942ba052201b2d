/*
 * Immutable value for one intro card. CardPagerAdapter puts the title and text into text views and
 * passes lottieJson to LottieAnimationView.setAnimation.
 */
package com.yzq.zxinglibrary.intro;

/**
 * One step card of the scan intro: its title, text and Lottie file (in assets).
 */
public class CardItem {

    private final String title;
    private final String text;
    private final String lottieJson;

    public CardItem(String title, String text, String lottieJson) {
        this.title = title;
        this.text = text;
        this.lottieJson = lottieJson;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLottieJson() {
        return lottieJson;
    }
}
