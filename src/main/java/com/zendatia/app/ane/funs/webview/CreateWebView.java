/*
 * Builds the WebView that the other functions in this package reach through
 * WebViewContext.getWebView, stores it on the context, and adds it hidden to the context's
 * absolute layout. The arguments are a user-agent suffix followed by x, y, width and height.
 * JavaScript, DOM storage and the app cache are switched on, and a WebViewClient and key listener
 * forward navigation, page-finished, error and back-key events to AIR as status events, each a
 * code string plus a level.
 */
package com.zendatia.app.ane.funs.webview;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.ane.ExtendedWebView;
import com.zendatia.app.ane.WebViewContext;

public class CreateWebView implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		Log.w("PikWebView", "CreateWebView call 0!"+context.hashCode());

		final WebViewContext webViewContext = (WebViewContext) context;

		Log.w("PikWebView", "CreateWebView call 1!"+webViewContext.getActivity());
		
		final ExtendedWebView webView = new ExtendedWebView(webViewContext.getActivity(),null);

		Log.w("PikWebView", "CreateWebView call 2!"+context.hashCode());
		// Stored on the context before configuration, so later calls find this view even if a step
		// below throws.
		webViewContext.setWebView(webView);
		Log.w("PikWebView", "CreateWebView call 3!"+context.hashCode());

		// get userAgent parameter
		String userAgentParameter = null;
		try
		{
			// A non-string first argument is logged and leaves the parameter null, so the default
			// user agent is kept.
			userAgentParameter = args[0].getAsString();

		} catch (IllegalStateException e1)
		{
			e1.printStackTrace();
		} catch (FRETypeMismatchException e1)
		{
			e1.printStackTrace();
		} catch (FREInvalidObjectException e1)
		{
			e1.printStackTrace();
		} catch (FREWrongThreadException e1)
		{
			e1.printStackTrace();
		}

		String userAgent = webView.getSettings().getUserAgentString();

		// The suffix is added only when non-blank and not already present: a default agent "A"
		// with suffix "tag" becomes "A tag", and a second identical call changes nothing.
		if (userAgentParameter != null
				&& userAgentParameter.trim().length() > 0
				&& userAgent.indexOf(userAgentParameter) == -1)
		{
			userAgent = userAgent + " " + userAgentParameter;

			webView.setUserAgent(userAgent);
			webView.getSettings().setUserAgentString(userAgent);
		}

		// The view starts GONE, taking no space in the layout until made visible.
		webView.setVisibility(View.GONE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setAppCachePath(context.getActivity().getCacheDir().getPath());
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		// LoadUrl logs this layer type, so right after creation it reads Layer.Software.
		webView.setLayerType( View.LAYER_TYPE_SOFTWARE, null);

		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning false lets the WebView load the URL itself; returning true cancels the
				// load.
				boolean flag = false;
				if (view != null)
				{
					try
					{
						String resUrl = url.toLowerCase();
						Log.w("PikWebView", "CreateWebView shouldOverrideUrlLoading " + resUrl);

						if (resUrl.startsWith("http:")
								|| resUrl.startsWith("https:"))
						{
							webViewContext.dispatchStatusEventAsync(url,
									"locationChanging");
						} 
						else if(resUrl.startsWith("javascript:"))
						{
							// javascript: URLs load without any event.
							flag = false;
						}
						else
						{
							// Any other scheme, e.g. tel: or mailto:, is reported and then blocked
							// by returning true.
							webViewContext.dispatchStatusEventAsync(url,
									"locationChanging");
							flag = true;
						}
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				return flag;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				try
				{
					Log.w("PikWebView", "CreateWebView onPageStarted " + url);
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				if (view != null)
				{
					try
					{
						Log.w("PikWebView", "CreateWebView onPageFinished " + url);

						// Loads of about:blank, in any letter case, produce no complete event.
						if (!url.equalsIgnoreCase("about:blank"))
						{
							webViewContext.dispatchStatusEventAsync("FINISHED",
									"complete");
						}
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl)
			{
				if (view != null)
				{
					try
					{
						Log.w("PikWebView", "CreateWebView onReceivedError failingUrl:=" + failingUrl);
						// The event carries only a fixed code, not the failing URL or description.
						webViewContext.dispatchStatusEventAsync("ReceivedError",
								"error");
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request,
					WebResourceResponse errorResponse)
			{
				if (view != null)
				{
					try
					{
						Log.w("PikWebView", "CreateWebView onReceivedHttpError " + view.getUrl());
						webViewContext.dispatchStatusEventAsync("ReceivedHttpError",
								"error");
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

		});

		webView.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event)
			{
				boolean flag = false;
				Log.w("PikWebView", "CreateWebView setOnKeyListener " + keyCode+", action:="+event.getAction());
				
				// Only the back key is consumed; other keys return false and go on to the
				// WebView's own handling. Down and up are each sent with the key code as a string,
				// "4" for back.
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					flag = true;
					if (event.getAction() == KeyEvent.ACTION_DOWN)
					{
						webViewContext.dispatchStatusEventAsync(Integer.toString(keyCode),
		   						"keyDown");
					}
					else if (event.getAction() == KeyEvent.ACTION_UP)
					{
						webViewContext.dispatchStatusEventAsync(Integer.toString(keyCode),
	   						"keyUp");
					}
				}
				return flag;
			}
		});

		// Defaults place the view at 0,0 with -1 for width and height, the value
		// AbsoluteLayout.LayoutParams treats as MATCH_PARENT.
		int x = 0;
		int y = 0;
		int w = -1;
		int h = -1;
		
		try
		{
			// A missing or non-int argument sends control to the catch, which restores the default
			// position and width.
			x = args[1].getAsInt();
			y = args[2].getAsInt();
			w = args[3].getAsInt();
			h = args[4].getAsInt();
		} 
		catch (Exception e1)
		{
			x = 0;
			y = 0;
			w = -1;
		}
		
		Log.w("PikWebView",
				"layout:="+Integer.toString(x)+","+Integer.toString(y)+","+Integer.toString(w)+","+Integer.toString(h));

        // GetX, GetY, GetWidth and GetHeight cast the view's params back to
        // AbsoluteLayout.LayoutParams, so the view must be added with this type.
        webViewContext.getLayout().addView(webView, new AbsoluteLayout.LayoutParams(w, h, x, y));

		return null;
	}
}
