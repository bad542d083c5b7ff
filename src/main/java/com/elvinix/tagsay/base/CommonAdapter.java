/*
 * Gives ListView screens a generic adapter that subclasses complete by implementing convert.
 * getView picks a layout by using getItemViewType as an index into the layout id array and gets a
 * ViewHolder for that layout. It then hands the holder and the row's item to convert and returns
 * the holder's view. The data list is held by reference and may be null, in which case the adapter
 * reports no rows.
 */
package com.elvinix.tagsay.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 通用适配器, 内部使用{@link ViewHolder}。
 * <p/>
 * 可传入多个item布局: getItemViewType(position) 的返回值就是布局数组的下标(默认0),
 * 子类重写 getItemViewType 来选择布局。超出数据范围的位置 getItem 返回null。
 *
 * @param <T> item bean
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * Adapter 上下文
     */
    protected Context mContext;
    /**
     * 布局加载器
     */
    protected LayoutInflater mInflater;
    /**
     * 数据列表
     */
    protected List<T> mDatas;
    /**
     * item 布局文件, 下标即 view type
     */
    protected final int[] mItemLayoutIds;

    /**
     * Starts from an empty mutable list, so getCount is 0 until data is set.
     */
    public CommonAdapter(Context context, int... itemLayoutIds) {
        this(context, new ArrayList<T>(), itemLayoutIds);
    }

    /**
     * The given list is stored by reference; changes the caller makes to it appear once
     * notifyDataSetChanged runs.
     */
    public CommonAdapter(Context context, List<T> mDatas, int... itemLayoutIds) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.mItemLayoutIds = itemLayoutIds;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas != null && position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per layout id; getItemViewType must return 0 to length-1, or the array
        // lookup in getViewHolder throws.
        return mItemLayoutIds.length;
    }

    @Override
    public int getItemViewType(int position) {
        // The default always uses the first layout; a subclass given layouts {a, b} returns 1 for
        // the rows that use b.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = getViewHolder(position, convertView, parent);
        // getItem returns null for a position outside the list, so convert can receive a null
        // item.
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 获取ViewHolder, 布局按 getItemViewType(position) 选择
     */
    protected ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // The recycled convertView is passed along with the layout id chosen for this position.
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutIds[getItemViewType(position)], position);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 替换数据, 刷新由调用者 notifyDataSetChanged
     */
    public void setDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 填充item数据
     *
     * @param helper
     * @param item
     */
    public abstract void convert(ViewHolder helper, T item);
}
