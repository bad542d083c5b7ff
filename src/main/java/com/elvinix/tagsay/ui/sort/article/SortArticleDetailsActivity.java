/*
 * Hosts the article details screen: it shows the header with a fixed title string and fills the
 * base container with a new SortArticleDetailsFragment, which does all of the loading and menu
 * handling.
 */
package com.elvinix.tagsay.ui.sort.article;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * <p>文章详情类<p>
 */
public class SortArticleDetailsActivity extends BaseActivity {

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new SortArticleDetailsFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_sort_article_details);
    }
}
