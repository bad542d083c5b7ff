/*
 * Abstract typed adapter; it only hands context, list and row layout to CommonAdapter and defines
 * nothing else.
 */
package com.elvinix.tagsay.base.adapter;

import android.content.Context;

import com.elvinix.tagsay.base.CommonAdapter;

import java.util.List;

/**
 * 兴趣爱好列表
 */
public abstract class HobbyListAdapter<T> extends CommonAdapter<T> {
	
	public HobbyListAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

}
