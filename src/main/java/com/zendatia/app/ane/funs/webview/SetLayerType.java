package com.zendatia.app.ane.funs.webview;

import android.util.Log;
import android.webkit.WebView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zendatia.app.ane.WebViewContext;

/**
 * Sets the WebView's layer type from the first argument, one of View.LAYER_TYPE_NONE (0),
 * LAYER_TYPE_SOFTWARE (1) or LAYER_TYPE_HARDWARE (2). CreateWebView starts it as software.
 */
public class SetLayerType implements FREFunction
{
	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1)
	{
		WebViewContext context = (WebViewContext) arg0;
		WebView webView = context.getWebView();

		try
		{
			int layerType = arg1[0].getAsInt();
			webView.setLayerType(layerType, null);
			Log.w("PikWebView", "setLayerType:=" + layerType);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
}
