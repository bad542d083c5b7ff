/*
 * Handles a paged list response: with retcode 1 and rows present, it gives the total and the rows
 * to the list view and signals success; with an empty page it calls onNoData.
 */
package com.elvinix.CinemaMode;

import com.elvinix.tagsay.bean.ArrayBean;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;

public abstract class OnPagingSuccessListener<T extends ArrayBean> extends OnSuccessListener {
    private PulltoRefreshListView mListView;

    public OnPagingSuccessListener(PulltoRefreshListView listView) {
        mListView = listView;
    }

    abstract public void onNoData();

    @Override
    public void onSuccess(Object result) {
        T t = (T) result;
        // Any other retcode is ignored, leaving the view untouched.
        if (t.getRetcode() == 1) {
            if (t.getDataSize() != 0) {
                int total = t.getTotal();
                mListView.setmDataNum(total);
                mListView.setmList(t.getData());
                mListView.onSuccess();
            } else {
                onNoData();
            }
        }
    }
}
