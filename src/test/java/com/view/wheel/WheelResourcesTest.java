/*
 * Checks under Robolectric that the wheel package's R ids equal the app's R ids, and that the
 * application context resolves them: the app name string, and both wheel drawables by entry name
 * and as loadable drawables.
 */
package com.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The committed wheel R names fixed ids; the app's resource table must answer them. */
@RunWith(RobolectricTestRunner.class)
public class WheelResourcesTest {

	@Test
	public void pinnedIdsResolveThroughAContext() {
		Context context = RuntimeEnvironment.getApplication();
		// R here is the same-package com.view.wheel.R, so if its id differed from the app's, every
		// lookup below would hit another entry or none.
		assertEquals(com.elvinix.tagsay.R.string.app_name, R.string.app_name);
		assertEquals("Tagsay", context.getString(R.string.app_name));
		// The entry name proves the id maps to wheel_bg itself; the getDrawable check further down
		// proves that entry also loads as a drawable.
		assertEquals("wheel_bg", context.getResources().getResourceEntryName(R.drawable.wheel_bg));
		assertEquals("wheel_val", context.getResources().getResourceEntryName(R.drawable.wheel_val));
		assertNotNull(ContextCompat.getDrawable(context, R.drawable.wheel_bg));
		assertNotNull(ContextCompat.getDrawable(context, R.drawable.wheel_val));
	}
}
