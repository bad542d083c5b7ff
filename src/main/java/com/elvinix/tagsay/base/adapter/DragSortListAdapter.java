/*
 * Base adapter for drag-to-sort lists. It adds insertion at an index and removal by object on the
 * shared mDatas list.
 */
package com.elvinix.tagsay.base.adapter;

import android.content.Context;

import com.elvinix.tagsay.base.CommonAdapter;

import java.util.List;

/**
 * 拖动排序ListView adapter
 */
public abstract class DragSortListAdapter<T> extends CommonAdapter<T>{

	public DragSortListAdapter(Context context, List<T> mDatas, int itemLayoutId){
		super(context, mDatas, itemLayoutId);
	}

	/**
	 * Does not call notifyDataSetChanged, unlike remove, so the caller has to refresh the list
	 * after inserting.
	 */
	public void insert(T object, int index) {
		mDatas.add(index, object);
	}
	
	public void remove(T object) {
		mDatas.remove(object);
		notifyDataSetChanged();
	}
}
