/*
 * Restores a saved login while the device reports no network, then opens the make menu on
 * MainActivity and its business-card entry. It checks that CardDetailActivity starts, does not
 * finish itself and attaches its web view. The click helper finds a view by the text of a string
 * resource and, when that view has no click listener, clicks its parent instead.
 */
package com.elvinix.tagsay.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.user.LoginBean;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The make menu on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MakeMenuTest {

	@Test
	public void cardEntryOpensTheCardScreen() {
		// A user who logged in before comes back offline: the saved login is taken up again.
		Context app = RuntimeEnvironment.getApplication();
		// Only the uid is set; setData places this entity inside the LoginBean that is saved.
		UserEntity user = new UserEntity();
		user.setUid("7");
		LoginBean login = new LoginBean();
		login.setData(user);
		SharedManager.putLoginInfo(login);
		// A null active network makes the device look offline before autoLogin runs.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		UserManger.getInstance().autoLogin(null);
		// Lets the work that autoLogin posted run before the login state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(UserManger.isAccountLogin());

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.string.text_make);
		click(main, R.string.text_make_business_card);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(CardDetailActivity.class.getName(), started.getComponent().getClassName());

		Activity card = Robolectric.buildActivity(CardDetailActivity.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The card screen must still be open after setup and the posted work have run.
		assertFalse(card.isFinishing());
		assertTrue(card.findViewById(R.id.wv_url).isAttachedToWindow());
	}

	/** Taps the view that shows the text, or the button that holds it. */
	private static void click(Activity activity, int text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
		// Exactly one match is required, so an ambiguous label fails here instead of clicking the
		// wrong view.
		assertEquals(1, views.size());
		View view = views.get(0);
		// Only one level up is tried; a label nested deeper than its clickable parent gets a click
		// with no listener behind it.
		if (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		// Runs what the click posted, so a popup or a started activity exists before the next
		// lookup.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
