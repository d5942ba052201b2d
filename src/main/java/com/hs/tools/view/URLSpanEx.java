/*
 * A clickable URL span whose click starts BaseWebViewActivity, with the link passed in the "url"
 * extra.
 */
package com.hs.tools.view;

import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;

import com.hs.tools.base.BaseWebViewActivity;

/**
 * A link that opens its url in the app's web screen instead of a browser.
 */
public class URLSpanEx extends URLSpan {

    public URLSpanEx(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        // The page is started from the widget's own context, so the span belongs in views hosted
        // by an activity.
        Intent intent = new Intent(widget.getContext(), BaseWebViewActivity.class);
        intent.putExtra("url", getURL());
        widget.getContext().startActivity(intent);
    }
}
