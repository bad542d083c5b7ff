/*
 * Drives the app's own path into the personal centre. It logs the session out, then uses the
 * intent from MycenterActivity.startActivity to build the login screen. It types the account and
 * password, clicks login, and returns a set-up MycenterActivity built from the intent that login
 * starts.
 */
package com.elvinix.tagsay.ui.center;

import static com.elvinix.tagsay.StandIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The personal centre, reached as the app reaches it: logged out, then an account typed into the login screen. */
class LoggedIn {

    static Activity centre(String account, String password) throws Exception {
        // Logging out first puts every call in the same starting state, whatever account an
        // earlier test left logged in.
        UserManger.getInstance().logout(false, null);
        Application app = RuntimeEnvironment.getApplication();
        MycenterActivity.startActivity(app);
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.edt_login_username)).setText(account);
        ((TextView) login.findViewById(R.id.edt_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        // The intent is captured inside the condition because getNextStartedActivity takes it off
        // the queue, so a second call would not return it.
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MycenterActivity.class, next[0]).setup().get();
    }
}
