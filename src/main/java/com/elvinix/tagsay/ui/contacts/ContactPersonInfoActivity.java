/*
 * Hosts ContactPersonInfoFragment in the base frame with the header shown and the my-info title.
 * Other screens open it through startActivity, which passes a UserEntity under the "entity" extra.
 */
package com.elvinix.tagsay.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.user.UserEntity;

public class ContactPersonInfoActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new ContactPersonInfoFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_title_myinfo);
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Putting the entity into the intent through putExtra requires UserEntity to be Parcelable or
     * Serializable for this call to compile.
     */
    public static void startActivity(Context context, UserEntity entity) {
        Intent intent = new Intent(context, ContactPersonInfoActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }
}
