/*
 * Web-view screen for one subscription entry: startActivity puts the entity into the intent under
 * "entity", and SubscribeDetailFragment reads it back from there.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.web.WebviewActivity;

/**
 * 订阅详情界面
 */
public class SubscribeDetailActivity extends WebviewActivity {

    private SubscribeDetailFragment fragment;

    public static void startActivity(Context context, ArticleColumnEntity entity) {
        Intent intent = new Intent(context, SubscribeDetailActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        if (fragment == null) {
            fragment = new SubscribeDetailFragment();
        }
        setInstanceFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at Back; the activity closes only when no fragment
        // exists or onBack returns false.
        if (fragment == null || !fragment.onBack()) {
            super.onBackPressed();
        }
    }
}
