/*
 * One callback for a menu item click, given the position, the SwipeMenu and the item index.
 */
package com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces;

import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenu;

public interface OnMenuItemClickListener {
	void onMenuItemClick(int position, SwipeMenu menu, int index);
}
