/*
 * Adds nothing to WebView; its one constructor is the (Context, AttributeSet) form that layout
 * inflation calls.
 */
package com.galratro.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view the SDK's layouts declare (the protocol page). It is only inflated from a layout.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
