/*
 * Hosts the friend-picking screen for sharing. initView shows the header and puts a new
 * ArticleShareFriendlistFragment into the base container, and initValue sets the title. The
 * fragment reads the launching intent and sets up the send button itself.
 */
package com.elvinix.tagsay.sort.article;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class ArticleShareFriendlistActivity extends BaseActivity {
    @Override
    protected void initView() {

        setHeadVisable(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_base, new ArticleShareFriendlistFragment());
        transaction.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.title_sel_share_friend);
    }

    @Override
    protected void initEvent() {

    }
}
