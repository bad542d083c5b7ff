package com.elvinix.tagsay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * List row that slides left to show a menu at its right. Its one child is a horizontal layout
 * holding the content, made as wide as this view, and then the menu. Let go past half the menu's
 * width, the menu stays open; else it closes.
 */
public class SlidingMenu extends HorizontalScrollView {

    public SlidingMenu(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View wrapper = getChildAt(0);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (wrapper instanceof ViewGroup && ((ViewGroup) wrapper).getChildCount() > 0 && width > 0) {
            View content = ((ViewGroup) wrapper).getChildAt(0);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (params.width != width) {
                params.width = width;
                content.setLayoutParams(params);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getMenuWidth() {
        View wrapper = getChildAt(0);
        return wrapper == null ? 0 : Math.max(0, wrapper.getWidth() - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            super.onTouchEvent(ev);
            int menuWidth = getMenuWidth();
            if (getScrollX() > menuWidth / 2) {
                smoothScrollTo(menuWidth, 0);
            } else {
                smoothScrollTo(0, 0);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Hides the menu at once, as a reused row needs.
     */
    public void closeMenu() {
        scrollTo(0, 0);
    }
}
