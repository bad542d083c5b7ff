/*
 * Drives SideBar and ClearEditText with direct touch events after measuring and laying them out by
 * hand. The SideBar test checks which letter each touch height maps to, that a letter is reported
 * once per entry, and that a touch below the bar gives #. Lifting the finger must hide the popup
 * text. The ClearEditText test checks that the clear icon appears with text and that a tap on it
 * empties the field.
 */
package com.elvinix.tagsay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The letter index beside the contact lists and the clear button of the input fields. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

	/**
	 * JUnit creates one instance per test method, so each test gets a fresh activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void sideBarTellsTheLetterUnderTheFinger() {
		SideBar sideBar = new SideBar(activity);
		TextView dialog = new TextView(activity);
		sideBar.setTextView(dialog);
		final List<String> letters = new ArrayList<String>();
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});
		// 27 letters in 270 pixels: 10 each.
		sideBar.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
		sideBar.layout(0, 0, 30, 270);

		// y 5 and y 8 both fall in the first 10-pixel band, A, and the listener hears A only once.
		touch(sideBar, MotionEvent.ACTION_DOWN, 15, 5);
		touch(sideBar, MotionEvent.ACTION_MOVE, 15, 8);
		// y 25 lies in the third band, from 20 to 30, which gives C, and the dialog shows that
		// letter.
		touch(sideBar, MotionEvent.ACTION_MOVE, 15, 25);
		assertEquals(View.VISIBLE, dialog.getVisibility());
		assertEquals("C", dialog.getText().toString());
		// y 400 is below the 270-pixel bar, and the letter reported is #, the last one.
		touch(sideBar, MotionEvent.ACTION_MOVE, 15, 400);
		touch(sideBar, MotionEvent.ACTION_UP, 15, 400);
		assertEquals("[A, C, #]", letters.toString());
		// ACTION_UP hides the letter popup again.
		assertEquals(View.INVISIBLE, dialog.getVisibility());
	}

	@Test
	public void clearEditTextEmptiesOnItsButton() {
		LinearLayout root = new LinearLayout(activity);
		ClearEditText editText = new ClearEditText(activity);
		root.addView(editText, new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT));
		activity.setContentView(root);
		editText.requestFocus();
		// Index 2 of getCompoundDrawables is the right-hand drawable, where the clear icon sits,
		// and it is absent while there is no text.
		assertNull(editText.getCompoundDrawables()[2]);

		editText.setText("tagsay");
		assertNotNull(editText.getCompoundDrawables()[2]);
		assertEquals("tagsay", editText.getDate());
		// Layout gives the field its 300-pixel width, so touch x values can be placed against the
		// icon at the right edge.
		root.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 300, 200);

		// A tap on the text keeps it; a tap on the button at the right end clears it.
		touch(editText, MotionEvent.ACTION_UP, 20, 10);
		assertEquals("tagsay", editText.getDate());
		// This x lies just inside the right padding, on the icon. Only an ACTION_UP is sent.
		touch(editText, MotionEvent.ACTION_UP, 300 - editText.getPaddingRight() - 2, 10);
		assertEquals("", editText.getDate());
		assertNull(editText.getCompoundDrawables()[2]);
	}

	/**
	 * Builds a single-pointer event at (x, y) with time 0, dispatches it and recycles it.
	 */
	private static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
