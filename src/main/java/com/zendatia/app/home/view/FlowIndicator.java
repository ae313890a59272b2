/*
 * Indicator contract that binds to a ViewFlow and follows its switch and scroll events.
 */
package com.zendatia.app.home.view;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener{

	/**
	 * 设置控制器
	 */
	void setViewFlow(ViewFlow view);
	
	/**
	 * ViewFlow 滚动时回调
	 */
	void onScrolled(int l, int t, int oldl, int oldt);
}
