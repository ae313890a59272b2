/*
 * Moves and resizes the extension's WebView from four integer arguments (x, y, width, height) sent
 * by the AIR side. It does this by rewriting the WebView's absolute-layout parameters, and it
 * returns no value.
 */
package com.zendatia.app.ane.funs.webview;

import android.util.Log;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zendatia.app.ane.WebViewContext;

public class SetViewPort implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		int x = 0;
		int y = 0;
		int width = -1;
		int height = -1;

		try {
			x = args[0].getAsInt();
			y = args[1].getAsInt();
			width = args[2].getAsInt();
			height = args[3].getAsInt();

		} catch (Exception e) {
			// If any argument is missing or is not an int, x and y fall back to 0 and width falls
			// back to -1, which is MATCH_PARENT in Android layout params.
			x = 0;
			y = 0;
			width = -1;
		}

		WebView mView = ((WebViewContext) context).getWebView();
		// This cast works only while the WebView sits inside an AbsoluteLayout.
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) mView.getLayoutParams();
		params.x = x;
		params.y = y;
		params.width = width;
		params.height = height;
		mView.setLayoutParams(params);
		
		Log.w("PikWebView", "setViewPort:=" + Integer.toString(x) + "," + Integer.toString(y) + "," + Integer.toString(width) + "," + Integer.toString(height));

		return null;
	}
}
