/*
 * Configures a WebView and keeps its overlays in step with page loads. The constructor reads the
 * stored login, writes or expires the cookies and syncs them, then sets up settings and clients
 * and adds the child views. The inner clients share errorId and mUrl: a new navigation or page
 * start resets them, and error callbacks set errorId and show the error view. onPageFinished then
 * decides the final visibility of the error view from errorId and the network state. Tapping
 * inside the error view reloads mUrl.
 */
package com.zendatia.app.common.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zendatia.app.R;
import com.zendatia.app.base.BaseWebView;
import com.zendatia.app.login.bean.SharedUserInfo;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.NetworkManager;

/**
 * WebView with a loading overlay, a top progress bar and a network error view as AbsoluteLayout
 * children. It sets SSO cookies for .zendatia.com from the "login" preferences before any page
 * loads.
 */
public class DefinitionWebView extends BaseWebView {
	/**
	 * Context passed to the constructor. CommentWebView also uses it to inflate its overlay.
	 */
	public Context mContext;
	public static DefinitionWebView setUserAgentStringData = null;
	public static DefinitionWebView getUserAget = null;
	/**
	 * Nothing in this class reads the flag except through isProgressBar().
	 */
	public boolean isProgressBar = false;
	private ProgressBar progressbar;
	// 加载进度条
	public View progress_view;
	// 网络异常界面
	private View errorViewNetwork;
	/**
	 * Clickable area inside the error view. Its listener reloads mUrl.
	 */
	private RelativeLayout mRelayout;
	/**
	 * Last URL seen by shouldOverrideUrlLoading or onPageStarted. It is null until the first
	 * navigation, and while it is null a retry tap does nothing.
	 */
	private String mUrl = null;
	// 网络状态
	private int errorId = 0;
	// 当前UA
	private String getUserAgents = null;

	private String mToken = null;
	private String userId = null;
	private String userName = null;

	public boolean isProgressBar() {
		return isProgressBar;
	}

	public void setIsProgressBar(boolean isProgressBar) {
		this.isProgressBar = isProgressBar;
	}

	@SuppressWarnings("deprecation")
	public DefinitionWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 5, 0, 0));
		progress_view = LayoutInflater.from(context).inflate(
				R.layout.venvy_fragment_video_progress_bar_sdk, null);
		progress_view.setLayoutParams(new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, -1, -1));
		errorViewNetwork = LayoutInflater.from(mContext).inflate(
				R.layout.network_layout, null);
		errorViewNetwork.setLayoutParams(new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, -1, -1));
		mRelayout = (RelativeLayout) errorViewNetwork
				.findViewById(R.id.network_relative_layout);
		errorViewNetwork.setVisibility(View.GONE);

		// 获取ua
		if (getUserAgents == null) {
			getUserAgents = this.getSettings().getUserAgentString();
		}
		// A missing preference key gives an empty string. An empty token sends the code to the
		// branch that expires both cookies.
		String userId = mContext.getSharedPreferences("login", Context.MODE_APPEND)
				.getString("UserId", "");
		String userName = mContext.getSharedPreferences("login", Context.MODE_APPEND)
				.getString("UserName", "");
		String mToken = mContext
				.getSharedPreferences("login", Context.MODE_APPEND).getString(
						"TokenId", "");
		Log.d("pik", "userId--->>>" + userId + ",,,,,,+userName---》》》"
				+ userName);
		// 创建cookie需要的json数据
		SharedUserInfo userInfo = new SharedUserInfo(userId, userName);
		Gson gson = GsonHelper.getGsonInstance();
		// JSON of the user id and name, used as the value of the pik_sso_d cookie.
		String userInfoJson = gson.toJson(userInfo);

		CookieSyncManager.createInstance(mContext);// ccokie保持同步
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Clears cookies that have no expiry before the new ones are written.
		cookieManager.removeSessionCookie();
		// Both cookies are set only when a token is stored. For example, TokenId "abc" gives
		// pik_sso_t=abc, valid for 3600 seconds (one hour) on every path of zendatia.com and its
		// subdomains.
		if (!TextUtils.isEmpty(userInfoJson) && !TextUtils.isEmpty(mToken)) {

			cookieManager.setCookie(
					".zendatia.com",
					"pik_sso_t=" + mToken
							+ ";Max-Age=3600;Domain=.zendatia.com;Path = /");
			cookieManager.setCookie(
					".zendatia.com",
					"pik_sso_d=" + userInfoJson
							+ ";Max-Age=3600;Domain=.zendatia.com;Path = /");
		} else {
			// Empty values with Max-Age=0 make both cookies expire at once, so no earlier login
			// cookie is sent.
			cookieManager.setCookie(".zendatia.com",
					"pik_sso_t=" + ";Max-Age=0;Domain=.zendatia.com;Path = /");
			cookieManager.setCookie(".zendatia.com",
					"pik_sso_d=" + ";Max-Age=0;Domain=.zendatia.com;Path = /");
		}

		// Flushes the cookie changes before any page is loaded through this view.
		CookieSyncManager.getInstance().sync();
		// 设置渲染优先级
		this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 开启javascript
		this.getSettings().setJavaScriptEnabled(true);
		// 开启 DOM storage API 功能
		this.getSettings().setDomStorageEnabled(true);
		// 开启 Application Caches 功能
		this.getSettings().setAppCacheEnabled(true);
		// 设置缓存路径
		String cacheDirPath = mContext.getCacheDir().getPath();
		// The application cache is kept in the app's own cache directory.
		this.getSettings().setAppCachePath(cacheDirPath);
		// 设置缓存模式
		this.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// The inner subclasses below are installed so that load progress and errors update this
		// view's overlays.
		this.setWebViewClient(new WebViewClient());
		this.setWebChromeClient(new WebChromeClient());
		this.getSettings().setSavePassword(false);
		this.getSettings().setSaveFormData(false);
		// The retry tap reloads the page but does not hide the error view itself. onPageFinished
		// hides it once the reload ends with no error recorded.
		mRelayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mUrl != null) {
					DefinitionWebView.this.loadUrl(mUrl);
				}

			}
		});

		// Later children draw on top, so the error view covers the progress bar, and the thin bar
		// sits above the loading view.
		addView(progress_view);
		addView(progressbar);
		addView(errorViewNetwork);
	}

	/**
	 * Appends the text with a leading space only if it is not blank and not already in the agent
	 * string. For example, "App/1" turns "Mozilla/5.0 ..." into "Mozilla/5.0 ... App/1", and a
	 * second call with "App/1" changes nothing because indexOf finds it.
	 */
	public void setUserAgentStringData(String str) {
		String str1 = this.getSettings().getUserAgentString();
		if (str != null && str.trim().length() > 0 && str1.indexOf(str) == -1) {
			str1 += " " + str;
			this.getSettings().setUserAgentString(str1);
			getUserAgents = str1;
		}
	}

	@Override
	public String getUserAnget() {
		return getUserAgents;
	}

	/**
	 * 进度条
	 * 
	 * @ClassName: WebChromeClient
	 * @Description: 重写的WebChromeClient类
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int progress) {
			if (progress == 100) {
				progressbar.setVisibility(GONE);
				progress_view.setVisibility(GONE);
			} else {
				if (progressbar.getVisibility() == GONE)
					progressbar.setVisibility(VISIBLE);
				progress_view.setVisibility(VISIBLE);
				progressbar.setProgress(progress);
			}
			super.onProgressChanged(view, progress);
		}
	}

	/**
	 * 
	 * @ClassName: WebViewClient
	 * @Description: 重写的WebViewClient类
	 */
	public class WebViewClient extends android.webkit.WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Clears the error state for the new URL. Other schemes are loaded here and return
			// true; http, https and javascript return false so the WebView loads them.
			errorId = 0;
			DefinitionWebView.this.mUrl = url;
			errorViewNetwork.setVisibility(View.GONE);
			// The URL is lowercased so that "HTTPS:" also counts as a web URL. For example,
			// "tel:123" is passed to view.loadUrl and the method returns true.
			String lowerUrl = url.toLowerCase();
			boolean isWebUrl = lowerUrl.startsWith("http:")
					|| lowerUrl.startsWith("https:")
					|| lowerUrl.startsWith("javascript:");
			if (!isWebUrl) {
				view.loadUrl(url);
			}
			return isWebUrl ? false : true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The code is kept so that onPageFinished, which runs after the failed load, leaves
			// the error view showing.
			errorId = errorCode;
			errorViewNetwork.setVisibility(View.VISIBLE);
			Toast.makeText(mContext, "网络异常！请点击重新加载.", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A new load starts clean, so an error from the previous page does not carry over.
			errorId = 0;
			DefinitionWebView.this.mUrl = url;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// 检测网络初始状态
			if (NetworkManager.isNetworkAvailable(mContext) && errorId == 0) {
				// The error view is hidden only when the network is up and no error has been
				// recorded since the page started. For example, a 404 on the main document sets
				// errorId to -1, so the view stays visible.
				errorViewNetwork.setVisibility(View.GONE);
			} else {
				errorViewNetwork.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request,
				WebResourceResponse errorResponse) {

			super.onReceivedHttpError(view, request, errorResponse);
			// Only a failure of the current document counts. An image or script from another URL
			// that fails leaves the page as it is.
			if (mUrl.equals(request.getUrl().toString())) {
				errorId = -1;
				errorViewNetwork.setVisibility(View.VISIBLE);
				Toast.makeText(mContext, "网络异常！请点击重新加载.", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Children of the WebView scroll with its content. Moving the bar to the scroll offset
		// keeps it at the top of the visible area; for example, scrolling to y=800 places the bar
		// at y=800.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar
				.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
