package com.zendatia.app.pickerview.lib;

/**
 * 滚轮滚动监听器
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started 滚轮滚动开始
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended 滚轮滚动结束
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingFinished(WheelView wheel);
}
