/*
 * Keeps a single horizontal LinearLayout inside the scroll view and fills it with one view per
 * adapter item. setAdapter moves the DataSetObserver to the new adapter and rebuilds the row.
 * Every change or invalidation of the data rebuilds the whole row again, with each view given a
 * click listener that reports its own position. A posted scroll then shows the right end.
 */
package com.elvinix.tagsay.view.MyHorizontalScrollView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontal row of the adapter's views (a folder path), rebuilt whenever the adapter's data
 * change and then scrolled to its end, where the newest entry is. A tap on an entry tells the
 * OnItemClickListener its position.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    /**
     * The scroll view's only child; every item view lives in it.
     */
    private LinearLayout mContainer;
    private ListAdapter mAdapter;
    private OnItemClickListener mListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public MyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // A wrap-content width lets the row grow wider than the view, which is what makes it
        // scroll.
        addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter stops notifying, so its later changes no longer rebuild this row.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private void fillViews() {
        mContainer.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Copied for the listener below, which needs the index of its own entry.
            final int position = i;
            // No view is recycled: every rebuild asks the adapter for a new view.
            View view = mAdapter.getView(i, null, mContainer);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(v, position);
                    }
                }
            });
            mContainer.addView(view);
        }
        // Posted rather than called at once, so it runs after the new children have been laid out
        // and the row has its width.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }
}
