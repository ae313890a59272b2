/*
 * Adds a full-size overlay on top of the DefinitionWebView page, inflated from a layout and hidden
 * at first. getLoginShow shows the overlay when no user token is stored, and wires its button to
 * open login and close the given activity. destroy blanks the page before the view is released.
 */
package com.zendatia.app.common.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.ane.InteractiveContext;
import com.zendatia.app.login.LoginActivity;

public class CommentWebView extends DefinitionWebView {
	private View login_View;
	private Button webview_button;
	public CommentWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// mContext is set by the DefinitionWebView constructor, which has already run by this
		// point.
		login_View=LayoutInflater.from(mContext).inflate(R.layout.activity_test, null);
		login_View.setLayoutParams(new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, -1,-1));
		webview_button=(Button) login_View.findViewById(R.id.webview_button);
		login_View.setVisibility(View.GONE);
		login_View.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 拦截点击，不传给下层网页
			}
		});
		addView(login_View);
	
		
	}
	/**
	 * Visibility is decided from the token only when this is called, so call it again after the
	 * login state changes. Each call replaces the button listener, so the latest activity is the
	 * one that gets closed.
	 */
	public void getLoginShow(final Activity activity){
		
        String UserToken = UserInfoData.getUserToken();
        if(!TextUtils.isEmpty(UserToken)){
			login_View.setVisibility(View.GONE);
		  	
		}else{
			login_View.setVisibility(View.VISIBLE);	
		}
        
        webview_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login opens first, then InteractiveContext is told about the activity, and only
				// then is the activity finished.
				LoginActivity.startLoginActivity(activity);
				InteractiveContext.getInstance().callFinishAirActivity(activity);
				activity.finish();
			}
		});
	}
	@Override
	public void destroy() {
		Log.w("PikWebView", "CommentWebView destroy!" + hashCode());
		// The page is replaced with a blank one and the history cleared before super.destroy.
		// removeAllViews detaches the overlay and the progress, loading and error views added as
		// children.
		loadUrl("about:blank");
		clearHistory();
		onPause();
		removeAllViews();
		super.destroy();
	}
}
