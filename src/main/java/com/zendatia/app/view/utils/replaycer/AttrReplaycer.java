package com.zendatia.app.view.utils.replaycer;

import android.view.View;

/**
 * Each implementation applies one attribute, so kidsResId must match that attribute's resource
 * type.
 */
public interface AttrReplaycer {
    /**
     * 用kids资源id 替换到目标控件中的属性
     * @param curView  需要替换属性的view
     * @param kidsResId  kids属性的资源id
     */
    public void replayceAttr(View curView, int kidsResId);
}
