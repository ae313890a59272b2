package com.zendatia.app.data.eventbus;

/**
 * Posted when a screen that covered an input closes, so the input below can show the soft
 * keyboard again.
 */
public class ShowKeyboardNotify {
    private boolean isShow;

    public ShowKeyboardNotify(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public String toString() {
        return "ShowKeyboardNotify{" +
                "isShow=" + isShow +
                '}';
    }
}
