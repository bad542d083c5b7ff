package com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.view;

import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenu;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.OnSwipeItemClickListener;

/**
 * The buttons of a PullToRefreshSwipeMenuListView's row menu.
 */
public class SwipeMenuView extends com.elvinix.tagsay.view.SwipeMenu.SwipeMenuView {

	public SwipeMenuView(SwipeMenu menu) {
		super(menu);
	}

	public void setOnSwipeItemClickListener(final OnSwipeItemClickListener listener) {
		setOnSwipeItemClickListener(listener == null ? null : new com.elvinix.tagsay.view.SwipeMenu.SwipeMenuView.OnSwipeItemClickListener() {
			@Override
			public void onItemClick(com.elvinix.tagsay.view.SwipeMenu.SwipeMenuView view,
					com.elvinix.tagsay.view.SwipeMenu.SwipeMenu menu, int index) {
				listener.onItemClick((SwipeMenuView) view, (SwipeMenu) menu, index);
			}
		});
	}
}
