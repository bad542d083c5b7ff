/*
 * Puts a three-row list, each row with two 80-pixel menu buttons, into an activity and swipes the
 * second row left with synthetic touches. The row must open, and a tap on its second button must
 * report row 1 and button 1 of two before the row closes. Robolectric's main looper is idled after
 * layout and after each gesture, so pending layout and scroll animation run before state is read.
 */
package com.elvinix.tagsay.view.PullToRefreshSwipeMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenu;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenuItem;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.SwipeMenuCreator;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenuLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A row swiped open shows its menu; a tap on a menu button reports the row and the button. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuItemClickTest {

	@Test
	public void aSwipedRowsButtonReportsItsPositionAndIndex() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshSwipeMenuListView list = new PullToRefreshSwipeMenuListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[]{"first", "second", "third"}));
		// The creator fills a row's menu with two buttons of width 80, so an open menu is 160
		// pixels wide.
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				for (int i = 0; i < 2; i++) {
					SwipeMenuItem item = new SwipeMenuItem(menu.getContext());
					item.setBackground(new ColorDrawable(0xFF59A9F8));
					item.setWidth(80);
					menu.addMenuItem(item);
				}
			}
		});
		// Each click is recorded as position/index of item count, so one string checks all three
		// values.
		final List<String> clicks = new ArrayList<String>();
		list.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicks.add(position + "/" + index + " of " + menu.getMenuItems().size());
			}
		});
		activity.setContentView(list);
		// Runs pending main-thread work so the list lays out its rows before their positions are
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		// Child 0 is the pull-to-refresh header, so the second row is child 2.
		SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(2);
		// Touches are made at the row's vertical middle so they stay on that row for the whole
		// swipe.
		float y = row.getTop() + row.getHeight() / 2f;
		// The swipe goes from x 300 to 100 over 900 ms, a 200-pixel leftward drag that is more
		// than the 160-pixel menu width.
		touch(list, MotionEvent.ACTION_DOWN, 300, y, 0);
		touch(list, MotionEvent.ACTION_MOVE, 200, y, 300);
		touch(list, MotionEvent.ACTION_MOVE, 100, y, 600);
		touch(list, MotionEvent.ACTION_UP, 100, y, 900);
		// Lets the opening scroll finish before isOpen is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(row.isOpen());

		// Child 1 of the menu view is the second button, index 1.
		row.getMenuView().getChildAt(1).performClick();
		// Position 1 is the adapter row, not child index 2, so the header is not counted.
		assertEquals("[1/1 of 2]", clicks.toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(row.isOpen());
	}

	/**
	 * Builds one single-pointer event with down time 0 and the given event time, dispatches it to
	 * the view and recycles it. The shared down time ties the calls into one gesture.
	 */
	private static void touch(View view, int action, float x, float y, long time) {
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
