/*
 * One query that reports whether swiping is enabled at a given position.
 */
package com.elvinix.tagsay.view.SwipeMenu;

public interface BaseSwipListAdapter {

	public boolean getSwipEnableByPosition(int position);
}
