/*
 * setViewPager registers mPageListener on the pager and rebuilds one TextView tab per adapter page
 * inside mTabsContainer, the strip's only child. As the pager scrolls, mPageListener stores the
 * page and the fraction, scrolls the strip to follow, and redraws. onDraw uses those values to
 * place the indicator between the current tab and the next one. Every pager event is then
 * forwarded to the delegate listener. If the pager has no adapter when setViewPager runs, no tabs
 * are made.
 */
package com.elvinix.tagsay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvinix.tagsay.R;

/**
 * Scrolling row of tabs made from a ViewPager's page titles, with a line under the current page
 * that follows the pager's scrolling. A tap on a tab goes to the OnSlidingTabStripItemClickListener
 * if one is set, else it turns the pager to that page. The pager's page events are passed on to
 * the listener given by setOnPageChangeListener.
 */
public class SlidingTabStrip extends HorizontalScrollView {

    /**
     * Child i is the tab for page i, and every method uses the child index as the page index.
     */
    private final LinearLayout mTabsContainer;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private OnSlidingTabStripItemClickListener mItemClickListener;

    /**
     * This pair is the page and the fraction (0 to 1) towards the next page from the latest
     * onPageScrolled, and onDraw reads it to place the indicator.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndicatorHeight;
    private int mTextColor;
    private int mSelectedTextColor;
    private float mTextSize;
    private int mTabPadding;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            // This guard stops a position beyond the tabs built so far from reaching getChildAt.
            if (position < mTabsContainer.getChildCount()) {
                View tab = mTabsContainer.getChildAt(position);
                // The pixel offset is the fraction times this tab's width. For example, halfway
                // past a 120 px tab gives 60, so the strip moves along with the pager.
                scrollToTab(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles(position);
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the pager settles, the strip snaps to the final tab with no leftover offset.
            if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
                scrollToTab(mPager.getCurrentItem(), 0);
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default, and the indicator is painted there, so drawing is
        // turned back on.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabStrip, defStyleAttr, 0);
        // Each attribute that the XML leaves out falls back to the default given in its call.
        mIndicatorPaint.setColor(a.getColor(R.styleable.SlidingTabStrip_indicatorColor, 0xFF3898F9));
        mIndicatorHeight = a.getDimensionPixelSize(R.styleable.SlidingTabStrip_indicatorHeight, dp(2));
        mTextColor = a.getColor(R.styleable.SlidingTabStrip_tabTextColor, 0xFF666666);
        mSelectedTextColor = a.getColor(R.styleable.SlidingTabStrip_tabSelectedTextColor, 0xFF3898F9);
        mTextSize = a.getDimension(R.styleable.SlidingTabStrip_tabTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        a.recycle();
        mTabPadding = dp(12);
    }

    /**
     * Converts dp to pixels for this screen and drops any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Binds the strip to a pager and makes the tabs from its adapter's titles; calling it again
     * after the adapter's data change remakes them.
     */
    public void setViewPager(ViewPager pager) {
        // The old pager is detached first so it no longer drives this strip.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        if (mPager != null) {
            mPager.addOnPageChangeListener(mPageListener);
        }
        notifyDataSetChanged();
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    public void setOnItemClickListener(OnSlidingTabStripItemClickListener listener) {
        mItemClickListener = listener;
    }

    private void notifyDataSetChanged() {
        // All tabs are rebuilt from scratch. A null pager or adapter leaves the strip empty.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab, so tab indexes stay aligned with pages.
            addTab(i, title == null ? "" : title.toString());
        }
        mCurrentPosition = mPager.getCurrentItem();
        mCurrentPositionOffset = 0;
        updateTabStyles(mCurrentPosition);
        // Posted because tab edges are known only after layout. Scrolling now would read left
        // edges that are not yet set.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTab(mCurrentPosition, 0);
            }
        });
    }

    private void addTab(final int position, final String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click listener replaces the default of turning the pager; it is not called in
                // addition to it.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, title);
                } else if (mPager != null) {
                    mPager.setCurrentItem(position);
                }
            }
        });
        // Tabs are added in page order, so inserting at position is the same as appending.
        mTabsContainer.addView(tab, position, getTabLayoutParams());
    }

    /**
     * Layout of each tab: as wide as its title.
     */
    protected LinearLayout.LayoutParams getTabLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Gives every tab the params of getTabLayoutParams again.
     */
    protected void applyTabLayoutParams() {
        // Call this after overriding getTabLayoutParams when tabs already exist; tabs created
        // later get the params in addTab.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setLayoutParams(getTabLayoutParams());
        }
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? mSelectedTextColor : mTextColor);
            // setSelected also lets state-list drawables or colours on the tab react.
            tab.setSelected(i == selected);
        }
    }

    /**
     * Scrolls so that the tab at position stands a little in from the left edge.
     */
    private void scrollToTab(int position, int offset) {
        // Positions without a tab are ignored, for example while the container is empty.
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        int scrollX = mTabsContainer.getChildAt(position).getLeft() + offset;
        // Tab 0 at rest stays flush left. Any other tab, or any drag offset, is shifted right by a
        // third of the strip width. Example: left 300, offset 0 and width 360 give scrollX 300 -
        // 120 = 180, which scrollTo clamps to the scrollable range.
        if (position > 0 || offset > 0) {
            scrollX -= getWidth() / 3;
        }
        scrollTo(scrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        // Nothing is drawn in the layout editor, with no tabs, or when the stored position is past
        // the last tab after a rebuild with fewer pages.
        if (isInEditMode() || count == 0 || mCurrentPosition >= count) {
            return;
        }
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (mCurrentPositionOffset > 0f && mCurrentPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // Blends linearly towards the next tab. At fraction 0.25, with this left at 0 and the
            // next left at 100, left becomes 25.
            left = mCurrentPositionOffset * next.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * next.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        int height = getHeight();
        // The indicator is mIndicatorHeight tall and sits on the bottom edge, between the blended
        // left and right.
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }

    public interface OnSlidingTabStripItemClickListener {
        void onItemClick(int position, String title);
    }
}
