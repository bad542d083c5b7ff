/*
 * Hosts SelectNavListFragment for picking items. Callers build the launch intent with
 * getStartActivity, which carries the selection limit and the items already picked, and the
 * fragment sends its picks back as this activity's result. Back presses go to the fragment first
 * so it can climb one directory.
 */
package com.elvinix.tagsay.ui.nav;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

import java.util.ArrayList;

public class SelectNavListActivity extends BaseActivity {

    private SelectNavListFragment selectNavListFragment;

    /**
     * The extra keys "maxCount" and "selects" are the ones the fragment reads in initValue.
     */
    public static Intent getStartActivity(Activity context, int maxCount, ArrayList<Parcelable> mSelect) {
        Intent intent = new Intent(context, SelectNavListActivity.class);
        intent.putExtra("maxCount", maxCount);
        intent.putParcelableArrayListExtra("selects", mSelect);
        return intent;
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        setCurTitle(R.string.text_qrcode_sort_select);

        if (selectNavListFragment == null) {
            selectNavListFragment = new SelectNavListFragment();
        }

        setInstanceFragment(selectNavListFragment);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onBackPressed() {
        // canBack moves up one directory and returns true when it did. Only at the root does back
        // fall through and close the activity.
        if (selectNavListFragment != null && selectNavListFragment.canBack()) {
            ;
        } else {
            super.onBackPressed();
        }
    }
}
