/*
 * Returns the WebView's horizontal offset, in pixels, from its AbsoluteLayout params as an int
 * FREObject, or null if wrapping fails.
 */
package com.zendatia.app.ane.funs.webview;

import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zendatia.app.ane.WebViewContext;

public class GetX implements FREFunction
{
	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1)
	{
		WebViewContext context = (WebViewContext) arg0;
		final WebView webView = context.getWebView();
		AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams) webView
				.getLayoutParams();
		
		FREObject result = null;
		
		try
		{
			result = FREObject.newObject(lParams.x);
		} 
		catch (Exception e)
		{

		}
		
		return result;
	}
}
