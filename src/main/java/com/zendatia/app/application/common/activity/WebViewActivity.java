/*
 * Hosts a WebViewFragment under a title bar to show one web page. The address comes from the url
 * extra set by startWebViewActivity. When the activity is opened through a scheme link,
 * handleIntent takes it from the link's url query parameter instead. The fragment is created with
 * that address unless a restored one exists, and its title callback puts the page title in the
 * title bar. Key presses go to the fragment first.
 */
package com.zendatia.app.application.common.activity;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zendatia.app.R;
import com.zendatia.app.application.common.fragment.WebViewFragment;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.net.URLDecoder;

/**
 * 功能描述：webView视图<br>
 * 文件名：WebViewActivity.java
 */
public class WebViewActivity extends StatActivity {
    private static final String KEY_URL = "url";// 地址参数

    private TitleBar title_bar;
    private FrameLayout fl;
    private WebViewFragment wvf;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();

    }

    private void initView() {
        // Read first as the default; handleIntent replaces it whenever the intent has a scheme and
        // data, with null if the link has no url parameter.
        mUrl = getIntent().getStringExtra(KEY_URL);

        handleIntent();

        title_bar = (TitleBar) findViewById(R.id.title_bar);
        // The first title comes from the "show" extra, which startWebViewActivity does not set;
        // the page title replaces it later.
        title_bar.setTitle(getIntent().getStringExtra("show"));
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fl = (FrameLayout) findViewById(R.id.fl);

        FragmentManager fragmentManager = getFragmentManager();
        // A recreated activity gets its restored fragment back; adding another would stack two.
        wvf = (WebViewFragment) fragmentManager.findFragmentById(R.id.fl);
        if (wvf == null) {
            wvf = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", mUrl);
            bundle.putString("data", "");
            wvf.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .add(R.id.fl, wvf)
                    .commit();
        }
        // Set on new and restored fragments alike, so the title follows the page after the
        // activity is recreated too.
        wvf.setOnPageLoadFinished(new WebViewFragment.OnPageLoadFinished() {
            @Override
            public void onFinished(WebView view, String url) {
            }

            @Override
            public void onReceiveTitle(String title) {
                LogUtil.i("http", "onReceivedTitle:" + title);
                title_bar.setTitle(title);
            }
        });
    }

    public static void startWebViewActivity(Context context, String url) {
        Intent intent = getNewIntent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees each key first; the activity's default handling runs only when the
        // fragment returns false.
        return wvf.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);

    }

    private void handleIntent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            String scheme = intent
                    .getScheme();
            Uri uri = intent.getData();
            if (!TextUtils.isEmpty(scheme)) {
                if (uri != null) {
                    String host = uri.getHost();
                    String dataString = intent.getDataString();
                    //通过下面方法获取到值
                    mUrl = getEncodedQueryParameter(uri, KEY_URL);
                    // The raw encoded value is decoded only once, here, so an address with its own
                    // percent-encoded query keeps its & and = inside the value.
                    if (mUrl != null) {
                        mUrl = URLDecoder.decode(mUrl);
                    }
                }
            }
        }
    }

    /**
     * Returns the still-encoded value of the first pair whose decoded name equals key. It returns
     * "" when that name has no =, and null when there is no query or no match. For
     * url=http%3A%2F%2Fa.com%3Fx%3D1%26y%3D2 it returns http%3A%2F%2Fa.com%3Fx%3D1%26y%3D2
     * unchanged, because the split on & happens before any decoding.
     */
    private static String getEncodedQueryParameter(Uri uri, String key) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            if (key.equals(Uri.decode(name))) {
                return eq >= 0 ? pair.substring(eq + 1) : "";
            }
        }
        return null;
    }
}
