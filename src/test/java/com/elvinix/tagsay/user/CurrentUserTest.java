/*
 * Logs out, starts the personal center, builds the login screen from the intent that call started,
 * then fills and submits the login form. After waiting for an account login, it checks the user
 * model the manager returns. The model must match the stored user id, be the same object on repeat
 * calls and list three groups in a fixed order. After logout it must be replaced.
 */
package com.elvinix.tagsay.user;

import static com.elvinix.tagsay.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.center.MycenterActivity;
import com.elvinix.tagsay.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older contact model of the signed-in user, after a login on the app's screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CurrentUserTest {

	@Test
	public void theSignedInUsersModelLastsUntilLogout() throws Exception {
		UserManger manger = UserManger.getInstance();
		// Starting logged out means the next login goes through the screen, whatever earlier tests
		// left behind.
		manger.logout(false, null);
		Application app = RuntimeEnvironment.getApplication();
		MycenterActivity.startActivity(app);
		// The intent taken from getNextStartedActivity is the one the center call started, and it
		// is used to build the login activity.
		Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		((TextView) login.findViewById(R.id.edt_login_username)).setText("13800000001");
		((TextView) login.findViewById(R.id.edt_login_pwd)).setText("tagsay01");
		login.findViewById(R.id.btn_login).performClick();
		// The login completes asynchronously, so the model is read only after isAccountLogin
		// becomes true.
		await(UserManger::isAccountLogin);

		UserModel user = manger.CurrentUser();
		assertEquals(UserManger.getUserId(), user.UserEntity().getUid());
		// A second call returns the same instance, so the model is cached, not rebuilt on each
		// call.
		assertSame(user, manger.CurrentUser());
		List<String> groups = new ArrayList<>();
		for (SortModel group : user.GroupList) {
			groups.add(group.getName());
		}
		assertEquals(Arrays.asList("新朋友", "群聊", "添加分组"), groups);

		manger.logout(false, null);
		// After logout the manager no longer hands out the cached model.
		assertNotSame(user, manger.CurrentUser());
	}
}
