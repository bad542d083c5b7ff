/*
 * Screen that shows ContactsListFragment below a white header titled with the address book string;
 * it opens only for a logged-in account.
 */
package com.elvinix.tagsay.ui.contacts;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.manager.user.UserManger;

public class ContactsListActivity extends BaseActivity {

    /**
     * When UserManger reports no logged-in account, this call starts nothing.
     */
    public static void startActivity(Context context) {
        if (UserManger.isAccountLogin()) {
            Intent intent = new Intent(context, ContactsListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.include_mainhead_white;
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        setTitle(R.string.address_book);
        // The fragment supplies all the content, so initValue and initEvent are left empty.
        setInstanceFragment(ContactsListFragment.class);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }
}
