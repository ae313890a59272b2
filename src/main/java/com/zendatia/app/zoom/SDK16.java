/*
 * Forwards to View.postOnAnimation, which runs the action on the view's next animation frame; the
 * class is marked for API level 16.
 */
package com.zendatia.app.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
