/*
 * Lays out a circular schedule: child 0 is a BgView ring, and each further child is a marker
 * placed on that ring at an angle measured clockwise from the top. Markers come from a
 * ScheduleViewAdapter whose change notifications rebuild all children, reusing earlier marker
 * views. When the adapter is absent or empty, a single clock marker takes their place. A Handler
 * then moves that marker every 50 ms to the current second-hand angle and re-lays out the view.
 * The tick chain is cleared when items arrive and on detach, and restarted on attach.
 */
package com.elvinix.tagsay.ui.schedule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.elvinix.tagsay.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleView extends ViewGroup {
    /**
     * Each tick repositions the clock marker and queues the next tick 50 ms later; once the
     * adapter has items or no clock marker exists, it returns without queuing, which ends the
     * chain.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPTATE) {
                if (mAdapter==null||mAdapter.isEmpty()) {
                    if (mClockView != null ) {
                        if (mIsShowClockText) {
                            mClockView.setText(getClockAngle() % 360, "添加日程");
                        } else {
                            mClockView.setAngle(getClockAngle() % 360);
                        }
                        if (mClockView.getAngle() <= 1)
                            System.gc();
                        // onLayout reads the clock marker's angle, so layout must run again for
                        // the marker to move.
                        requestLayout();
                        updateHandler.sendEmptyMessageDelayed(MSG_UPTATE, 50);
                    }
                }
            }
        }
    };

    /**
     * This constructor has no attributes, so the background ring uses the default values.
     */
    public ScheduleView(Context context) {
        super(context);
        init(null);
    }

    public ScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Index 1 fills roundColor, 0 the radius and 2 the stroke width; the defaults apply when
        // attrs is null or an attribute is missing, and dimensions come back in pixels.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScheduleView);
        roundColor = typedArray.getColor(1,
                Color.parseColor("#3798F9"));
        radius = typedArray.getDimension(0, 150);
        strokeWidth = typedArray.getDimension(2, 4);
        typedArray.recycle();
        initBgView();
    }

    private int roundColor;
    private float radius = 100;
    private BgView mBgView;
    private float strokeWidth = 10;

    private void initBgView() {
        if (mBgView == null) {
            mBgView = new BgView(getContext(), roundColor, radius, strokeWidth);
        }
        // The ring is child 0 here and again after every initViews rebuild, which onLayout relies
        // on.
        addView(mBgView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0)
            return;
        int parentLeft = getPaddingLeft();
        int parentRight = r - l - getPaddingRight();
        int parentTop = getPaddingTop();
        int parentBottom = b - t - getPaddingBottom();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                // The ring fills the whole bounds, ignoring the padding and its own measured size.
                child.layout(0, 0, r - l, b - t);
            } else {
                if (mAdapter != null && !mAdapter.isEmpty()) {
                    int width = child.getMeasuredWidth();
                    int height = child.getMeasuredHeight();
                    int r_item = 0;
                    if(child instanceof ItemView){
                        r_item = ((ItemView)child).getRadius();
                    }
                    // Child i maps to adapter item i - 1 because the ring takes index 0.
                    float ang = mAdapter.getItemAngle(i - 1) % 360;
                    // By default the marker's box is centered on the ring point; the branches
                    // below instead put the dot on that point, matching the side ItemView chose
                    // for the same angle.
                    int left = (parentRight - parentLeft - width) / 2 + parentLeft+ getItemX(ang);
                    int top = (parentBottom - parentTop - height) / 2+ parentTop- getItemY(ang);
                    if (ang == 0) {
                        left = (parentRight - parentLeft - width) / 2 + parentLeft+ getItemX(ang);
                        top = (parentBottom - parentTop) / 2 + parentTop - height+ r_item - getItemY(ang);
                    } else if (ang < 180) {
                        // Right half: the dot sits r_item px from the marker's left edge. With a
                        // 450 px square, ring radius 150, angle 90, a 100x30 marker and r_item 10,
                        // left = 225 - 10 + 150 = 365 and top = 210 - 0 = 210, which puts the dot
                        // center at x 375 = 225 + 150.
                        left = (parentRight - parentLeft) / 2  + parentLeft - r_item+ getItemX(ang);
                        top = (parentBottom - parentTop - height) / 2 + parentTop - getItemY(ang);
                    } else if (ang == 180) {
                        left = (parentRight - parentLeft - width) / 2 + parentLeft+ getItemX(ang);
                        top = (parentBottom - parentTop) / 2 + parentTop - r_item - getItemY(ang);
                    } else if (ang < 360) {
                        // Left half: the dot sits r_item px from the right edge, so the box ends
                        // r_item past the ring point.
                        left = (parentRight - parentLeft) / 2 + parentLeft - width+ r_item + getItemX(ang);
                        top = (parentBottom - parentTop - height) / 2 + parentTop - getItemY(ang);
                    }
                    child.layout(left, top, left + width, top + height);
                } else {
                    int width = child.getMeasuredWidth();
                    int height = child.getMeasuredHeight();

                    int r_item = 0;
                    if(child instanceof ItemView){
                        r_item = ((ItemView)child).getRadius();
                    }
                    // In clock mode every extra child is placed at the clock marker's current
                    // angle.
                    float angle = mClockView.getAngle();
                    int left = (parentRight - parentLeft - width) / 2 + parentLeft+ getItemX(angle);
                    int top = (parentBottom - parentTop - height) / 2+ parentTop- getItemY(angle);
                    if (angle == 0) {
                        left = (parentRight - parentLeft - width) / 2 + parentLeft+ getItemX(angle);
                        top = (parentBottom - parentTop) / 2 + parentTop - height+ r_item - getItemY(angle);
                    } else if (angle < 180) {
                        left = (parentRight - parentLeft) / 2  + parentLeft - r_item+ getItemX(angle);
                        top = (parentBottom - parentTop - height) / 2 + parentTop - getItemY(angle);
                    } else if (angle == 180) {
                        left = (parentRight - parentLeft - width) / 2 + parentLeft+ getItemX(angle);
                        top = (parentBottom - parentTop) / 2 + parentTop - r_item - getItemY(angle);
                    } else if (angle < 360) {
                        left = (parentRight - parentLeft) / 2 + parentLeft - width+ r_item + getItemX(angle);
                        top = (parentBottom - parentTop - height) / 2 + parentTop - getItemY(angle);
                    }
                    child.layout(left, top, left + width, top + height);
                }
            }
        }
    }

    private int getItemX(float angle) {
        // Horizontal offset of the ring point: sin makes 0 degrees straight up and 90 degrees to
        // the right, and the int cast truncates toward zero.
        return (int) (radius * Math.sin(angle * Math.PI / 180));
    }

    private int getItemY(float angle) {
        // Vertical offset, positive upward, so callers subtract it from top; angle 180 gives
        // -radius, below the center.
        return (int) (radius * Math.cos(angle * Math.PI / 180));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = getWidth(widthMeasureSpec);
        height = getHeight(heightMeasureSpec);
        // Children get the parent's own specs; BgView ignores them, and ItemView sizes itself from
        // its content.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int height;

    private int getHeight(int h) {
        // Preferred size is three ring radii, 450 px for the default radius 150.
        int mHeight = (int) (radius * 3);
        mHeight = measureSpec(mHeight, h);
        return mHeight;
    }

    private int width;

    private int getWidth(int w) {
        int mWidth = (int) (radius * 3);
        mWidth = measureSpec(mWidth, w);
        return mWidth;
    }

    private int measureSpec(int mSize, int spec) {
        int rSize = mSize;
        int size = MeasureSpec.getSize(spec);
        int mode = MeasureSpec.getMode(spec);
        // EXACTLY takes the parent's size, AT_MOST caps the wanted size (450 under a 400 limit
        // gives 400), and UNSPECIFIED keeps the wanted size.
        if (mode == MeasureSpec.EXACTLY) {
            rSize = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            rSize = Math.min(mSize, size);
        }
        return rSize;
    }

    private ScheduleViewAdapter mAdapter;
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onInvalidated() {
            super.onInvalidated();
            // Both notifications rebuild every child from the adapter.
            initViews();
        }

        @Override
        public void onChanged() {
            super.onChanged();
            initViews();
        }
    };

    public void setAdapter(ScheduleViewAdapter adapter) {
        // The observer is removed from the old adapter and registered on a non-null new one.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        this.mAdapter = adapter;
        // Rebuilding at once means a null or empty adapter switches straight to clock mode.
        initViews();
    }

    private List<View> mViews = new ArrayList<>();

    private void initViews() {
        // Removing everything, the ring included, detaches the old markers so they can be reused
        // and added again below without already having a parent.
        removeAllViews();
        if (mBgView != null)
            addView(mBgView);
        List<View> views = new ArrayList<>();
        // Stops any clock tick; the empty branch restarts it.
        outClockMode();
        if (mAdapter != null && !mAdapter.isEmpty()) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // The view previously at index i is passed in for reuse, and the adapter rebinds
                // it rather than building a new one.
                View view = mAdapter.getView(i, getItemView(i));
                if (view != null) {
                    views.add(view);
                    addView(view);
                }
            }
            mViews.clear();
            mViews.addAll(views);
            requestLayout();
            invalidate();
        } else {
            mViews.clear();
            inCloclMode();
        }

    }

    private ItemView mClockView;
    private static final int MSG_UPTATE = 1;

    private void inCloclMode() {
        if (mClockView == null) {
            // The clock marker is built once and kept across rebuilds; its padding and gap are
            // zeroed so only the dot and the label count toward its size.
            mClockView = new ItemView(getContext());
            mClockView.setDrawPadding(0);
            mClockView.setPadding(0);
            mClockView.setText(90, "添加日程");
            if (mOnClockListener != null)
                mClockView.setOnClickListener(mOnClockListener);
        }
        // initViews has just removed all children, so the kept marker has no parent when it is
        // added again.
        addView(mClockView);
        // Ticks run only while attached; onAttachedToWindow starts them otherwise.
        if (getWindowToken() != null) {
            updateHandler.sendEmptyMessage(MSG_UPTATE);
        }
    }

    private void outClockMode() {
        updateHandler.removeMessages(MSG_UPTATE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tick ignores itself unless the adapter is empty and the clock marker exists.
        outClockMode();
        updateHandler.sendEmptyMessage(MSG_UPTATE);
    }

    @Override
    protected void onDetachedFromWindow() {
        outClockMode();
        super.onDetachedFromWindow();
    }

    private View getItemView(int index) {
        // Returns the old view at that index for reuse, or null past the end so the adapter makes
        // a new one.
        if (mViews != null && index < mViews.size())
            return mViews.get(index);
        return null;

    }

    private boolean mIsShowClockText = true;

    public void setIsShowClockText(boolean mIsShowClockText) {
        // Read on each tick, so a change shows on the next one; false clears the label and leaves
        // only the dot.
        this.mIsShowClockText = mIsShowClockText;
    }

    // Position of the second hand in degrees, one turn per minute
    private float getClockAngle() {
        long millis = System.currentTimeMillis() % 60000;
        // millis * 0.006 maps 0 to 59999 ms onto 0 to 359.994 degrees; 15000 ms gives 90, a
        // quarter turn.
        return ((millis * 0.006f) % 360);
    }

    private View.OnClickListener mOnClockListener;

    public void setClockViewListener(View.OnClickListener clockListener) {
        this.mOnClockListener = clockListener;
        if (mOnClockListener != null && mClockView != null) {
            mClockView.setOnClickListener(clockListener);
        }
    }
    public void setOnBgCircleClickListener(BgView.onClickCircleListener listener){
        // A null listener is ignored, so it cannot clear one set earlier.
        if (mBgView != null && listener != null) {
            mBgView.setOnClickCircleListener(listener);
        }
    }
}
