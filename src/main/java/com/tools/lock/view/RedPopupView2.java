/*
 * Badge view that inflates its layout, then styles its text once from XML attributes: the popText
 * text, a size in sp (12 by default) and four margins given in dp.
 */
package com.tools.lock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.lock.R;
import com.tools.lock.utils.DimenUtils;

public class RedPopupView2 extends RelativeLayout {

    private TextView textView;
    private int maxNum = 99;


    public RedPopupView2(Context context) {
        this(context, null);
    }

    public RedPopupView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPopupView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.popup_red_circle2, this);
        textView = findViewById(R.id.noti_num);
        // Attributes absent from the XML fall back to the defaults passed below: margins of 0 top,
        // 2 right, 2 left and 0 bottom.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedPopupView2);

        textView.setText(typedArray.getText(R.styleable.RedPopupView2_popText));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,typedArray.getFloat(R.styleable.RedPopupView2_popTextSize,12f));
        // The cast needs the text view's layout params to be RelativeLayout.LayoutParams; the
        // changed margins take effect once the params are set back below.
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        layoutParams.topMargin = DimenUtils.dp2px(context,typedArray.getFloat(R.styleable.RedPopupView2_popTextMarginTop,0f));
        layoutParams.rightMargin = DimenUtils.dp2px(context,typedArray.getFloat(R.styleable.RedPopupView2_popTextMarginRight,2f));
        layoutParams.leftMargin =  DimenUtils.dp2px(context,typedArray.getFloat(R.styleable.RedPopupView2_popTextMarginLeft,2f));
        layoutParams.bottomMargin =  DimenUtils.dp2px(context,typedArray.getFloat(R.styleable.RedPopupView2_popTextMarginBottom,0f));
        textView.setLayoutParams(layoutParams);
        // Recycling must follow the last read from the TypedArray, which is why it comes after
        // every lookup.
        typedArray.recycle();
    }

    /**
     * Overrides the popText value applied from XML.
     */
    public void setTextView(String text) {
        textView.setText(text);
    }
}
