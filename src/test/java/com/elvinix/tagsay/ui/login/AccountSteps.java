package com.elvinix.tagsay.ui.login;

import static com.elvinix.tagsay.StandIn.await;
import static com.elvinix.tagsay.StandIn.smsCode;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;

import org.robolectric.Robolectric;

/** Steps that the account tests share. */
public class AccountSteps {

    /** An account of the test's own, registered through the app's own calls and left logged in. */
    public static void register(String phone, String password) throws Exception {
        UserManger.getInstance().logout(false, null);
        final boolean[] sent = new boolean[1];
        UserManger.getInstance().sendCode(phone, false, new UserManageCallback() {
            @Override
            public void onSendCodeSuccess() {
                sent[0] = true;
            }
        });
        await(() -> sent[0]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserManger.getInstance().register(activity, phone, password, "新用户", smsCode(phone), null);
        await(UserManger::isAccountLogin);
    }

    /** The screen that the activity opens next, once the stand-in has answered. */
    public static Intent next(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
