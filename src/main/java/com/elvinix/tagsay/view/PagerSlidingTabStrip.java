/*
 * Adds an expand mode to SlidingTabStrip. While the mode is on, getTabLayoutParams returns a copy
 * of the expanded params; otherwise it defers to the superclass. Both setters call
 * applyTabLayoutParams after changing what it reads.
 */
package com.elvinix.tagsay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Tab strip whose tabs can share the whole width: with setShouldExpand(true) every tab takes the
 * params given by setExpandedTabLayoutParams (weight 1 by default).
 */
public class PagerSlidingTabStrip extends SlidingTabStrip {

    private boolean mShouldExpand;
    /**
     * Width 0 with weight 1 on every tab splits the width equally among the tabs.
     */
    private LinearLayout.LayoutParams mExpandedTabLayoutParams =
            new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        setFillViewport(shouldExpand);
        applyTabLayoutParams();
    }

    public void setExpandedTabLayoutParams(LinearLayout.LayoutParams params) {
        mExpandedTabLayoutParams = params;
        applyTabLayoutParams();
    }

    @Override
    protected LinearLayout.LayoutParams getTabLayoutParams() {
        // A fresh copy for each call gives each tab its own params object, so a change to one tab
        // never reaches the template or the other tabs.
        return mShouldExpand ? new LinearLayout.LayoutParams(mExpandedTabLayoutParams) : super.getTabLayoutParams();
    }
}
