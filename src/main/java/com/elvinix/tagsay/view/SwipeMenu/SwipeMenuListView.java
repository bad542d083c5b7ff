package com.elvinix.tagsay.view.SwipeMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows slide aside under a horizontal swipe to show a menu that the
 * SwipeMenuCreator made. Only one row is open at a time; a touch elsewhere closes it. A tap on a
 * menu button goes to the OnMenuItemClickListener with the row's adapter position; unless it
 * returns true the menu then closes. An adapter that is a BaseSwipListAdapter can turn swiping off
 * row by row.
 */
public class SwipeMenuListView extends ListView {
	public static final int DIRECTION_LEFT = 1;
	public static final int DIRECTION_RIGHT = -1;

	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_X = 1;
	private static final int TOUCH_Y = 2;

	private int mDirection = DIRECTION_LEFT;
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private ListAdapter mAdapter;

	private int mTouchState = TOUCH_NONE;
	private boolean mClosingTouch;
	private float mDownX;
	private float mDownY;
	private SwipeMenuLayout mTouchView;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;

	private final SwipeMenuView.OnSwipeItemClickListener mSwipeItemClickListener = new SwipeMenuView.OnSwipeItemClickListener() {
		@Override
		public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
			boolean keepOpen = dispatchMenuItemClick(view.getPosition(), menu, index);
			SwipeMenuLayout layout = (SwipeMenuLayout) view.getParent();
			if (!keepOpen && layout != null) {
				layout.smoothCloseMenu();
			}
		}
	};

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	/**
	 * DIRECTION_LEFT (1): a swipe to the left shows a menu at the right; DIRECTION_RIGHT (-1): the
	 * other way round.
	 */
	public void setSwipeDirection(int direction) {
		mDirection = direction;
	}

	int getSwipeDirection() {
		return mDirection;
	}

	SwipeMenuView.OnSwipeItemClickListener getSwipeItemClickListener() {
		return mSwipeItemClickListener;
	}

	protected SwipeMenu createMenu(Context context) {
		return new SwipeMenu(context);
	}

	protected SwipeMenuView createMenuView(SwipeMenu menu) {
		return new SwipeMenuView(menu);
	}

	void createMenuItems(SwipeMenu menu) {
		if (mMenuCreator != null) {
			mMenuCreator.create(menu);
		}
	}

	/**
	 * @return true to keep the menu open
	 */
	protected boolean dispatchMenuItemClick(int position, SwipeMenu menu, int index) {
		return mOnMenuItemClickListener != null && mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
	}

	/**
	 * Called when a swipe of the row at the adapter position starts and when the finger lifts.
	 */
	protected void onSwipeStart(int position) {
	}

	protected void onSwipeEnd(int position) {
	}

	/**
	 * True while the current touch slides a row.
	 */
	protected boolean isSwiping() {
		return mTouchState == TOUCH_X;
	}

	private boolean canSwipe(SwipeMenuLayout layout) {
		if (layout == null || !layout.canSwipe()) {
			return false;
		}
		return !(mAdapter instanceof BaseSwipListAdapter)
				|| ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(layout.getPosition());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mTouchState = TOUCH_NONE;
				mClosingTouch = false;
				View view = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
				if (mTouchView != null && mTouchView.isOpen() && view != mTouchView) {
					// A touch outside the open row only closes it.
					mTouchView.smoothCloseMenu();
					mTouchView = null;
					mClosingTouch = true;
					return true;
				}
				mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
				if (mTouchView != null) {
					mTouchView.startSwipe();
				}
				obtainVelocityTracker(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				obtainVelocityTracker(ev);
				if (decideTouchState(ev)) {
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * @return true once the move has turned out to be a swipe of a row
	 */
	private boolean decideTouchState(MotionEvent ev) {
		if (mTouchState == TOUCH_NONE) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			if (dy > mTouchSlop) {
				mTouchState = TOUCH_Y;
			} else if (dx > mTouchSlop && canSwipe(mTouchView)) {
				mTouchState = TOUCH_X;
				onSwipeStart(mTouchView.getPosition());
			}
		}
		return mTouchState == TOUCH_X;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mClosingTouch) {
			// The rest of a touch that closed a menu does nothing else.
			int action = ev.getActionMasked();
			mClosingTouch = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
			return true;
		}
		obtainVelocityTracker(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (mTouchState == TOUCH_NONE) {
					decideTouchState(ev);
				}
				if (mTouchState == TOUCH_X) {
					mTouchView.swipe((int) (ev.getX() - mDownX));
					cancelSuperTouch(ev);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mTouchState == TOUCH_X) {
					mVelocityTracker.computeCurrentVelocity(1000);
					mTouchView.endSwipe(mVelocityTracker.getXVelocity(), mMinFlingVelocity);
					onSwipeEnd(mTouchView.getPosition());
					releaseVelocityTracker();
					mTouchState = TOUCH_NONE;
					cancelSuperTouch(ev);
					return true;
				}
				releaseVelocityTracker();
				mTouchState = TOUCH_NONE;
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Ends the list's own handling of this touch, so the swipe neither scrolls nor clicks a row.
	 */
	private void cancelSuperTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private void obtainVelocityTracker(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	public interface OnMenuItemClickListener {
		/**
		 * @return true to keep the menu open, false to close it
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}
