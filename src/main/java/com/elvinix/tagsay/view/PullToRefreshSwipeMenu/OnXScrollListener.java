/*
 * Extends the list scroll listener with one extra callback that receives a view.
 */
package com.elvinix.tagsay.view.PullToRefreshSwipeMenu;

import android.view.View;
import android.widget.AbsListView;

public interface OnXScrollListener extends AbsListView.OnScrollListener {
	
	public void onXScrolling(View view);
}
