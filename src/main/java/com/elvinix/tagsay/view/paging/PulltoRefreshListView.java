/*
 * Wraps the pull-to-refresh list so that a caller drives paged loading through one callback. A
 * pull down sets the refresh flag and a pull up clears it, and each then passes the flag to the
 * registered OnPullorRefreshListener. The caller stores the fetched page with setmList and the
 * expected total with setmDataNum, then calls onSuccess or onFail. setAdapter must run first,
 * because both result paths use the adapter it stores.
 */
package com.elvinix.tagsay.view.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.PagingCommonAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @描述: 上拉下来listview的包装类
 */
public class PulltoRefreshListView<T> extends PullToRefreshListView implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private Context mContext;
    //开始加载加载页面数量
    private int mDataNum;
    //适配器
    private CommonAdapter<T> mAdapter;
    //更新数据量
    private List<T> mList = new ArrayList<T>();
    //刷新回调函数
    private OnPullorRefreshListener mListener;
    //刷新
    private boolean mIsRefresh = true;
    /**
     * 当前适配器中的数据数量
     */
    private int mCurListSize;

    /**
     * 是否显示上一次刷新时间
     */
    private boolean showLoad = true;


    /**
     * Receives true for a pull down and false for a pull up; the implementer loads that page and
     * answers with onSuccess or onFail.
     */
    public interface OnPullorRefreshListener {
        void onRefresh(boolean isRefresh);
    }

    public PulltoRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PulltoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PulltoRefreshListView(Context context, Mode mode) {
        super(context, mode);
        init(context);
    }

    public PulltoRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        setOnRefreshListener(this);
    }


    /**
     * 加载成功
     */
    public void onSuccess() {
        // With no positive total, only the refresh indicator is stopped; the adapter data and the
        // pull mode stay unchanged.
        if (mDataNum <= 0) {
            //间隔为空或小于0，不上拉下滑
            onRefreshComplete();
        } else {
            // Data is applied only while the recorded size differs from the total; for example, a
            // total of 20 with 10 items shown applies the new page and records the adapter's new
            // size.
            if (mDataNum != mCurListSize) {
                setDataState();
                mCurListSize = mAdapter.getDatas().size();
            }

            if (mDataNum == mCurListSize) {

                // Once every item is shown, the recorded size is reset to 0 so that the next
                // success applies its data again, and pull up is switched off.
                mCurListSize = 0;
                setMode(Mode.PULL_DOWN_TO_REFRESH);
            } else {

                // Fewer items than the total, for example 10 of 20, keeps pull up enabled for the
                // next page.
                setMode(Mode.BOTH);
            }
        }
    }

    /**
     * 加载失败
     */
    public void onFail(boolean isShowToast) {
        // A failed pull down empties the list, while a failed pull up keeps the items already
        // shown.
        if (mIsRefresh) {
            mList.clear();
            mAdapter.setDatas(mList);
            mAdapter.notifyDataSetChanged();
        }
        onRefreshComplete();
    }

    public void onFail() {
        onFail(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mListener != null) {
            mIsRefresh = true;
            if (showLoad) {
                String label = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:" + label);
            } else {
                getLoadingLayoutProxy().setLoadingDrawable(null);
            }
            mListener.onRefresh(mIsRefresh);
        }
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mListener != null) {
            mIsRefresh = false;
            mListener.onRefresh(mIsRefresh);
        }
    }


    /**
     * 加载同意数据
     */
    public void setDataState() {


        // A pull down replaces the adapter's data with the fetched page; a pull up appends the
        // page to the adapter's current list.
        if (mIsRefresh) {
            mAdapter.setDatas(mList);
        } else {
            mAdapter.getDatas().addAll(mList);
        }
        mAdapter.notifyDataSetChanged();
        onRefreshComplete();
    }


    /**
     * 设置上下拉处理接口
     *
     * @param listener
     */
    public void setOnPullorRefreshListener(OnPullorRefreshListener listener) {
        this.mListener = listener;
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        // An adapter that is not a CommonAdapter makes this cast throw ClassCastException.
        mAdapter = (CommonAdapter<T>) adapter;
        super.setAdapter(adapter);
    }


    public void setPagingCommonAdapter(PagingCommonAdapter pagingCommonAdapter) {
        setAdapter(pagingCommonAdapter);
        // The same object serves as the list adapter and as the pull callback.
        setOnPullorRefreshListener(pagingCommonAdapter);

    }


    public int getDataNum() {
        return mDataNum;
    }

    public void setmDataNum(int mDataNum) {
        this.mDataNum = mDataNum;
    }

    public List<T> getmList() {
        return mList;
    }

    public void setmList(List<T> mList) {
        this.mList = mList;
    }

    public void setmIsRefresh(boolean mIsRefresh) {
        this.mIsRefresh = mIsRefresh;
    }

    public void setShowLoad(boolean showLoad) {
        this.showLoad = showLoad;

        // Removing the drawable here hides the loading icon at once; onPullDownToRefresh removes
        // it again on each pull while showLoad is false.
        if (!showLoad) {
            getLoadingLayoutProxy().setLoadingDrawable(null);
        }
    }
}
