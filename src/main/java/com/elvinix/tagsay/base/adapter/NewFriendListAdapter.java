/*
 * Abstract CommonAdapter subclass that only passes the context, the data list and the item layout
 * to the parent.
 */
package com.elvinix.tagsay.base.adapter;

import android.content.Context;

import com.elvinix.tagsay.base.CommonAdapter;

import java.util.List;

public abstract class NewFriendListAdapter<T> extends CommonAdapter<T>{

	public NewFriendListAdapter(Context context, List<T> mDatas, int itemLayoutId){
		super(context, mDatas, itemLayoutId);
	}
}
