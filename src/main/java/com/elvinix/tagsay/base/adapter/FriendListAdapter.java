/*
 * Abstract adapter subclass that only forwards context, data list and row layout to the
 * CommonAdapter constructor.
 */
package com.elvinix.tagsay.base.adapter;

import android.content.Context;

import com.elvinix.tagsay.base.CommonAdapter;

import java.util.List;

/**
 * 维度头像好友列表
 */
public abstract class FriendListAdapter<T> extends CommonAdapter<T> {
	
	public FriendListAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}
}
