/*
 * Reuses ArticleListFragment's list, swipe menu, move and delete handling for reprints. It changes
 * only the row layout, the item type requested from MakesManager (8 instead of 7) and the screen
 * opened by the add action.
 */
package com.elvinix.tagsay.ui.make;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.ui.make.repint.MakeReprintActivity;

public class ReprintListFragment extends ArticleListFragment {
    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_item_make_reprint;
    }

    @Override
    public void onInitData() {
        initMakesManager();
        if (GsonHttpUtil.isNetworkConnecting()) {
            // The connectivity check picks the flag pairing exactly as the parent does, only with
            // type 8.
            mMakesManager.getData(8, false, true);
        } else {
            mMakesManager.getData(8, true, false);
        }
    }

    @Override
    public void refreshData() {
        mMakesManager.getData(8, false, true);
    }

    @Override
    public void addArticle() {
        MakeReprintActivity.startActivity(getActivity(), 0);
    }
}
