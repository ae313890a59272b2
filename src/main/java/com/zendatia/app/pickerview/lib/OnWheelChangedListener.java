package com.zendatia.app.pickerview.lib;

/**
 * Notified with the previous and the new current item each time a WheelView's selection changes.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed 滚轮改变后的回调
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
