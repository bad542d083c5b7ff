/*
 * Sits between SwipeMenuListView and the caller's adapter: count, item, id, view type, enabled and
 * observer calls pass straight through, while getView wraps each row. For a new row, getView asks
 * the list to create the menu, fill its items and build its view, then attaches the list's click
 * listener. A recycled row keeps its menu and only takes the fresh content view.
 */
package com.elvinix.tagsay.view.SwipeMenu;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the list's adapter: each row is the adapter's view inside a SwipeMenuLayout, with a menu
 * that the list's creator made for the row's view type.
 */
class SwipeMenuAdapter implements WrapperListAdapter {

	private final ListAdapter mAdapter;
	private final SwipeMenuListView mListView;

	SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
		mAdapter = adapter;
		mListView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		// ListView recycles only within the same view type, so the existing menu still fits. It is
		// closed first so the reused row does not show open for another item.
		if (convertView instanceof SwipeMenuLayout) {
			layout = (SwipeMenuLayout) convertView;
			layout.closeMenu();
			// The wrapped adapter gets the old content view as its convertView and may return it
			// or a new view.
			layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
		} else {
			View contentView = mAdapter.getView(position, null, parent);
			SwipeMenu menu = mListView.createMenu(parent.getContext());
			// The type is set before createMenuItems so that the creator can build a different
			// menu for each view type.
			menu.setViewType(mAdapter.getItemViewType(position));
			mListView.createMenuItems(menu);
			SwipeMenuView menuView = mListView.createMenuView(menu);
			menuView.setOnSwipeItemClickListener(mListView.getSwipeItemClickListener());
			layout = new SwipeMenuLayout(contentView, menuView, mListView.getSwipeDirection());
		}
		// The position is set on every bind, because the list's swipe checks read it from the
		// layout.
		layout.setPosition(position);
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return mAdapter;
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mAdapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		// Passing type and count through lets ListView reuse a layout only for rows of the same
		// type.
		return mAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return mAdapter.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mAdapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mAdapter.unregisterDataSetObserver(observer);
	}
}
