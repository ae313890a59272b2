/*
 * Asks the WebView to take focus, passing the first argument as the View focus direction such as
 * View.FOCUS_DOWN; a missing or non-int argument makes the call do nothing.
 */
package com.zendatia.app.ane.funs.webview;

import android.webkit.WebView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zendatia.app.ane.WebViewContext;

public class RequestFocus implements FREFunction
{
	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1)
	{
		try
		{
			WebViewContext context = (WebViewContext) arg0;
			WebView webView = context.getWebView();
			
			webView.requestFocus(arg1[0].getAsInt());
		} 
		catch (Exception e)
		{

		}
		
		return null;
	}
}
