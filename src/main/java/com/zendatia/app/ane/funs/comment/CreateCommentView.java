/*
 * Creates a CommentWebView from five arguments (url, x, y, width, height), loads the url, and
 * places the view at that absolute position in the context's layout before storing it on the
 * context. The context must be a CommentViewContext and argv must hold at least five entries.
 * Errors reading the arguments are printed, and the function returns null whether or not they
 * could be read.
 */
package com.zendatia.app.ane.funs.comment;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.ane.CommentViewContext;
import com.zendatia.app.common.webview.CommentWebView;

public class CreateCommentView implements FREFunction{
	@Override
	public FREObject call(FREContext context, FREObject[] argv) {
		try {
			
			final FREContext freContext = context;
			String url = argv[0].getAsString();
			int x = argv[1].getAsInt();  
			int y = argv[2].getAsInt();
			int width = argv[3].getAsInt();
			int height = argv[4].getAsInt();
			
			CommentWebView mWebView = new CommentWebView(context.getActivity(), null);
			mWebView.loadUrl(url);
			mWebView.getLoginShow(freContext.getActivity());
			
			mWebView.setOnKeyListener(new View.OnKeyListener() { 
				
				@Override 
				public boolean onKey(View v, int keyCode, KeyEvent event) { 
					
					// Only the back key is consumed: returning true for both its down and up
					// events keeps the web view from handling it, while only the down event is
					// forwarded, so one press yields one status event with code "4" (KEYCODE_BACK)
					// and level "keyDown".
					boolean handledKeyEvent = true;
					Log.w("PikWebView", "CreateWebView setOnKeyListener " + keyCode + ", action:=" + event.getAction());
					switch (keyCode) { 
					case KeyEvent.KEYCODE_BACK: { 
						if (event.getAction() == KeyEvent.ACTION_DOWN)
							freContext.dispatchStatusEventAsync(Integer.toString(keyCode), "keyDown");
					}
					break; 
					default: 
						handledKeyEvent = false; 
						break; 
					} 
					
					return handledKeyEvent; 
				} 
			});
			
			Log.w("PikWebView", "CreateCommentView2 " + "layout:=" + url + ", " + Integer.toString(x) + "," + Integer.toString(y) + "," + Integer.toString(width) + "," + Integer.toString(height));
			((CommentViewContext)context).getLayout().addView(mWebView, new AbsoluteLayout.LayoutParams(width, height, x, y));
			((CommentViewContext)context).setCommentWebView(mWebView);
			
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
