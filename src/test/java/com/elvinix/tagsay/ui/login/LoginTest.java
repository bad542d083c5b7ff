/*
 * Drives LoginActivity through its own fields and button under Robolectric and checks both
 * outcomes of a login against seeded account data. The setup logs out, then builds the login
 * screen from the intent that MycenterActivity.startActivity fires, so every test starts logged
 * out. Both tests fill the form through logIn and then await the result, because the outcome of
 * the click is not there at once.
 */
package com.elvinix.tagsay.ui.login;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.StandIn.lastUrlOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.center.MycenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in with an account on the stand-in (seed: 13800000001 / tagsay01, 林晓). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Activity login;

    @Before
    public void openTheCentreLoggedOut() {
        // Clears any login an earlier test in the run left, so the user is logged out before the
        // personal centre is asked to open.
        UserManger.getInstance().logout(false, null);
        Application app = RuntimeEnvironment.getApplication();
        MycenterActivity.startActivity(app);
        // The intent fired by MycenterActivity.startActivity is taken from the application's
        // shadow and reused as the login screen's intent, so the screen receives whatever extras
        // that start carried.
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void seededAccountOpensThePersonalCentreWithItsName() throws Exception {
        logIn("13800000001", "tagsay01");
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the intent it found, because a local
        // variable captured by a lambda must be effectively final.
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MycenterActivity.class.getName(), next[0].getComponent().getClassName());
        // The password goes over TLS.
        assertEquals("https://www.appserver.example/api4.php", lastUrlOf("login"));

        // The centre is built from the intent the login fired, so the name check runs against what
        // a successful login actually opens.
        Activity centre = Robolectric.buildActivity(MycenterActivity.class, next[0]).setup().get();
        assertEquals("林晓", ((TextView) centre.findViewById(R.id.tv_center_name)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheStandInsMessage() throws Exception {
        logIn("13800000001", "wrong-password");
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected password must leave no account logged in, not just show the toast.
        assertFalse(UserManger.isAccountLogin());
    }

    /**
     * Fills both fields and clicks, with no waiting, so each caller chooses what to await
     * afterwards.
     */
    private void logIn(String account, String password) {
        ((TextView) login.findViewById(R.id.edt_login_username)).setText(account);
        ((TextView) login.findViewById(R.id.edt_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }
}
