package com.zendatia.app.application.common.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendatia.app.view.videoview.dlna.util.LogUtil;

/**
 * Shows a web page in a WebView. Arguments: "url" the page to open, or, when it is empty, "data"
 * the html to show. Links open inside the same view and the back key walks back its history.
 */
public class WebViewFragment extends Fragment {

    private WebView mWebView;
    private OnPageLoadFinished mOnPageLoadFinished;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mOnPageLoadFinished != null) {
                    mOnPageLoadFinished.onFinished(view, url);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mOnPageLoadFinished != null) {
                    mOnPageLoadFinished.onReceiveTitle(title);
                }
            }
        });

        Bundle bundle = getArguments();
        String url = bundle != null ? bundle.getString("url") : null;
        String data = bundle != null ? bundle.getString("data") : null;
        LogUtil.i("http", "WebViewFragment url:" + url);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else if (!TextUtils.isEmpty(data)) {
            mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    public void setOnPageLoadFinished(OnPageLoadFinished onPageLoadFinished) {
        mOnPageLoadFinished = onPageLoadFinished;
    }

    /**
     * Back goes to the previous page of the view's history and returns true; false when there is
     * none, so the screen handles the key itself.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Told when a page has loaded and when its title is known.
     */
    public interface OnPageLoadFinished {
        void onFinished(WebView view, String url);

        void onReceiveTitle(String title);
    }
}
