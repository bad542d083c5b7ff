/*
 * Exercises the singleton activity stack with a main screen and plain activities, in one ordered
 * sequence where each step depends on the state the earlier steps left. Pushing an activity that
 * is already stacked does not make it current. pop only drops an entry, while popActivity also
 * finishes it. popAllActivityExceptOne keeps only instances of the given class, and popAllActivity
 * finishes the rest and leaves the stack empty.
 */
package com.elvinix.tagsay.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activity stack: the last pushed is current, pop only forgets, the pop*Activity calls finish. */
@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

	/**
	 * A class of its own lets popAllActivityExceptOne tell the main screen apart from the plain
	 * Activity instances.
	 */
	public static class MainScreen extends Activity {
	}

	@Test
	public void keepsTheStackInOrderAndFinishesWhatItPops() {
		ActivityManager manager = ActivityManager.getInstance();
		Activity main = Robolectric.buildActivity(MainScreen.class).create().get();
		Activity a = Robolectric.buildActivity(Activity.class).create().get();
		Activity b = Robolectric.buildActivity(Activity.class).create().get();
		manager.pushActivity(main);
		manager.pushActivity(a);
		manager.pushActivity(b);
		// a is pushed a second time, yet b stays current.
		manager.pushActivity(a);
		assertSame(b, manager.currentActivity());

		manager.pop(b);
		assertSame(a, manager.currentActivity());
		assertFalse(b.isFinishing());

		manager.pushActivity(b);
		manager.popActivity(b);
		assertTrue(b.isFinishing());
		assertSame(a, manager.currentActivity());

		// The previous b is already finishing, so a fresh activity is pushed in its place.
		manager.pushActivity(b = Robolectric.buildActivity(Activity.class).create().get());
		manager.popAllActivityExceptOne(MainScreen.class);
		assertTrue(a.isFinishing() && b.isFinishing());
		assertFalse(main.isFinishing());
		assertSame(main, manager.currentActivity());

		manager.popAllActivity();
		assertTrue(main.isFinishing());
		assertNull(manager.currentActivity());
	}
}
