/*
 * Draws a group as a square made of child views. initOrUpdateMain or initOrUpdateSub asks the
 * adapter for up to four children, reusing the child already at each index, and removes any
 * extras. onMeasure and onLayout then size each child either to the whole square (single mode) or
 * to a grid cell with mSpacing gaps. The merge calls run as a sequence: prepareMerge reports the
 * position, the first cell's size and the paddings; onMergeStart sets the rounded background;
 * startMergeAnimation scales the view up; and onMergeCancel or onMerged undo both through restore.
 * mSingle is shared between the update methods and layout, so the next layout follows the last
 * update.
 */
package com.elvinix.tagsay.view.calssifyview.simple.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.elvinix.tagsay.view.calssifyview.simple.ChangeInfo;
import com.elvinix.tagsay.view.calssifyview.simple.SimpleAdapter;

import java.util.List;

/**
 * Picture of a group in a ClassifyView: one item fills it; a folder shows its first four items in
 * a 2 x 2 grid. While a dragged group rests on it, it grows and shows a light box, the sign that a
 * drop merges.
 */
public class InsertAbleGridView extends ViewGroup implements CanMergeView {
    private static final int COLUMNS = 2;
    private static final int MAX_CELLS = COLUMNS * COLUMNS;
    /**
     * Scale that startMergeAnimation animates to; restore puts both axes back to 1.
     */
    private static final float MERGE_SCALE = 1.15f;

    private SimpleAdapter mAdapter;
    /**
     * True when one child fills the whole square. The update methods set it, and getCellSize and
     * onLayout read it.
     */
    private boolean mSingle = true;
    private final int mSpacing;
    private final GradientDrawable mMergeBackground = new GradientDrawable();

    public InsertAbleGridView(Context context) {
        this(context, null);
    }

    public InsertAbleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels. It is the gap between and around cells, the outline padding reported for
        // a merge, and, times three, the corner radius of the merge background.
        mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mMergeBackground.setColor(0x33000000);
        mMergeBackground.setCornerRadius(mSpacing * 3);
    }

    @Override
    public void setAdapter(SimpleAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void initOrUpdateMain(int mainFromPosition, List srcSubList) {
        // A null list counts as empty. An empty or one-item list still gets one cell through
        // Math.max with 1, filled from sub position 0. More than four items are capped at four:
        // size 6 gives 4 cells in grid mode, and size 1 gives one cell in single mode.
        int size = srcSubList == null ? 0 : srcSubList.size();
        mSingle = size <= 1;
        int cells = Math.min(Math.max(size, 1), MAX_CELLS);
        for (int i = 0; i < cells; i++) {
            setCell(i, mainFromPosition, i);
        }
        // Removes children left from an earlier, larger group so that the child count matches
        // cells.
        while (getChildCount() > cells) {
            removeViewAt(getChildCount() - 1);
        }
    }

    @Override
    public void initOrUpdateSub(int mainFromPosition, int subHeadPosition) {
        // Shows only the item at subHeadPosition, filling the square.
        mSingle = true;
        setCell(0, mainFromPosition, subHeadPosition);
        while (getChildCount() > 1) {
            removeViewAt(getChildCount() - 1);
        }
    }

    private void setCell(int index, int mainPosition, int subPosition) {
        if (mAdapter == null) {
            return;
        }
        // Passing the current child at this index lets the adapter reuse it. A different returned
        // view replaces it at the same index.
        View old = index < getChildCount() ? getChildAt(index) : null;
        View view = mAdapter.getView(this, old, mainPosition, subPosition);
        if (view != old) {
            if (old != null) {
                removeViewAt(index);
            }
            // A view that still has a parent is detached first, because ViewGroup.addView rejects
            // a child that already has one.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, index);
        }
    }

    private int getCellSize(int width) {
        // Grid mode fits two cells and three gaps across. With a side of 200 px and mSpacing 6,
        // that is (200 - 18) / 2 = 91 px per cell.
        return mSingle ? width : (width - mSpacing * (COLUMNS + 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Unless the height is exactly fixed, the view is made square from the width. The side
        // used is the smaller of the two inner sizes.
        int height = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom() : width;
        // Clamped at 0 so that padding larger than the size cannot give a negative measure.
        int side = Math.max(0, Math.min(width, height));
        // Every child is measured to the same exact cell size, so onLayout can place them without
        // reading their measured sizes.
        int cell = MeasureSpec.makeMeasureSpec(Math.max(0, getCellSize(side)), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cell, cell);
        }
        setMeasuredDimension(side + getPaddingLeft() + getPaddingRight(), side + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputes the inner square from the actual bounds, as onMeasure did. A parent that
        // grants a non-square size still gets square cells, placed from the top left.
        int side = Math.min(r - l - getPaddingLeft() - getPaddingRight(), b - t - getPaddingTop() - getPaddingBottom());
        int cell = getCellSize(side);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            if (!mSingle) {
                // Children fill the grid row by row: i % 2 is the column and i / 2 the row. With
                // cell 91 and spacing 6, child 3 sits at left 6 + 97 = 103 and top 103, plus
                // padding.
                left += mSpacing + (i % COLUMNS) * (cell + mSpacing);
                top += mSpacing + (i / COLUMNS) * (cell + mSpacing);
            }
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    @Override
    public ChangeInfo prepareMerge() {
        ChangeInfo info = new ChangeInfo();
        info.left = getLeft();
        info.top = getTop();
        // Sizes come from the first child when there is one, and otherwise from the whole view.
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        info.itemWidth = first == null ? getWidth() : first.getWidth();
        info.itemHeight = first == null ? getHeight() : first.getHeight();
        info.outlinePadding = getOutlinePadding();
        info.paddingLeft = getPaddingLeft();
        info.paddingRight = getPaddingRight();
        info.paddingTop = getPaddingTop();
        info.paddingBottom = getPaddingBottom();
        return info;
    }

    @Override
    public void onMergeStart() {
        setBackgroundDrawable(mMergeBackground);
    }

    @Override
    public void onMergeCancel() {
        restore();
    }

    @Override
    public void onMerged() {
        restore();
    }

    private void restore() {
        // Cancels any running scale animation first, so it cannot keep going after the scale is
        // reset.
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        setBackgroundDrawable(null);
    }

    @Override
    public void startMergeAnimation(int durationMS) {
        animate().scaleX(MERGE_SCALE).scaleY(MERGE_SCALE).setDuration(durationMS).start();
    }

    @Override
    public int getOutlinePadding() {
        return mSpacing;
    }
}
