package com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean;

import android.content.Context;

/**
 * One button of a PullToRefreshSwipeMenuListView's row menu; the swipe list's own item.
 */
public class SwipeMenuItem extends com.elvinix.tagsay.view.SwipeMenu.SwipeMenuItem {

	public SwipeMenuItem(Context context) {
		super(context);
	}
}
