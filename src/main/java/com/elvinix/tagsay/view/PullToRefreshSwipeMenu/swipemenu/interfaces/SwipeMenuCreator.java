/*
 * One callback that fills in the SwipeMenu passed to it.
 */
package com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces;

import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenu;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
