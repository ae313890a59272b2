/*
 * Callback that fills in the SwipeMenu passed to create.
 */
package com.zendatia.app.me.view.swipemenulistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
