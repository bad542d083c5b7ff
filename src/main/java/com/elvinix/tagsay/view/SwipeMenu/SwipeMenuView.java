package com.elvinix.tagsay.view.SwipeMenu;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The buttons of a swipe menu side by side, each as wide as its item says. A tap on one tells the
 * OnSwipeItemClickListener the menu and the item's index.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

	private final SwipeMenu mMenu;
	private SwipeMenuLayout mLayout;
	private OnSwipeItemClickListener mOnItemClickListener;

	public SwipeMenuView(SwipeMenu menu) {
		super(menu.getContext());
		mMenu = menu;
		setOrientation(HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			addItem(items.get(i), i);
		}
	}

	private void addItem(SwipeMenuItem item, int index) {
		LinearLayout parent = new LinearLayout(getContext());
		parent.setId(index);
		parent.setGravity(Gravity.CENTER);
		parent.setOrientation(VERTICAL);
		parent.setBackgroundDrawable(item.getBackground());
		parent.setOnClickListener(this);
		addView(parent, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
		if (item.getIcon() != null) {
			ImageView icon = new ImageView(getContext());
			icon.setImageDrawable(item.getIcon());
			parent.addView(icon);
		}
	}

	/**
	 * The total width of the buttons.
	 */
	public int getMenuWidth() {
		int width = 0;
		for (SwipeMenuItem item : mMenu.getMenuItems()) {
			width += item.getWidth();
		}
		return width;
	}

	public SwipeMenu getMenu() {
		return mMenu;
	}

	void setLayout(SwipeMenuLayout layout) {
		mLayout = layout;
	}

	/**
	 * The adapter position of the row this menu belongs to.
	 */
	public int getPosition() {
		return mLayout == null ? -1 : mLayout.getPosition();
	}

	public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null && mLayout != null && mLayout.isOpen()) {
			mOnItemClickListener.onItemClick(this, mMenu, v.getId());
		}
	}

	public interface OnSwipeItemClickListener {
		void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
	}
}
