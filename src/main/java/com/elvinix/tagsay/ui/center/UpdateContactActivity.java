/*
 * Shows UpdateContactFragment, which displays the last contact upload time, under the header and
 * the renew-contacts title. A right header button labelled "更新" re-uploads the device contact
 * list.
 */
package com.elvinix.tagsay.ui.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.ui.main.UploadContact;

public class UpdateContactActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new UpdateContactFragment());
        ft.commit();
        setRightBtnText("更新");
        setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new background thread for the upload, so the click handler
                // returns at once; repeated taps start further uploads.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new UploadContact().uploadContactList(UpdateContactActivity.this);
                    }
                }).start();
            }
        });
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_my_renew_book);
    }

    @Override
    protected void initEvent() {

    }
}
