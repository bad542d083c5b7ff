/*
 * Starts the app the way a launcher does. It checks the Application class, asks the package
 * manager for the launch intent, resolves that intent's component to an Activity subclass and
 * builds it with Robolectric. With nobody logged in, it then checks the two tab labels and that
 * exactly one view carries the make text, and waits until the feed shows a seeded site title.
 * Finally SeededLogin.drawn renders the whole window, with native graphics switched on for the
 * class.
 */
package com.elvinix.tagsay.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.StandIn;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.SeededLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * The start: the app's Application, then the launcher activity from its launcher intent, drawn to
 * target/screens/main.png. Run alone with `mvn -B test -Dtest=MainActivityStartTest`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStartTest {

	@Test
	public void launcherShowsTheTwoTabsAndTheMakeButton() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The manifest's Application must be Assistant, so the app-level setup ran before any
		// activity.
		assertTrue(app instanceof Assistant);
		// A start with nobody logged in, whatever an earlier test of the run left.
		UserManger.getInstance().logout(false, null);

		// getLaunchIntentForPackage returns null when no activity is declared as a launcher, and
		// assertNotNull stops the test there.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull(launch);
		// asSubclass throws ClassCastException at once if the launcher class is not an Activity,
		// instead of failing later inside buildActivity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs the tasks posted to the main thread during setup, so views filled in by them exist
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class, activity.getClass());

		TextView discover = (TextView) activity.findViewById(R.id.tv_taielement);
		TextView home = (TextView) activity.findViewById(R.id.tv_taikongcang);
		assertTrue(discover.isShown() && home.isShown());
		assertEquals(activity.getString(R.string.text_titanium), discover.getText().toString());
		assertEquals(activity.getString(R.string.text_taikongcang), home.getText().toString());
		View root = activity.getWindow().getDecorView();
		ArrayList<View> make = new ArrayList<View>();
		// With FIND_VIEWS_WITH_TEXT a view matches when its text contains the given text, case
		// ignored, so requiring size 1 also rules out a second view that merely contains the make
		// label.
		root.findViewsWithText(make, activity.getString(R.string.text_make), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, make.size());
		assertTrue(make.get(0).isShown());

		// The feed's first tag (科技, seeded) shows its first seeded site once the stand-in answered.
		final View feed = activity.findViewById(R.id.vp_fragments);
		// The feed fills only after a reply arrives, so the lookup is repeated; a fresh list on
		// each pass keeps matches from an earlier pass from counting.
		StandIn.await(() -> {
			ArrayList<View> site = new ArrayList<View>();
			feed.findViewsWithText(site, "钛极客", View.FIND_VIEWS_WITH_TEXT);
			return !site.isEmpty() && site.get(0).isShown();
		});

		// The decor view is passed, so the picture covers the whole window and not only the
		// content area.
		SeededLogin.drawn(root, "main");
	}
}
