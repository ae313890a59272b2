/*
 * Returns the URL of the page now in the context's WebView as a string FREObject, or null when
 * wrapping it throws.
 */
package com.zendatia.app.ane.funs.webview;

import android.webkit.WebView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zendatia.app.ane.WebViewContext;

public class GetUrl implements FREFunction
{
	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1)
	{
		WebViewContext context = (WebViewContext) arg0;
		WebView webView = context.getWebView();

		FREObject result = null;
		
		try
		{
			result = FREObject.newObject(webView.getUrl());
		} 
		catch (Exception e)
		{

		}

		return result;
	}
}
