/*
 * Shows two lists in one ListView, one after the other. Positions from 0 up to the first list's
 * size come from the first list, and later positions come from the second. getView uses that
 * boundary to pick both the row layout (through getViewHolder) and the binding method, convert1 or
 * convert2, which subclasses implement. Null lists are replaced with empty ones so the size
 * arithmetic never meets null.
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
 * ListView 2种Item类型适配器
 * <p/>
 * 内部使用{@link ViewHolder}获取通用ViewHolder
 * 
 * @param <T1> item1 bean
 * @param <T2> item2 bean
 */
public abstract class CommonGeminiAdapter<T1, T2> extends BaseAdapter{
	/**
	 * Adapter 上下文
	 */
	protected Context           mContext;
	/**
	 * 布局加载器
	 */
	protected LayoutInflater    mInflater;
	/**
	 * 数据列表1
	 */
	protected List<T1>          mDatas1;
	/**
	 * 数据列表2
	 */
	protected List<T2>          mDatas2;
	/**
	 * item1 布局文件
	 */
	protected final int         mItemLayoutId1;
	/**
	 * item2 布局文件
	 */
	protected final int         mItemLayoutId2;

	/**
	 * A null list argument is swapped for an empty ArrayList, so the size() calls in the other
	 * methods have a list to work on from the start.
	 */
	public CommonGeminiAdapter(Context context, List<T1> mDatas1, List<T2> mDatas2, int itemLayoutId1, int itemLayoutId2){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas1 = mDatas1;
		if (mDatas1 == null) {
			this.mDatas1 = new ArrayList<T1>();
		}
		this.mDatas2 = mDatas2;
		if (mDatas2 == null) {
			this.mDatas2 = new ArrayList<T2>();
		}
		this.mItemLayoutId1 = itemLayoutId1;
		this.mItemLayoutId2 = itemLayoutId2;
	}

	public CommonGeminiAdapter(Context context, int itemLayoutId1, int itemLayoutId2){
		this(context, new ArrayList<T1>(), new ArrayList<T2>(), itemLayoutId1, itemLayoutId2);
	}

	@Override
	public int getCount(){
		// setDatas1 and setDatas2 can store null, so getCount puts back empty lists before
		// summing. The other methods read mDatas1.size() directly and depend on this having run
		// first.
		if (mDatas1 == null) {
			mDatas1 = new ArrayList<T1>();
		}
		if (mDatas2 == null) {
			mDatas2 = new ArrayList<T2>();
		}
		return mDatas1.size() + mDatas2.size();
	}

	@Override
	public T1 getItem(int position){
		// Positions in the second list return null here; for example, with sizes 3 and 2, position
		// 4 gives null and the row has to be read through getItem2.
		return position < mDatas1.size() ? mDatas1.get(position) : null;
	}

	public T2 getItem2(int position){
		// Shifts an overall position into the second list; for example, with sizes 3 and 2,
		// position 4 becomes index 1. Positions inside the first list give a negative index.
		position -= mDatas1.size();
		return position < mDatas2.size() ? mDatas2.get(position) : null;
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		final ViewHolder holder = getViewHolder(position, convertView, parent);

		// The boundary test must match the one in getViewHolder, so that the row is bound by the
		// method written for the layout it was inflated with.
		if (position < mDatas1.size()) {// item1
			convert1(holder, getItem(position));
		}else {// item2
			convert2(holder, getItem2(position));
		}
		return holder.getConvertView();

	}

	/**
	 * 获取ViewHolder
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	protected ViewHolder getViewHolder(int position, View convertView, ViewGroup parent){
		// Chooses the layout with the same boundary as getView: the first layout for first-list
		// positions, the second for the rest.
		return ViewHolder.get(mContext, convertView, parent, position < mDatas1.size() ? mItemLayoutId1
		        : mItemLayoutId2, position);
	}

	public void setDatas1(List<T1> mDatas1){
		this.mDatas1 = mDatas1;
	}

	public void setDatas2(List<T2> mDatas2){
		this.mDatas2 = mDatas2;
	}

	public List<T1> getDatas1(){
		return mDatas1;
	}

	public List<T2> getDatas2(){
		return mDatas2;
	}

	/**
	 * 填充item1数据
	 * 
	 * @param holder
	 * @param item
	 */
	public abstract void convert1(ViewHolder holder, T1 item);

	/**
	 * 填充item2数据
	 * 
	 * @param holder
	 * @param item
	 */
	public abstract void convert2(ViewHolder holder, T2 item);
}
