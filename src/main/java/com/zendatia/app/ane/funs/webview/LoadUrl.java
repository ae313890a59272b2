/*
 * Loads the URL given as the first argument into the context's WebView, first logging the context,
 * the view and the view's layer type. Nothing happens when no WebView has been created yet, and
 * any exception, such as a missing or non-string argument, is printed and ignored.
 */
package com.zendatia.app.ane.funs.webview;

import android.util.Log;
import android.view.View;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zendatia.app.ane.ExtendedWebView;
import com.zendatia.app.ane.WebViewContext;

public class LoadUrl implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] arg1)
	{
		try
		{
	
			Log.w("PikWebView", "loadUrl["+context.hashCode()+"]:" + arg1[0].getAsString());
			
			WebViewContext webViewContext = (WebViewContext) context;
			ExtendedWebView webView = webViewContext.getWebView();
			
			if(webView!=null){
				Log.w("PikWebView", "webView["+webViewContext.hashCode()+"]:"+webView.hashCode());
				int lt = webView.getLayerType();
				// The layer type is turned into a readable name only for the log; any other value
				// stays Layer.None.
				String strlt = "Layer.None";
				if(lt==View.LAYER_TYPE_SOFTWARE)
					strlt = "Layer.Software";
				else if(lt==View.LAYER_TYPE_HARDWARE)
					strlt = "Layer.Hardware";
				Log.w("PikWebView", "LayerType:=" + strlt);
				webView.loadUrl(arg1[0].getAsString());
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
}
