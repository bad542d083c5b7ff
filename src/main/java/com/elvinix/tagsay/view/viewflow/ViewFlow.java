/*
 * Pages through an adapter horizontally by keeping at most three child views at rest: the current
 * page and one neighbour on each side, laid out side by side and shown by scrolling the view
 * itself. setSelection rebuilds that window at any position. Touches drag the scroll position, and
 * on release snapToScreen starts a Scroller animation; computeScroll plays it out, then
 * postViewSwitched shifts the window by one page and re-centres the scroll. mLoadedViews,
 * mCurrentBufferIndex and mCurrentAdapterIndex must move together, and the FlowIndicator hears of
 * each switch and each scroll change. A main-thread Handler repeats the auto-flow step every
 * mTimeSpan milliseconds until it is stopped.
 */
package com.elvinix.tagsay.view.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * Horizontal pager over an Adapter, one page filling the view; a swipe or fling turns to the next
 * or previous page. Only the current page and its neighbours are kept as views, so the adapter may
 * be endless. The side buffer is the number of real pages, which the FlowIndicator shows; an
 * auto-flow timer turns to the next page every time span.
 */
public class ViewFlow extends AdapterView<Adapter> {
    /**
     * Compared with the tracker's velocity, which onTouchEvent computes in pixels per second; a
     * faster release turns a page however short the drag was.
     */
    private static final int SNAP_VELOCITY = 1000;

    /**
     * Page views in adapter order from left to right; the one at mCurrentBufferIndex is on screen
     * and has adapter position mCurrentAdapterIndex, so the first view is position
     * mCurrentAdapterIndex - mCurrentBufferIndex.
     */
    private final LinkedList<View> mLoadedViews = new LinkedList<View>();
    private int mCurrentBufferIndex;
    private int mCurrentAdapterIndex;
    private int mSideBuffer = 1;
    /**
     * Buffer index the running snap animation is heading for, or -1 when none is pending;
     * computeScroll acts on it once the Scroller stops.
     */
    private int mNextScreen = -1;
    /**
     * Tells the next onLayout to jump the scroll position to the current page, which is needed
     * after the window of views is rebuilt or shifted.
     */
    private boolean mScrollToCurrent = true;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private boolean mDragging;
    private float mLastMotionX;
    private float mDownX;
    private int mTouchSlop;
    private int mMaximumVelocity;

    private Adapter mAdapter;
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rebuilding at the same index keeps the user's place; setSelection clamps it if the
            // data shrank, e.g. index 7 with only 5 items becomes 4.
            setSelection(mCurrentAdapterIndex);
        }

        @Override
        public void onInvalidated() {
            setSelection(mCurrentAdapterIndex);
        }
    };
    private FlowIndicator mIndicator;

    private long mTimeSpan = 3000;
    private boolean mIsAutoFlow = true;
    /**
     * Bound to the main looper so the auto-flow step runs on the UI thread, where snapToScreen may
     * touch the view.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoFlow = new Runnable() {
        @Override
        public void run() {
            // On the last loaded page nothing moves, yet the step is still reposted and keeps
            // firing every mTimeSpan.
            if (mCurrentBufferIndex + 1 < mLoadedViews.size()) {
                snapToScreen(mCurrentBufferIndex + 1);
            }
            mHandler.postDelayed(this, mTimeSpan);
        }
    };

    public ViewFlow(Context context) {
        super(context);
        init(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        // The indicator is handed this view as well, so the link runs both ways.
        mIndicator.setViewFlow(this);
    }

    /**
     * The number of real pages, e.g. the number of pictures behind an endless adapter.
     */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        if (mIndicator != null) {
            // The indicator is told again about the current page so it can reflect the new count.
            mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
        }
    }

    public int getViewsCount() {
        return mSideBuffer;
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void setIsAutoFlow(boolean isAutoFlow) {
        mIsAutoFlow = isAutoFlow;
        if (!isAutoFlow) {
            stopAutoFlowTimer();
        }
    }

    public void startAutoFlowTimer() {
        // Removing first keeps a single pending step, so repeated calls never speed up the flow.
        mHandler.removeCallbacks(mAutoFlow);
        if (mIsAutoFlow) {
            mHandler.postDelayed(mAutoFlow, mTimeSpan);
        }
    }

    public void stopAutoFlowTimer() {
        mHandler.removeCallbacks(mAutoFlow);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the Handler would keep posting steps to a view no longer in a window.
        stopAutoFlowTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            // The old adapter stops reporting changes here; otherwise its updates would still
            // rebuild this view.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // A new adapter always starts at its first page.
        setSelection(0);
        startAutoFlowTimer();
    }

    @Override
    public View getSelectedView() {
        // Null when nothing is loaded, as with a null or empty adapter.
        return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentAdapterIndex;
    }

    /**
     * Shows the page at position at once, with its neighbours loaded.
     */
    @Override
    public void setSelection(int position) {
        mNextScreen = -1;
        // Any running snap is dropped together with mNextScreen, so computeScroll cannot shift the
        // rebuilt window afterwards.
        mScroller.forceFinished(true);
        for (View view : mLoadedViews) {
            removeViewInLayout(view);
        }
        mLoadedViews.clear();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // With no items both indices drop to 0 and the pager stays empty, without notifying the
        // indicator.
        if (count == 0) {
            mCurrentAdapterIndex = 0;
            mCurrentBufferIndex = 0;
            requestLayout();
            return;
        }
        // Example with 10 items: position 5 loads items 4, 5 and 6 with buffer index 1; position 0
        // loads 0 and 1 with buffer index 0; position 12 is clamped to 9 and loads 8 and 9 with
        // buffer index 1.
        position = Math.max(0, Math.min(count - 1, position));
        mCurrentAdapterIndex = position;
        for (int i = Math.max(0, position - 1); i <= Math.min(count - 1, position + 1); i++) {
            mLoadedViews.addLast(makeAndAddView(i, true));
        }
        mCurrentBufferIndex = position > 0 ? 1 : 0;
        mScrollToCurrent = true;
        requestLayout();
        onViewSwitched();
    }

    private View makeAndAddView(int position, boolean addToEnd) {
        // No recycled view is passed, so the adapter builds a fresh view for each page that enters
        // the window.
        View child = mAdapter.getView(position, null, this);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Pages fill the pager unless the adapter's view brings its own layout params.
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // Index -1 appends and 0 prepends, matching where the view goes in mLoadedViews;
        // addViewInLayout avoids a layout request per child.
        addViewInLayout(child, addToEnd ? -1 : 0, params, true);
        return child;
    }

    private void onViewSwitched() {
        if (mIndicator != null) {
            mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each page is measured at exactly the pager's own size, so every page is as wide as one
        // screen of scroll.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int childLeft = 0;
        for (View child : mLoadedViews) {
            // Pages sit side by side, the nth at n times the width, so a scrollX of n times the
            // width shows the nth loaded page.
            child.layout(childLeft, 0, childLeft + width, b - t);
            childLeft += width;
        }
        // Re-scrolling only on the flag or a size change keeps a drag in progress from being
        // snapped back by an unrelated layout pass.
        if (mScrollToCurrent || changed) {
            mScrollToCurrent = false;
            scrollTo(mCurrentBufferIndex * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastMotionX = ev.getX();
                // A touch that lands while a snap animation runs is taken over at once, so the
                // user can catch the moving page.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal movement past the touch slop takes the gesture from the page's
                // children; vertical movement alone never does.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // Resetting the last position here keeps onTouchEvent from applying the slop
                    // distance as a jump.
                    mLastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = mLastMotionX = ev.getX();
                stopAutoFlowTimer();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the gesture over once the pager owns
                    // it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only whole pixels are scrolled and the remainder stays in mLastMotionX, e.g.
                // moving from 100 to 97.6 scrolls 2 and leaves 98, so the 0.4 counts toward the
                // next move.
                int deltaX = (int) (mLastMotionX - ev.getX());
                mLastMotionX -= deltaX;
                // The drag is clamped to the loaded pages, from the first at 0 to the last at
                // (size - 1) times the width.
                int maxScroll = (mLoadedViews.size() - 1) * getWidth();
                int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // A positive velocity means the finger moved right, which brings the previous page
                // in.
                if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
                    snapToScreen(mCurrentBufferIndex - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < mLoadedViews.size() - 1) {
                    snapToScreen(mCurrentBufferIndex + 1);
                } else {
                    int width = Math.max(1, getWidth());
                    // Rounds to the nearest page, e.g. width 1080 and scrollX 1700 give (1700 +
                    // 540) / 1080 = 2; the floor of 1 on the width avoids dividing by zero before
                    // layout.
                    snapToScreen((getScrollX() + width / 2) / width);
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                // The auto-flow timer, stopped on touch down, restarts after each gesture.
                startAutoFlowTimer();
                break;
        }
        return true;
    }

    private void snapToScreen(int whichScreen) {
        // Targets outside the loaded views are clamped, so a snap never goes past the window.
        whichScreen = Math.max(0, Math.min(mLoadedViews.size() - 1, whichScreen));
        mNextScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        // The duration is one millisecond per pixel with 200 as the floor, e.g. a full 1080-pixel
        // page takes 1080 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.max(200, Math.abs(delta)));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // postInvalidate makes the next frame call computeScroll again until the Scroller is
            // done.
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        } else if (mNextScreen != -1) {
            // The window is shifted only once the animation ends; a snap back to the same page
            // leaves everything as it was.
            int direction = mNextScreen - mCurrentBufferIndex;
            mNextScreen = -1;
            if (direction != 0) {
                postViewSwitched(direction > 0 ? 1 : -1);
            }
        }
    }

    /**
     * After a turn by one page the views are shifted: the page beyond the new current one is
     * loaded and the one furthest behind is dropped.
     */
    private void postViewSwitched(int direction) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // Both indices move first; the branches below then restore the window to one page on each
        // side of the current one.
        mCurrentAdapterIndex += direction;
        mCurrentBufferIndex += direction;
        if (direction > 0) {
            if (mCurrentAdapterIndex + 1 < count) {
                mLoadedViews.addLast(makeAndAddView(mCurrentAdapterIndex + 1, true));
            }
            if (mCurrentBufferIndex > 1) {
                // Dropping the first view shifts every page one width left, which the re-scroll in
                // onLayout makes up for so the screen does not jump.
                removeViewInLayout(mLoadedViews.removeFirst());
                mCurrentBufferIndex--;
            }
        } else {
            if (mCurrentAdapterIndex - 1 >= 0) {
                mLoadedViews.addFirst(makeAndAddView(mCurrentAdapterIndex - 1, false));
                // Prepending a view pushes the current one right by one slot, so the buffer index
                // follows it.
                mCurrentBufferIndex++;
            }
            // Trims the right side back to a single neighbour, e.g. four views with buffer index 1
            // lose the last one.
            if (mLoadedViews.size() - 1 - mCurrentBufferIndex > 1) {
                removeViewInLayout(mLoadedViews.removeLast());
            }
        }
        mScrollToCurrent = true;
        requestLayout();
        onViewSwitched();
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            // Offsets are passed relative to the current page, whose left edge is 0.
            int base = mCurrentBufferIndex * getWidth();
            // E.g. width 1080, buffer index 1 and scrollX 1300 report 220.
            mIndicator.onScrolled(h - base, v, oldh - base, oldv);
        }
    }
}
