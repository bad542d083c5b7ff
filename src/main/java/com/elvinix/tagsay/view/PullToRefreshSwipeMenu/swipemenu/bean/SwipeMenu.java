package com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean;

import android.content.Context;

/**
 * The items of one row's menu in a PullToRefreshSwipeMenuListView; the swipe list's own menu.
 */
public class SwipeMenu extends com.elvinix.tagsay.view.SwipeMenu.SwipeMenu {

	public SwipeMenu(Context context) {
		super(context);
	}
}
