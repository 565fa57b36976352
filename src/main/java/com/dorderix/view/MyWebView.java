/*
 * Adds nothing to WebView: its three constructors pass straight through, so it can be created in
 * code or inflated from layout XML with or without a default style.
 */
package com.dorderix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView used by the html and 赚钱 screens. Callers set its settings, client and JavaScript
 * interface themselves.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
