/*
 * Drives NumericWheelAdapter, TimeWheelView and WheelView under Robolectric, recording listener
 * calls as strings in the events list. The first test checks text formatting, lookups past the
 * end, and how setCurrentItem clamps or wraps depending on setCyclic. The second feeds synthetic
 * touches through dispatchTouchEvent: a drag must report started, changed and finished in that
 * order, and a tap must select a row.
 */
package com.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.view.wheel.adapter.AbstractWheelTextAdapter;
import com.view.wheel.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The date dialog's numeric wheels and the address dialog's text wheels. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance per test method, so each test starts with an empty list; the drag
	 * is checked against the whole list, the tap only against the last entry.
	 */
	private final List<String> events = new ArrayList<String>();

	@Test
	public void numericValuesAndTheWrapOfACyclicWheel() {
		// Index 7 gives value 0 + 7, padded by %02d to "07"; index 60 lies past the 60 items
		// 0..59, so its text is null.
		NumericWheelAdapter minutes = new NumericWheelAdapter(0, 59, "%02d");
		assertEquals(60, minutes.getItemsCount());
		assertEquals("07", minutes.getItemText(7));
		assertNull(minutes.getItemText(60));
		// With minimum 1, index 11 holds 1 + 11 = 12.
		assertEquals("12", new NumericWheelAdapter(1, 12).getItemText(11));

		TimeWheelView month = new TimeWheelView(context);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		// Index 12 is outside 0..11 on a non-cyclic wheel; the expected index afterwards is 0.
		month.setCurrentItem(12);
		assertEquals(0, month.getCurrentItem());
		month.setCyclic(true);
		// Once cyclic, indexes wrap modulo the 12 items: -1 becomes 11 and 14 becomes 2.
		month.setCurrentItem(-1);
		assertEquals(11, month.getCurrentItem());
		month.setCurrentItem(14);
		assertEquals(2, month.getCurrentItem());

		// A day list shorter than the current index moves the wheel to its last day.
		month.setCurrentItem(11);
		// Index 11 is beyond the new 0..3, so the expected index is 3.
		month.setAdapter(new NumericWheelAdapter(1, 4));
		assertEquals(3, month.getCurrentItem());
	}

	@Test
	public void aDragPastTheLastItemWrapsAndATapPicksTheRowBelow() {
		TimeWheelView month = new TimeWheelView(context);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		month.setCyclic(true);
		month.setCurrentItem(11);
		// Both onChanged overloads are implemented, but the expected list at the drag check holds
		// no "wheel changed" entry, so only the TimeWheelView overload is expected to fire.
		month.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				events.add("wheel changed");
			}

			@Override
			public void onChanged(TimeWheelView wheel, int oldValue, int newValue) {
				events.add("changed " + oldValue + ">" + newValue);
			}
		});
		month.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				events.add("wheel started");
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				events.add("wheel finished");
			}

			@Override
			public void onScrollingStarted(TimeWheelView wheel) {
				events.add("started");
			}

			@Override
			public void onScrollingFinished(TimeWheelView wheel) {
				events.add("finished");
			}
		});
		// Used as the height of one row, both for the one-item drag and for sizing the province
		// wheel to five rows.
		int itemHeight = (int) (month.TEXT_SIZE * 1.8f);
		// Slow moves: past the touch slop, then one whole item upwards, which brings the next item.
		touch(month, MotionEvent.ACTION_DOWN, 400, 0);
		touch(month, MotionEvent.ACTION_MOVE, 370, 1000);
		touch(month, MotionEvent.ACTION_MOVE, 370 - itemHeight, 2000);
		touch(month, MotionEvent.ACTION_UP, 370 - itemHeight, 3000);
		// Moving up one item from 11 on a cyclic 12-item wheel gives (11 + 1) mod 12 = 0.
		assertEquals(0, month.getCurrentItem());
		assertEquals("[started, changed 11>0, finished]", events.toString());

		WheelView province = new WheelView(context);
		// Three fixed names; an index outside 0..2 would throw from the array lookup.
		province.setViewAdapter(new AbstractWheelTextAdapter(context) {
			@Override
			public int getItemsCount() {
				return 3;
			}

			@Override
			public CharSequence getItemText(int index) {
				return new String[]{"北京", "天津", "河北"}[index];
			}
		});
		province.addItemClickListener(new OnWheelClickListener() {
			@Override
			public void onItemClick(WheelView wheel, int itemIndex) {
				events.add("clicked " + itemIndex + " now " + wheel.getCurrentItem());
			}
		});
		// Exact specs of 300 by five rows let the wheel lay out without a parent, so the tap
		// position below maps onto rows.
		province.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(5 * itemHeight, View.MeasureSpec.EXACTLY));
		province.layout(0, 0, 300, 5 * itemHeight);
		// y = 3 * itemHeight is the lower edge of the third (middle) row; the test expects the row
		// below it, item 1.
		touch(province, MotionEvent.ACTION_DOWN, 3 * itemHeight, 0);
		touch(province, MotionEvent.ACTION_UP, 3 * itemHeight, 100);
		assertEquals(1, province.getCurrentItem());
		// The listener already reads 1 as the current item, so the selection is made before
		// onItemClick runs.
		assertEquals("clicked 1 now 1", events.get(events.size() - 1));
	}

	/**
	 * Builds the event at x 100 with down time 0; dispatch runs synchronously, so the event can be
	 * recycled straight after.
	 */
	private static void touch(View view, int action, float y, long time) {
		MotionEvent event = MotionEvent.obtain(0, time, action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
