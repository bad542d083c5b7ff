/*
 * Adds a header above a SwipeMenuListView whose height follows the finger while the list is at its
 * top, and turns a release past the header content's full height into a refresh. onTouchEvent
 * measures each move, and updateHeaderHeight grows or shrinks the header and picks the state
 * shown. On release, resetHeaderHeight animates the header to zero, or to full height while
 * refreshing, until stopRefresh ends the refresh. The scroll, swipe and menu-click listeners are
 * stored here and called from the hooks and from the forwarding listener the superclass is given.
 */
package com.elvinix.tagsay.view.PullToRefreshSwipeMenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenu;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.OnSwipeListener;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.SwipeMenuCreator;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.view.SwipeMenuView;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenuListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Swipe-menu list with pull to refresh: pulled down at its top, a header shows; let go past the
 * header's full height, the list refreshes (IXListViewListener.onRefresh) until stopRefresh. The
 * header is the list's first header view. A tap on a menu button reaches the
 * OnMenuItemClickListener and closes the menu.
 */
public class PullToRefreshSwipeMenuListView extends SwipeMenuListView {
	/**
	 * Finger movement is divided by this, so a 90 px drag grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int RESET_DURATION = 300;
	/**
	 * Delay in ms used by stopDelayedRefresh.
	 */
	private static final long STOP_DELAY = 1000;

	/**
	 * Header states: NORMAL at rest or pulled less than the full height, READY pulled past it,
	 * REFRESHING while a refresh runs.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	private final LinearLayout mHeaderView;
	private final View mHeaderContent;
	private final ImageView mArrowView;
	private final View mProgressBar;
	private final TextView mHintView;
	private final TextView mTimeView;
	/**
	 * Read from the layout, so the header content must have a fixed height there; MATCH_PARENT and
	 * WRAP_CONTENT are negative constants.
	 */
	private final int mHeaderHeight;
	private int mState = STATE_NORMAL;

	private boolean mEnablePullRefresh = true;
	/**
	 * True from a release past the full height until stopRefresh; it keeps the header open and its
	 * state fixed.
	 */
	private boolean mPullRefreshing;
	/**
	 * -1 marks that no gesture is under way; onTouchEvent then takes the next event's y as the
	 * start.
	 */
	private float mLastY = -1;
	/**
	 * Whether the current gesture has become a pull; if so, its release is swallowed.
	 */
	private boolean mPulled;
	/**
	 * The running reset animation, cancelled whenever a new pull or reset starts.
	 */
	private ValueAnimator mResetAnimator;

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;
	private OnSwipeListener mOnSwipeListener;
	private com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.OnMenuItemClickListener mOnMenuItemClickListener;

	private final Runnable mStopRefresh = new Runnable() {
		@Override
		public void run() {
			stopRefresh();
		}
	};

	public PullToRefreshSwipeMenuListView(Context context) {
		this(context, null);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.layout_pull_to_refresh_header, mHeaderView, true);
		mHeaderContent = mHeaderView.findViewById(R.id.ptr_header_content);
		mArrowView = (ImageView) mHeaderView.findViewById(R.id.ptr_header_arrow);
		mProgressBar = mHeaderView.findViewById(R.id.ptr_header_progressbar);
		mHintView = (TextView) mHeaderView.findViewById(R.id.ptr_header_hint);
		mTimeView = (TextView) mHeaderView.findViewById(R.id.ptr_header_time);
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		// The header shows only as far as it is pulled; its content hangs from the bottom.
		mHeaderView.setGravity(android.view.Gravity.BOTTOM);
		// A ListView takes a header of height 0 for "wrap content": the pulled band sits in a header that wraps it.
		LinearLayout header = new LinearLayout(context);
		// Starts at height 0, so nothing shows until the list is pulled.
		header.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so taps on the header do nothing.
		addHeaderView(header, null, false);
		// This forwarder is the list's only scroll listener; the override of setOnScrollListener
		// just stores the caller's listener for it.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mScrollListener != null) {
					mScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mScrollListener != null) {
					mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE rather than GONE, so the content keeps its place in the header.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * An OnXScrollListener also hears of every change of the header's height.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	public void setMenuCreator(final SwipeMenuCreator menuCreator) {
		// Adapts this package's creator to the one the superclass takes; the cast relies on menus
		// being made by createMenu below, which returns this package's SwipeMenu.
		super.setMenuCreator(menuCreator == null ? null : new com.elvinix.tagsay.view.SwipeMenu.SwipeMenuCreator() {
			@Override
			public void create(com.elvinix.tagsay.view.SwipeMenu.SwipeMenu menu) {
				menuCreator.create((SwipeMenu) menu);
			}
		});
	}

	/**
	 * The listener type is named in full: the inherited SwipeMenuListView.OnMenuItemClickListener
	 * would hide an import of it.
	 */
	public void setOnMenuItemClickListener(
			com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	protected com.elvinix.tagsay.view.SwipeMenu.SwipeMenu createMenu(Context context) {
		return new SwipeMenu(context);
	}

	@Override
	protected com.elvinix.tagsay.view.SwipeMenu.SwipeMenuView createMenuView(com.elvinix.tagsay.view.SwipeMenu.SwipeMenu menu) {
		return new SwipeMenuView((SwipeMenu) menu);
	}

	@Override
	protected boolean dispatchMenuItemClick(int position, com.elvinix.tagsay.view.SwipeMenu.SwipeMenu menu, int index) {
		if (mOnMenuItemClickListener != null) {
			mOnMenuItemClickListener.onMenuItemClick(position, (SwipeMenu) menu, index);
		}
		return false;
	}

	@Override
	protected void onSwipeStart(int position) {
		if (mOnSwipeListener != null) {
			mOnSwipeListener.onSwipeStart(position);
		}
	}

	@Override
	protected void onSwipeEnd(int position) {
		if (mOnSwipeListener != null) {
			mOnSwipeListener.onSwipeEnd(position);
		}
	}

	/**
	 * Ends a refresh: the header slides away and shows the time of this refresh next time.
	 */
	public void stopRefresh() {
		// Drops a pending delayed stop, so a direct call is not followed by a second one.
		removeCallbacks(mStopRefresh);
		// Only a running refresh updates the time and hides the header; otherwise the call does
		// nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mTimeView.setText(getContext().getString(R.string.ptr_header_last_time,
					new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date())));
			setState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/**
	 * Ends a refresh a moment later, so that a quick load still shows the header.
	 */
	public void stopDelayedRefresh() {
		removeCallbacks(mStopRefresh);
		// Each call restarts the one-second wait.
		postDelayed(mStopRefresh, STOP_DELAY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The down is recorded here too, so a gesture starts fresh even if onTouchEvent does not
		// see its down.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getRawY();
			mPulled = false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move arriving with no recorded start measures from itself, giving a delta of 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				mPulled = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Pulls only at the top of the list and not during a menu swipe. Once the header
				// shows, moves either way resize it; before that, only a downward move starts it.
				// For example, a header at 40 px with the finger moving up 18 px gives 40 - 10 =
				// 30.
				if (mEnablePullRefresh && !isSwiping() && getFirstVisiblePosition() == 0
						&& (getVisibleHeight() > 0 || deltaY > 0)) {
					updateHeaderHeight(deltaY / OFFSET_RADIO);
					if (!mPulled) {
						mPulled = true;
						// The first pulling move sends the list a cancel, once per gesture.
						cancelListTouch(ev);
					}
					// Consumed: the list itself neither scrolls nor sees the move.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastY = -1;
				if (getVisibleHeight() > 0) {
					// Starts a refresh only on ACTION_UP, not on cancel, only when pulled past the
					// full height, and only when not already refreshing.
					if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderHeight
							&& ev.getActionMasked() == MotionEvent.ACTION_UP) {
						mPullRefreshing = true;
						setState(STATE_REFRESHING);
						if (mListViewListener != null) {
							mListViewListener.onRefresh();
						}
					}
					// Runs on every release with the header open, after the refresh flag is set,
					// so the target height already takes the flag into account.
					resetHeaderHeight();
				}
				// super already had a cancel for this gesture, so its release is not passed on.
				if (mPulled) {
					mPulled = false;
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * The pull takes over the touch: the list's own scrolling and clicking of it end here.
	 */
	private void cancelListTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private int getVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
		// Negative heights clamp to 0, so pushing up past closed leaves the header shut.
		params.height = Math.max(0, height);
		mHeaderView.setLayoutParams(params);
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// Stops a running slide so that the finger and the animation don't both set the height.
		if (mResetAnimator != null) {
			mResetAnimator.cancel();
		}
		setVisibleHeight((int) delta + getVisibleHeight());
		if (!mPullRefreshing) {
			// While refreshing, the loading display is left alone whatever the height.
			setState(getVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the first row at the top while the header changes height.
		setSelection(0);
	}

	/**
	 * Slides the header back: fully away, or to its full height while a refresh runs.
	 */
	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		// With a full height of 60: refreshing at 100 slides to 60, refreshing at 40 stays at 40,
		// and not refreshing slides to 0.
		int target = mPullRefreshing && height > mHeaderHeight ? mHeaderHeight : mPullRefreshing ? height : 0;
		if (mResetAnimator != null) {
			mResetAnimator.cancel();
		}
		mResetAnimator = ValueAnimator.ofInt(height, target);
		mResetAnimator.setDuration(RESET_DURATION);
		mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setVisibleHeight((Integer) animation.getAnimatedValue());
			}
		});
		mResetAnimator.start();
	}

	private void setState(int state) {
		// A repeated state is ignored, so the arrow's rotation is not restarted on each move.
		if (state == mState) {
			return;
		}
		// Drops any arrow rotation before the new state sets its own.
		mArrowView.clearAnimation();
		if (state == STATE_REFRESHING) {
			mArrowView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.ptr_header_hint_loading);
		} else {
			mArrowView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			if (state == STATE_READY) {
				mHintView.setText(R.string.ptr_header_hint_ready);
				rotateArrow(0, 180);
			} else {
				mHintView.setText(R.string.ptr_header_hint_normal);
				// Turns the arrow back only when leaving READY; after a refresh, the
				// clearAnimation above has already reset it.
				if (mState == STATE_READY) {
					rotateArrow(180, 0);
				}
			}
		}
		mState = state;
	}

	private void rotateArrow(float from, float to) {
		RotateAnimation animation = new RotateAnimation(from, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(180);
		// Keeps the arrow at the end angle once the rotation finishes.
		animation.setFillAfter(true);
		mArrowView.startAnimation(animation);
	}
}
