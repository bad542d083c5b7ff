/*
 * Screen that shows LocalDirFragment inside fl_base and drives the fragment's manage mode from the
 * header's right button. The title comes from the "title" intent extra and falls back to
 * R.string.f_test when that extra is missing or empty.
 */
package com.elvinix.tagsay.sort.local;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class LocalDirActivity extends BaseActivity {

    LocalDirFragment fragment = new LocalDirFragment();

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is kept in a field because the right-button listener calls into this same
        // instance.
        ft.replace(R.id.fl_base, fragment);
        ft.commit();
    }

    @Override
    protected void initValue() {
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setCurTitle(R.string.f_test);
        } else {
            setCurTitle(title);
        }

        setRightBtnText(getString(R.string.manager));
        setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button follows the fragment's state. The first tap shows the checkboxes and
                // relabels the button as delete. The next tap passes the checked files to the
                // fragment's delete, which ends check mode, and restores the manager label.
                if (!fragment.isShowDelete()) {
                    setRightBtnText(getString(R.string.delete));
                    fragment.showDelete();
                } else {
                    setRightBtnText(getString(R.string.manager));
                    fragment.delete();
                }
            }
        });
    }

    @Override
    protected void initEvent() {

    }
}
