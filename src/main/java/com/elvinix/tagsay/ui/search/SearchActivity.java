/*
 * Hosts the search screen in one of two fragments, picked from the searchType intent extra that
 * the startActivity helpers set. Type 3 gets a white header layout and SearchSubFragment. Any
 * other value, or no extra (read as 0), keeps the base header, tints the status bar blue and hosts
 * SearchFragment.
 */
package com.elvinix.tagsay.ui.search;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class SearchActivity extends BaseActivity {

    /**
     * Puts no searchType extra, so this launch takes the default type 0 path.
     */
    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }
    public static void startActivity(Context context, String keyword,int searchType) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("searchType",searchType);
        context.startActivity(intent);
    }

    @Override
    public int getTitleLayoutId() {
        // search type 3 shows only subscriptions
        if (3==getIntent().getIntExtra("searchType",0)) {
            return R.layout.include_mainhead_white;
        }else{
            return super.getTitleLayoutId();
        }
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        if(3==getIntent().getIntExtra("searchType",0)){
            setInstanceFragment(SearchSubFragment.class);
        }else {
            getTintManager().setStatusBarTintColor(getResources().getColor(R.color.customer_blue));
            setInstanceFragment(SearchFragment.class);
        }
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }
}
