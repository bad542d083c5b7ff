/*
 * One click callback that receives the SwipeMenuView itself, its SwipeMenu and an item index,
 * where OnMenuItemClickListener receives a position instead.
 */
package com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces;

import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenu;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.view.SwipeMenuView;

public interface OnSwipeItemClickListener {
	void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}
