/*
 * Holds what one menu button shows. setIcon loads a resource through ContextCompat, using the
 * context given at construction.
 */
package com.elvinix.tagsay.view.SwipeMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a swipe menu: an icon on a background, so many pixels wide.
 */
public class SwipeMenuItem {

	private final Context mContext;
	private Drawable mIcon;
	private Drawable mBackground;
	/**
	 * Width in pixels; it stays 0 until setWidth is called.
	 */
	private int mWidth;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setIcon(int resId) {
		mIcon = ContextCompat.getDrawable(mContext, resId);
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}
}
