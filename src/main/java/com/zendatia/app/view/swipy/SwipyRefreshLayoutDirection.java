/*
 * Lists the pull-to-refresh directions, each tied to an integer code that getFromInt maps back to
 * its constant.
 */
package com.zendatia.app.view.swipy;

public enum SwipyRefreshLayoutDirection {
	TOP(0), BOTTOM(1), BOTH(2);

	private int mValue;

	SwipyRefreshLayoutDirection(int value) {
		mValue = value;
	}
	
	public static SwipyRefreshLayoutDirection getFromInt(int value){
		for (SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection.values() ) {
			if(direction.mValue == value)
				return direction;
		}
		// An unmatched code, such as 5, falls back to BOTH.
		return BOTH;
	}
}
