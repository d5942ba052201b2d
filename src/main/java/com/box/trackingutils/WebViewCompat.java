/*
 * WebView subclass that adds no behaviour. Its three constructors pass straight to WebView,
 * including the attribute forms used when inflating from layout XML.
 */
package com.box.trackingutils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewCompat extends WebView {

    public WebViewCompat(Context context) {
        super(context);
    }

    public WebViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
