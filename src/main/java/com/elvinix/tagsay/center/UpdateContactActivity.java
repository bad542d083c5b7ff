package com.elvinix.tagsay.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.main.UploadContact;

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
            public void onClick(View view) {
                //更新通讯录
                UploadContact.uploadContactList(UpdateContactActivity.this);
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
