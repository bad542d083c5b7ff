package com.elvinix.tagsay.ui;

import static com.elvinix.tagsay.StandIn.await;

import android.app.Activity;
import android.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.contact.ContactManagerCallback;
import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.contacts.ContactsListActivity;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * What the stand-in tests share: a seeded account logged in through UserManger, a warning dialog confirmed, the
 * contact list as the stand-in holds it.
 */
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

    /** The contact list screen after the app's sync with the stand-in: the row with that name, or null. */
    public static ContactEntity listed(String name) throws Exception {
        final boolean[] synced = {false};
        ContactManager.refreshData(new ContactManagerCallback() {
            @Override
            public void onGetAllData(List<ContactEntity> contacts, List<GroupEntity> groups) {
                synced[0] = true;
            }
        });
        await(() -> synced[0]);
        ListAdapter rows = ((ListView) Robolectric.buildActivity(ContactsListActivity.class).setup().get()
                .findViewById(R.id.lv_member)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof ContactEntity && name.equals(((ContactEntity) rows.getItem(i)).getRealname())) {
                return (ContactEntity) rows.getItem(i);
            }
        }
        return null;
    }
}
