package com.elvinix.tagsay.view.SwipeMenu;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * A list row: the adapter's view with its swipe menu hidden beside it, at the right for direction
 * 1 and at the left for -1. Swiping slides the row aside by up to the menu's width.
 */
public class SwipeMenuLayout extends FrameLayout {
	private static final int ANIMATION_DURATION = 200;

	private View mContentView;
	private final SwipeMenuView mMenuView;
	private final int mDirection;
	private int mOffset;
	private int mSwipeStartOffset;
	private int mPosition;
	private ValueAnimator mAnimator;

	public SwipeMenuLayout(View contentView, SwipeMenuView menuView, int direction) {
		super(contentView.getContext());
		mMenuView = menuView;
		mDirection = direction < 0 ? -1 : 1;
		menuView.setLayout(this);
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setContentView(contentView);
		addView(menuView);
	}

	public View getContentView() {
		return mContentView;
	}

	/**
	 * Puts a new view of the adapter in the row, in place of the old one.
	 */
	void setContentView(View contentView) {
		if (mContentView == contentView) {
			return;
		}
		if (mContentView != null) {
			removeView(mContentView);
		}
		mContentView = contentView;
		addView(contentView, 0);
		setOffset(mOffset);
	}

	public SwipeMenuView getMenuView() {
		return mMenuView;
	}

	public int getPosition() {
		return mPosition;
	}

	void setPosition(int position) {
		mPosition = position;
	}

	/**
	 * True while any part of the menu shows.
	 */
	public boolean isOpen() {
		return mOffset > 0;
	}

	boolean canSwipe() {
		return mMenuView.getMenuWidth() > 0;
	}

	void startSwipe() {
		cancelAnimation();
		mSwipeStartOffset = mOffset;
	}

	/**
	 * Follows a finger that has moved dx pixels (right when positive) since startSwipe.
	 */
	void swipe(int dx) {
		setOffset(mSwipeStartOffset - dx * mDirection);
	}

	/**
	 * Opens or closes the menu when the finger lifts: a fling decides by its way, else the menu
	 * opens when more than half of it shows.
	 */
	void endSwipe(float velocityX, float minFlingVelocity) {
		boolean open;
		if (Math.abs(velocityX) > minFlingVelocity) {
			open = velocityX * mDirection < 0;
		} else {
			open = mOffset > mMenuView.getMenuWidth() / 2;
		}
		smoothTo(open ? mMenuView.getMenuWidth() : 0);
	}

	public void smoothOpenMenu() {
		smoothTo(mMenuView.getMenuWidth());
	}

	public void smoothCloseMenu() {
		smoothTo(0);
	}

	/**
	 * Closes the menu at once, as a reused row needs.
	 */
	public void closeMenu() {
		cancelAnimation();
		setOffset(0);
	}

	private void smoothTo(int target) {
		cancelAnimation();
		mAnimator = ValueAnimator.ofInt(mOffset, target);
		mAnimator.setDuration(ANIMATION_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private void cancelAnimation() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	private void setOffset(int offset) {
		mOffset = Math.max(0, Math.min(mMenuView.getMenuWidth(), offset));
		float translation = -mDirection * mOffset;
		if (mContentView != null) {
			mContentView.setTranslationX(translation);
		}
		mMenuView.setTranslationX(translation);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? mContentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
		int height = mContentView.getMeasuredHeight();
		mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuView.getMenuWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		mContentView.layout(0, 0, width, height);
		int menuWidth = mMenuView.getMenuWidth();
		if (mDirection > 0) {
			mMenuView.layout(width, 0, width + menuWidth, height);
		} else {
			mMenuView.layout(-menuWidth, 0, 0, height);
		}
	}
}
