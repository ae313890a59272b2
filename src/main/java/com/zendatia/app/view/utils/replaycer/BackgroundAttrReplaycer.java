/*
 * Sets the kids resource id as the view's background resource.
 */
package com.zendatia.app.view.utils.replaycer;

import android.view.View;

public class BackgroundAttrReplaycer implements AttrReplaycer {
    @Override
    public void replayceAttr(View curView, int kidsResId) {
        curView.setBackgroundResource(kidsResId);
    }
}
