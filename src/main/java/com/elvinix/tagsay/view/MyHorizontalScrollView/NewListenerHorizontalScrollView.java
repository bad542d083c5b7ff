/*
 * Passes each change of scroll position on to one optional OnScrollListener, after
 * HorizontalScrollView has handled it; setScrollListener(null) stops the reports.
 */
package com.elvinix.tagsay.view.MyHorizontalScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports every scroll to its OnScrollListener.
 */
public class NewListenerHorizontalScrollView extends HorizontalScrollView {
    /**
     * Null until set; with no listener, scrolls go unreported.
     */
    private OnScrollListener mScrollListener;

    public NewListenerHorizontalScrollView(Context context) {
        super(context);
    }

    public NewListenerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewListenerHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the ones
     * before.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
