/*
 * Two no-argument callbacks, one to refresh and one to load more.
 */
package com.elvinix.tagsay.view.PullToRefreshSwipeMenu;

public interface IXListViewListener {
	public void onRefresh();

	public void onLoadMore();
}
