/*
 * Base list adapter that always shows one footer row after the data. Subclasses draw data rows
 * through getItemView. The footer shows that more is loading, that the list has ended, or that it
 * is empty. getCount, getItemViewType and isEnabled share one test: a position below mDatas.size()
 * is a data row, and anything else is the footer.
 */
package com.elvinix.tagsay.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvinix.tagsay.R;

import java.util.List;

public abstract class BaseListAdapter<Data>  extends BaseAdapter{

	protected Context mContext;
	protected List<Data> mDatas;
	protected final static int TYPE_ITEM = 0;
	protected final static int TYPE_END = 1;
	protected final static int MAX_TYPE = 2;

	/**
	 * Only read when a footer is drawn, and setEnd does not notify, so the footer text changes on
	 * the next redraw.
	 */
	private boolean mIsEnd = false;
	private int mEmptyMsg;
	
	public BaseListAdapter(Context context, List<Data> datas) {
		mContext = context;
		mDatas = datas;
		mEmptyMsg = R.string.t_load_empty;
	}

	public boolean isInitData() {
		return mDatas != null;
	}
	
	public void setData(List<Data> datas) {
		mDatas = datas;
		this.notifyDataSetChanged();
	}

	public void setEmptyMsg(int id) {
		this.mEmptyMsg = id;
	}
	
	public void setEnd(boolean isEnd) {
		this.mIsEnd = isEnd;
	}

	public boolean isEnd() {
		return mIsEnd;
	}

	@Override
	public int getCount() {
		// One extra row for the footer, so a null list still yields the footer alone. For example,
		// 10 items give 11 rows, and position 10 is the footer.
		return mDatas == null ? 1 : mDatas.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return mDatas != null && position < mDatas.size() && position >= 0 ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return MAX_TYPE;
	}

	@Override
	public int getItemViewType(int position) {
		// Any position at or past the data size is the footer type, and so is every position when
		// the list is null.
		return mDatas != null && position < mDatas.size() ? TYPE_ITEM : TYPE_END;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) { 
		// The footer row cannot be clicked.
		return mDatas != null && position < mDatas.size() ? true: false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		return type == TYPE_END ? getEndView(position, convertView, parent) 
				: type == TYPE_ITEM ? getItemView(position, convertView, parent) : null;
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);
		
	@SuppressLint("InflateParams")
	public View getEndView(int position, View convertView, ViewGroup parent) {
		// A new footer view is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_load_more, null);
		TextView mTextView = (TextView) view.findViewById(R.id.load_more);
		View divider = view.findViewById(R.id.divider);

		if (mIsEnd) {
			mTextView.setText(R.string.t_load_end);
		} else {
			mTextView.setText(R.string.t_loading);
		}

		// An empty or null list hides the divider and replaces the loading or end text with
		// mEmptyMsg, which defaults to t_load_empty.
		if (mDatas != null && !mDatas.isEmpty()) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
			mTextView.setText(mEmptyMsg);
		}

		return view;
	}
}
