/*
 * Adds a page counter to CommonAdapter and drives it from PulltoRefreshListView refresh and
 * load-more callbacks. Subclasses load the requested page in onSetData, report the total in
 * getListDataNum and show an empty state in onNodataView.
 */
package com.elvinix.tagsay.base;

import android.content.Context;

import com.elvinix.tagsay.view.paging.PulltoRefreshListView;

import java.util.List;

/**
 * 带分页的适配器(重写了方法setDatas)
 *
 */
public abstract class PagingCommonAdapter<T> extends CommonAdapter<T> implements PulltoRefreshListView.OnPullorRefreshListener {
    private int page = 0;

    public PagingCommonAdapter(Context context, int itemLayoutId) {
        // The single layout id is wrapped in a one-element array for the multi-layout base
        // constructor.
        super(context, new int[]{itemLayoutId});

    }

    public PagingCommonAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, new int[]{itemLayoutId});
    }

    public PagingCommonAdapter(Context context,int... itemLayoutId) {
        super(context,itemLayoutId);

    }

    /**
     * 重置数据
     */
    public void resetData() {
        page = 0;
    }

    @Override
    public void setDatas(List<T> mDatas) {
        super.setDatas(mDatas);
        // An empty list triggers the subclass's no-data view.
        if (mDatas.size() == 0) {
            onNodataView();
        }
    }

    @Override
    public void onRefresh(boolean isRefresh) {
        if (isRefresh) {
            resetData();
        } else {
            // Load-more advances only while items remain. With 25 total and 20 shown, page goes
            // from 0 to 1. With 25 shown it stays, and onSetData gets the same page again.
            if (getListDataNum() > getCount()) {
                page++;
            }
        }
        onSetData(page);
    }

    public int getPage() {
        return page;
    }

    /**
     * 列表数据总数
     *
     * @return
     */
    public abstract int getListDataNum();

    /**
     * 无下级节点,或列表没有数据
     */
    protected abstract void onNodataView();

    /**
     * 设置页面数据
     */
    public abstract void onSetData(int page);


}
