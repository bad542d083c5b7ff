/*
 * Hosts the graphic list screen. A static launcher refuses a null context, and the BaseActivity
 * hooks then show the header, embed ArticleListFragment and set the graphic title.
 */
package com.elvinix.tagsay.ui.make;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.utils.ToastUtil;

public class ArticleListActivity extends BaseActivity {

    public static void startActivity(Context context) {
        // Without a context nothing can be started, so the user is asked to reopen the page and
        // the failure is logged instead of throwing.
        if (context == null) {
            ToastUtil.show("context丢失，请重新打开该页面");
            Log.e("ArticleListActivity", "startActivity失败， context is null");
            return;
        }

        Intent intent = new Intent(context, ArticleListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        setInstanceFragment(ArticleListFragment.class);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_make_graphic);
    }

    @Override
    protected void initEvent() {

    }
}
