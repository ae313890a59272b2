/*
 * Appends a tag to the WebView's user agent under the same rule CreateWebView applies to its first
 * argument. When the tag contains "pikWindow", a JavascriptUtils object is also exposed to page
 * scripts under that name. The context's isSetPikWindow flag is shared across calls on the same
 * context, so the interface is added at most once per context.
 */
package com.zendatia.app.ane.funs.webview;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.ane.ExtendedWebView;
import com.zendatia.app.ane.WebViewContext;
import com.zendatia.app.util.JavascriptUtils;

public class SetUserAgentTag implements FREFunction
{
	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1)
	{
		final ExtendedWebView webView = ((WebViewContext) arg0).getWebView();
		
		String userAgentTag = null;
		try 
		{
			// A non-string argument is logged and leaves the tag null, which skips both steps
			// below.
			userAgentTag = arg1[0].getAsString();
		} 
		catch (IllegalStateException e) 
		{
			e.printStackTrace();
		} 
		catch (FRETypeMismatchException e) 
		{
			e.printStackTrace();
		} 
		catch (FREInvalidObjectException e) 
		{
			e.printStackTrace();
		} 
		catch (FREWrongThreadException e) 
		{
			e.printStackTrace();
		}
		
		WebViewContext context = (WebViewContext) arg0;
		
        if(userAgentTag != null && userAgentTag.indexOf("pikWindow")!=-1&&(!context.isSetPikWindow)){
        	context.isSetPikWindow = true;//执行一次
        	// An interface added here reaches pages loaded after this call; the page already shown
        	// gets it only after it reloads.
        	webView.addJavascriptInterface(new JavascriptUtils(arg0.getActivity(),webView), "pikWindow");
        }
		
		String userAgent = webView.getSettings().getUserAgentString();
		// A blank tag, or one already in the agent, leaves it unchanged: calling twice with "tag"
		// on agent "A" yields "A tag" once.
		if (userAgentTag != null
				&& userAgentTag.trim().length() > 0
				&& userAgent.indexOf(userAgentTag) == -1)
		{
			userAgent = userAgent + " " + userAgentTag;

			webView.setUserAgent(userAgent);
			webView.getSettings().setUserAgentString(userAgent);
			Log.w("PikWebView", "userAgent:="+webView.getSettings().getUserAgentString());
		}

		return null;
	}
}
