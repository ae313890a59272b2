/*
 * Loads the string given as the first argument into the WebView, with the MIME type given second
 * and UTF-8 as the encoding. Any failure, including a missing argument, is swallowed and nothing
 * is returned.
 */
package com.zendatia.app.ane.funs.webview;

import android.net.Uri;
import android.webkit.WebView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zendatia.app.ane.WebViewContext;

public class LoadData implements FREFunction
{
	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1)
	{
		try
		{
			WebViewContext context = (WebViewContext) arg0;
			final WebView webView = context.getWebView();
			
			String data = arg1[0].getAsString();
			String mimeType = arg1[1].getAsString();
			String encoding = "utf-8";

			// Uri.encode percent-escapes the data, e.g. a space becomes %20 and # becomes %23, so
			// characters that would cut off a data URL reach the page intact.
			webView.loadData(Uri.encode(data), mimeType, encoding);
		} 
		catch (Exception e)
		{

		}

		return null;
	}
}
