/*
 * Hosts the reprint list screen. The static launcher refuses a null context with a toast and a log
 * entry, and the lifecycle hooks show the header, embed ReprintListFragment and set the reprint
 * title.
 */
package com.elvinix.tagsay.ui.make;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.utils.ToastUtil;

public class ReprintListActivity extends BaseActivity {

    public static void startActivity(Context context) {
        // Nothing can be started without a context, so the user is asked to reopen the page.
        if (context == null) {
            ToastUtil.show("context丢失，请重新打开该页面");
            Log.e("ReprintListActivity", "startActivity失败， context is null");
            return;
        }

        Intent intent = new Intent(context, ReprintListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        setInstanceFragment(ReprintListFragment.class);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_make_reprint);
    }

    @Override
    protected void initEvent() {

    }
}
