/*
 * Sets a TextView's text to the string resource named by the kids id.
 */
package com.zendatia.app.view.utils.replaycer;

import android.view.View;
import android.widget.TextView;

public class TextAttrReplaycer implements AttrReplaycer {
    @Override
    public void replayceAttr(View curView, int kidsResId) {
        // Views that are not TextViews are left unchanged.
        if (curView instanceof TextView) {
            ((TextView) curView).setText(curView.getContext()
                    .getString(kidsResId));
        }
    }
}
