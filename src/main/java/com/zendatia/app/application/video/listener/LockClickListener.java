/*
 * Callback reporting a click on a view together with a lock flag.
 */
package com.zendatia.app.application.video.listener;

import android.view.View;

public interface LockClickListener {

    void onClick(View view, boolean lock);
}
