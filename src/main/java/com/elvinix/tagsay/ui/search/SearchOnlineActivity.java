/*
 * Opens a screen that hosts SearchOnlineFragment and shows the header with the online-search
 * title.
 */
package com.elvinix.tagsay.ui.search;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class SearchOnlineActivity extends BaseActivity {
    /**
     * The "keyword" and "searchType" extras are read back by SearchOnlineFragment through
     * getIntent(), so these keys must match there.
     */
    public static void startActivity(Context context, String keyword, int searchType) {
        Intent intent = new Intent(context, SearchOnlineActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("searchType", searchType);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        setInstanceFragment(SearchOnlineFragment.class);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_search_online_title);
    }

    @Override
    protected void initEvent() {

    }
}
