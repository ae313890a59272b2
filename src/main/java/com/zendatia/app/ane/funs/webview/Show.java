/*
 * Makes the context's WebView visible, ignores the arguments and returns null, so the AIR caller
 * gets no value.
 */
package com.zendatia.app.ane.funs.webview;

import android.view.View;
import android.webkit.WebView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zendatia.app.ane.WebViewContext;

public class Show implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {

		WebView webView = ((WebViewContext) context).getWebView();
		webView.setVisibility(View.VISIBLE);

		return null;
	}

}
