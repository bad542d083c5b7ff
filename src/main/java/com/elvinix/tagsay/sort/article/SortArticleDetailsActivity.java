/*
 * Shows the article details screen. initView makes the header visible and replaces the contents of
 * the base container with a new SortArticleDetailsFragment, and initValue sets the screen title.
 */
package com.elvinix.tagsay.sort.article;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class SortArticleDetailsActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_base, new SortArticleDetailsFragment());
        transaction.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_sort_article_details);
    }

    @Override
    protected void initEvent() {

    }
}
