/*
 * Holds the native state behind one web-view extension context: a full-window AbsoluteLayout added
 * over the activity's content and the ExtendedWebView placed in it. Functions registered in
 * getFunctions receive this context and reach the layout and web view through getLayout,
 * getWebView and setWebView, so the layout is created lazily on first request and then shared by
 * those functions. dispose detaches the layout, destroys the web view and resets both fields, so a
 * later getLayout builds a new layout.
 */
package com.zendatia.app.ane;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.zendatia.app.ane.funs.webview.CanGoBack;
import com.zendatia.app.ane.funs.webview.CanGoForward;
import com.zendatia.app.ane.funs.webview.CapturePicture;
import com.zendatia.app.ane.funs.webview.ClearHistory;
import com.zendatia.app.ane.funs.webview.CreateWebView;
import com.zendatia.app.ane.funs.webview.GetHeight;
import com.zendatia.app.ane.funs.webview.GetTitle;
import com.zendatia.app.ane.funs.webview.GetUrl;
import com.zendatia.app.ane.funs.webview.GetWidth;
import com.zendatia.app.ane.funs.webview.GetX;
import com.zendatia.app.ane.funs.webview.GetY;
import com.zendatia.app.ane.funs.webview.GoBack;
import com.zendatia.app.ane.funs.webview.GoForward;
import com.zendatia.app.ane.funs.webview.Hide;
import com.zendatia.app.ane.funs.webview.LoadData;
import com.zendatia.app.ane.funs.webview.LoadUrl;
import com.zendatia.app.ane.funs.webview.OnPause;
import com.zendatia.app.ane.funs.webview.OnResume;
import com.zendatia.app.ane.funs.webview.PauseTimers;
import com.zendatia.app.ane.funs.webview.ReLoad;
import com.zendatia.app.ane.funs.webview.RequestFocus;
import com.zendatia.app.ane.funs.webview.ResumeTimers;
import com.zendatia.app.ane.funs.webview.SetLayerType;
import com.zendatia.app.ane.funs.webview.SetUserAgentTag;
import com.zendatia.app.ane.funs.webview.SetViewPort;
import com.zendatia.app.ane.funs.webview.Show;
import com.zendatia.app.ane.funs.webview.StopLoading;

import java.util.Hashtable;
import java.util.Map;

public class WebViewContext extends FREContext {
	/**
	 * Stays null until setWebView is called; getWebView returns whatever was last stored.
	 */
	private ExtendedWebView mWebView;
	/**
	 * Created on the first getLayout call and cleared by dispose; while set, it is the single
	 * container this context attached to the activity.
	 */
	private AbsoluteLayout sAbsLayout;
	public Boolean isSetPikWindow = false;
	
	public WebViewContext(){
	}

	public AbsoluteLayout getLayout() {
		Activity activity = this.getActivity(); 
		// The null check limits addContentView to one call per layout; -1 for both sizes is
		// MATCH_PARENT, so the layout covers the window and its children are placed by absolute x
		// and y.
		if (sAbsLayout == null)
		{
			sAbsLayout= new AbsoluteLayout(activity);
			activity.addContentView(sAbsLayout, new ViewGroup.LayoutParams(-1, -1));
		}
		
		return sAbsLayout;
	}
	
	public ExtendedWebView getWebView()
	{
		return mWebView;
	}
	
	public void setWebView(ExtendedWebView value)
	{
		mWebView = value;
	}
	
	@Override
	public void dispose() {
		Log.w("PikWebView", "PykContext dispose!" + this.hashCode());
		if(sAbsLayout != null) {
			// Detaching first takes the layout, and the web view inside it, off the screen; the
			// parent check covers a layout that is no longer attached.
			ViewGroup parent = (ViewGroup) sAbsLayout.getParent();
			if (parent != null) {
				parent.removeView(sAbsLayout);
			}
			mWebView.destroy();
			// Clearing both fields lets a later getLayout call create and attach a fresh layout.
			mWebView = null;
			sAbsLayout = null;
		}
	}
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.w("PikWebView", "PykContext getFunctions!" + this.hashCode());
		// Each call builds a new map; the keys are the names ActionScript passes when calling, so
		// renaming one breaks callers that use the old name.
		Map<String, FREFunction> funMap = new Hashtable<String, FREFunction>();
		
		funMap.put("createWebView", new CreateWebView());
		funMap.put("capturePicture", new CapturePicture());
		funMap.put("loadUrl", new LoadUrl());
		funMap.put("loadData", new LoadData());
		funMap.put("reLoad", new ReLoad());
		funMap.put("stopLoading", new StopLoading());
		
		funMap.put("getX", new GetX());
		funMap.put("getY", new GetY());
		funMap.put("getWidth", new GetWidth());
		funMap.put("getHeight", new GetHeight());
		
		funMap.put("canGoBack", new CanGoBack());
		funMap.put("canGoForward", new CanGoForward());
		funMap.put("getUrl", new GetUrl());
		funMap.put("getTitle", new GetTitle());
		
		funMap.put("goBack", new GoBack());
		funMap.put("goForward", new GoForward());
		funMap.put("requestFocus", new RequestFocus());
		
		funMap.put("setViewPort", new SetViewPort());
		funMap.put("hide", new Hide());
		funMap.put("show", new Show());
		funMap.put("clearHistory", new ClearHistory());
		
		funMap.put("onResume", new OnResume());
		funMap.put("onPause", new OnPause());
		funMap.put("resumeTimers", new ResumeTimers());
		funMap.put("pauseTimers", new PauseTimers());
		
		funMap.put("setLayerType", new SetLayerType());
		funMap.put("setUserAgentTag", new SetUserAgentTag());
		
		return funMap;
	}

};
