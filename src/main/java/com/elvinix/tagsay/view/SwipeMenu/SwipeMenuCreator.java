/*
 * The same single create callback, for the SwipeMenu type of this package.
 */
package com.elvinix.tagsay.view.SwipeMenu;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
