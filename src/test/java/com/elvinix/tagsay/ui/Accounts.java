package com.elvinix.tagsay.ui;

import static com.elvinix.tagsay.StandIn.await;

import android.app.Activity;
import android.app.Fragment;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;

/** What the stand-in tests share: a seeded account logged in through UserManger, and a warning dialog confirmed. */
public class Accounts {

    /** Logs out whoever is in, then logs in with the account and waits for the app's refresh after it. */
    public static void logIn(String phone, String password) throws Exception {
        UserManger.getInstance().logout(false, null);
        final boolean[] in = {false};
        UserManger.getInstance().login(phone, password, false, false, new UserManageCallback() {
            @Override
            public void onLoginSuccess() {
                in[0] = true;
            }
        });
        await(() -> in[0]);
    }

    /** Presses "yes" on the WarnDialog that the activity shows. */
    public static void confirm(Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof WarnDialog) {
                fragment.getView().findViewById(R.id.btn_yes).performClick();
            }
        }
    }
}
