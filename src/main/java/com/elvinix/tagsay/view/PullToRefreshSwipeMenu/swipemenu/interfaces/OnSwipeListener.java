/*
 * Paired callbacks for the start and end of a swipe at a position.
 */
package com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces;

public interface OnSwipeListener { 
    void onSwipeStart(int position);
    void onSwipeEnd(int position);
}
