/*
 * Hosts the tag-sorting screen. startActivity launches it from any Context, initView fills the
 * body with a TagsSortFragment, and initValue shows the header bar with the sorting title.
 */
package com.elvinix.tagsay.ui.taiziyuan.tags;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class TagsSortActivity extends BaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TagsSortActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView() {
        setInstanceFragment(TagsSortFragment.class);
    }

    @Override
    protected void initValue() {
        setHeadVisable(true);
        setTitle(R.string.text_tags_sort_title);
    }
}
