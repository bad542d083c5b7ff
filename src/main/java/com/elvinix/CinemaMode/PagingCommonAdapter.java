/*
 * Keeps the page number for a pull-to-refresh list and turns refresh events into onSetData calls:
 * pulling down restarts at page 0 and pulling up may advance a page.
 */
package com.elvinix.CinemaMode;

import android.content.Context;

import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;

import java.util.List;

public abstract class PagingCommonAdapter<T> extends CommonAdapter<T> implements PulltoRefreshListView.OnPullorRefreshListener {
    private int page = 0;

    public PagingCommonAdapter(Context context, int layout) {
        super(context, new int[]{layout});
    }

    public PagingCommonAdapter(Context context, List<T> t, int layoutId) {
        super(context, t, new int[]{layoutId});
    }

    public void resetData() {
        page = 0;
    }

    @Override
    public void onRefresh(boolean isPullorRefresh) {
        if (isPullorRefresh) {// 下拉刷新
            resetData();
        } else {//  上拉加载
            // The page advances only while the reported total exceeds the rows shown; with total
            // 25 and 20 rows the page goes from 0 to 1, but with 20 of 20 the same page is
            // requested again.
            if (getListDataNum() > getCount()) {
                page++;
            }

        }
        onSetData(page);

    }

    public int getPage() {
        return page;
    }

    public abstract int getListDataNum();

    protected abstract void onNodataView();

    public abstract void onSetData(int page);
}
