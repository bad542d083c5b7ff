/*
 * Wraps the caller's PagerAdapter in CyclePagerAdapter. In cycle mode with two or more pages, the
 * wrapper reports count × LOOPS positions and maps each back to a real page, and the pager starts
 * at the middle copy so the user can page far both ways. A posted Runnable advances one page every
 * WHEEL_TIME ms and re-posts itself. It is removed on touch down and on detach, and posted again
 * on touch up, on attach and on setAdapter. setCycle rebuilds the wrapper by calling setAdapter
 * again.
 */
package com.elvinix.tagsay.view.CycleViewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager for banners. With cycle on (the default) and more than one page, paging goes on past
 * the last page to the first and back; with wheel on (the default) it turns to the next page every
 * few seconds while it is shown and not touched. Both are set before setAdapter.
 */
public class CycleViewPager extends ViewPager {
    /** Copies of the pages on each side of the start, so the user never reaches an end. */
    private static final int LOOPS = 1000;
    /**
     * Milliseconds between automatic page turns.
     */
    private static final long WHEEL_TIME = 4000;

    private boolean mCycle = true;
    private boolean mWheel = true;
    private PagerAdapter mAdapter;
    private CyclePagerAdapter mCycleAdapter;

    private final Runnable mWheelRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Past the last wrapped position it goes back to position 0 instead of running off
                // the end.
                setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            // Re-posts itself, so the turning goes on until startWheel finds the wheel off or the
            // view detached.
            startWheel();
        }
    };

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCycle(boolean cycle) {
        mCycle = cycle;
        // Only needed once an adapter is set: wrapping it again makes getCount and the start
        // position follow the new mode.
        if (mAdapter != null) {
            setAdapter(mAdapter);
        }
    }

    public void setWheel(boolean wheel) {
        mWheel = wheel;
        startWheel();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (mCycleAdapter != null) {
            // The old wrapper stops listening to its adapter, so changes there no longer move this
            // pager.
            mCycleAdapter.detach();
        }
        mAdapter = adapter;
        mCycleAdapter = adapter == null ? null : new CyclePagerAdapter(adapter);
        super.setAdapter(mCycleAdapter);
        // Runs after super.setAdapter, so the jump is made in the new wrapper's positions.
        moveToMiddle();
        startWheel();
    }

    /**
     * In cycle mode the first page is shown from the middle of the copies.
     */
    private void moveToMiddle() {
        // Only a position inside the first copy is moved, so a page already in the middle is kept.
        // With 3 pages, item i jumps to 3 × 1000 / 2 + i = 1500 + i, and since 1500 % 3 = 0 it
        // stays on page i.
        if (mCycleAdapter != null && mCycleAdapter.isLooping() && getCurrentItem() < mAdapter.getCount()) {
            setCurrentItem(mAdapter.getCount() * LOOPS / 2 + getCurrentItem(), false);
        }
    }

    private void startWheel() {
        // Any pending turn is dropped first, so repeated calls never queue two of them.
        removeCallbacks(mWheelRunnable);
        // Without a window token the view is not attached; onAttachedToWindow posts the turn
        // later.
        if (mWheel && getWindowToken() != null) {
            postDelayed(mWheelRunnable, WHEEL_TIME);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startWheel();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mWheelRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger going down stops the turning; up or cancel starts the full delay again.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mWheelRunnable);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startWheel();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows the given adapter's pages, repeated LOOPS times in cycle mode; page i stands for the
     * given page i % count.
     */
    private class CyclePagerAdapter extends PagerAdapter {
        private final PagerAdapter mInner;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                // After the wrapper reports the change, a pager that now loops but sits in the
                // first copy is moved to the middle, for example when one page becomes two.
                moveToMiddle();
            }
        };

        CyclePagerAdapter(PagerAdapter inner) {
            mInner = inner;
            mInner.registerDataSetObserver(mObserver);
        }

        void detach() {
            mInner.unregisterDataSetObserver(mObserver);
        }

        boolean isLooping() {
            // With one page or none the pager never loops, so no copies are made.
            return mCycle && mInner.getCount() > 1;
        }

        private int toInner(int position) {
            int count = mInner.getCount();
            // With no pages the modulo would divide by zero, so positions pass through unchanged.
            return count == 0 ? position : position % count;
        }

        @Override
        public int getCount() {
            return isLooping() ? mInner.getCount() * LOOPS : mInner.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mInner.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mInner.instantiateItem(container, toInner(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mInner.destroyItem(container, toInner(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mInner.setPrimaryItem(container, toInner(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mInner.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mInner.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            return mInner.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mInner.getPageTitle(toInner(position));
        }

        @Override
        public Parcelable saveState() {
            return mInner.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mInner.restoreState(state, loader);
        }
    }
}
