package com.elvinix.tagsay.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 分享给联系人
 *
 * Hosts Share2ContactsFragment, which reads what to share or forward from this activity's intent
 * and puts the send button on the header.
 */
public class Share2ContactsActivity extends BaseActivity {

    /**
     * Shares a link: the extras are the ones Share2ContactsFragment reads.
     */
    public static void startActivity(Context context, String url, String title, String text, String imgUrl) {
        Intent intent = new Intent(context, Share2ContactsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new Share2ContactsFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.title_sel_share_friend);
    }

    @Override
    protected void initEvent() {

    }
}
