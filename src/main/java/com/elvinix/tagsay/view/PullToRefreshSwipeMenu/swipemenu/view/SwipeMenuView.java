package com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.view;

import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenu;

/**
 * The buttons of a PullToRefreshSwipeMenuListView's row menu.
 */
public class SwipeMenuView extends com.elvinix.tagsay.view.SwipeMenu.SwipeMenuView {

	public SwipeMenuView(SwipeMenu menu) {
		super(menu);
	}

	/**
	 * The listener type is named in full: the inherited SwipeMenuView.OnSwipeItemClickListener
	 * would hide an import of it.
	 */
	public void setOnSwipeItemClickListener(
			final com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.OnSwipeItemClickListener listener) {
		setOnSwipeItemClickListener(listener == null ? null : new OnSwipeItemClickListener() {
			@Override
			public void onItemClick(com.elvinix.tagsay.view.SwipeMenu.SwipeMenuView view,
					com.elvinix.tagsay.view.SwipeMenu.SwipeMenu menu, int index) {
				listener.onItemClick((SwipeMenuView) view, (SwipeMenu) menu, index);
			}
		});
	}
}
