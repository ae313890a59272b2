/*
 * WebView subclass that draws its own 5-pixel horizontal progress bar as a child view and stores a
 * user agent string returned by getUserAnget. The inner chrome client drives the bar from
 * page-load progress, and onScrollChanged keeps the bar at the top of the visible area. destroy
 * blanks and pauses the page before releasing it.
 */
package com.zendatia.app.ane;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.zendatia.app.base.BaseWebView;

public class ExtendedWebView extends BaseWebView {
    private ProgressBar mProgressBar;
    private String mUserAgent;

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.w("PikWebView", "Context!" + context.hashCode());
        Log.w("PikWebView", "MyWebView!" + this.hashCode());
        setWebChromeClient(new WebChromeClient());
        // The bar spans the full width, is 5 pixels high and starts at 0,0; its AbsoluteLayout
        // parameters are moved on each scroll.
        mProgressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        AbsoluteLayout.LayoutParams params2 = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 5, 0, 0);
        mProgressBar.setLayoutParams(params2);
        addView(mProgressBar);
    }

    @Override
    public String getUserAnget() {
        return mUserAgent;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressBar
                .getLayoutParams();
        // Moving the bar to the current scroll offset keeps it pinned to the visible top edge
        // instead of scrolling away with the page.
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void destroy() {
        Log.w("PikWebView", "MyWebView destroy!" + this.hashCode());
        // The page is replaced with about:blank and paused, and the bar is removed, before
        // super.destroy releases the view.
        this.loadUrl("about:blank");
        this.clearHistory();
        this.onPause();

        removeAllViews();
        super.destroy();
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Maps WebView progress 0-100 onto 30-100, so the bar starts partly filled: 0 gives
            // 30, 50 gives 30+35=65, and 100 gives 100, which hides the bar. The mapped value, not
            // the original, is passed to the superclass.
            int progress = 30 + (int) (newProgress * 0.7);
            if (progress >= 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(progress);
            }

            super.onProgressChanged(view, progress);
        }
    }
}
