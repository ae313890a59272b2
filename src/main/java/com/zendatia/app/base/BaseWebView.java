/*
 * Abstract WebView whose subclasses keep the two-argument layout constructor and must implement
 * getUserAnget returning a String.
 */
package com.zendatia.app.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public abstract class BaseWebView extends WebView {
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public abstract String getUserAnget();
}
