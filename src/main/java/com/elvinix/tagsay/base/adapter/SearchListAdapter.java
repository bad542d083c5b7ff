/*
 * Abstract CommonAdapter base for search lists. One constructor takes an initial data list; the
 * other passes only the item layout to the parent.
 */
package com.elvinix.tagsay.base.adapter;

import android.content.Context;

import com.elvinix.tagsay.base.CommonAdapter;

import java.util.List;

/**
 * 搜索 adapter
 */
public abstract class SearchListAdapter<T> extends CommonAdapter<T>{

	public SearchListAdapter(Context context, List<T> mDatas, int itemLayoutId){
		super(context, mDatas, itemLayoutId);
	}
	
	public SearchListAdapter(Context context, int itemLayoutId){
        super(context, itemLayoutId);
    }

}
