package com.zendatia.app.util;

import android.app.Activity;
import android.widget.AbsListView;

/**
 * Restores a list's pixel scroll offset after its first visible row was set by setSelection.
 */
public class ScrollListUtil {

    /**
     * Scrolls the list so its first visible row has the given top again (a saved getTop(), 0 or
     * negative). Runs after the next layout, since setSelection only takes effect then.
     */
    public static void scrollVertical(final AbsListView listView, final Activity activity, final int firstItemTop) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                listView.scrollListBy(-firstItemTop);
            }
        });
    }
}
