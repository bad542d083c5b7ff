/*
 * Lays out groups in a grid RecyclerView and lets the user sort them by dragging. Touches reach a
 * DragHelper first. Its GestureDetector turns a tap into onItemClick, which opens the folder
 * dialog for a group of more than one item, and turns a long press into a drag that the helper
 * then drives through its move and end steps. Each DragHelper asks the adapter of its own
 * RecyclerView what a drop over another item means, and calls back into that adapter to move,
 * merge or drag out. The folder dialog is built once, on first opening, around a second
 * RecyclerView whose DragFrameLayout owns its own DragHelper, so the two drags keep separate
 * state.
 */
package com.elvinix.tagsay.view.calssifyview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.view.calssifyview.adapter.BaseCallBack;
import com.elvinix.tagsay.view.calssifyview.adapter.BaseMainAdapter;
import com.elvinix.tagsay.view.calssifyview.adapter.BaseSubAdapter;
import com.elvinix.tagsay.view.calssifyview.simple.BaseSimpleAdapter;
import com.elvinix.tagsay.view.calssifyview.simple.widget.CanMergeView;

import java.util.List;

/**
 * Grid of groups that the user sorts by hand, like a phone's home screen. A long press lifts a
 * group: resting it on the edge of another moves it there, resting it on the middle of another
 * and letting go merges the two into a folder. A tap on a folder opens its items in a dialog,
 * where they can be reordered the same way or dragged out of the dialog to leave the folder.
 */
public class ClassifyView extends FrameLayout {
    private static final String TAG = "ClassifyView";
    /**
     * Milliseconds given to a merge animation; the same value is passed to the adapters'
     * getCurrentState.
     */
    private static final int MERGE_DURATION = 200;

    protected RecyclerView mMainRecyclerView;
    /**
     * Built here but not added to this view; initSubDialog moves it into the folder dialog.
     */
    protected RecyclerView mSubRecyclerView;
    /**
     * Created on the first opening of a folder and reused for every later one.
     */
    protected Dialog mSubDialog;
    /**
     * Screen position of the folder dialog's RecyclerView, as getLocationAndFixHeight finds it.
     */
    protected int[] mSubLocation = new int[2];

    /**
     * Set by setAdapter. Until then both are null, and the drag helpers ignore taps and long
     * presses because getCallBack returns null.
     */
    private BaseMainAdapter mMainAdapter;
    private BaseSubAdapter mSubAdapter;
    private boolean mDebug;
    /**
     * Drag state of the main grid; the folder's helper is kept on its DragFrameLayout instead.
     */
    private final DragHelper mMainDrag;

    public ClassifyView(Context context) {
        this(context, null);
    }

    public ClassifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ClassifyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // When the layout sets no attribute, the main grid gets 4 columns and the folder gets 3.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClassifyView, defStyleAttr, defStyleRes);
        int mainSpanCount = a.getInt(R.styleable.ClassifyView_mainSpanCount, 4);
        int subSpanCount = a.getInt(R.styleable.ClassifyView_subSpanCount, 3);
        a.recycle();

        mMainRecyclerView = new RecyclerView(context);
        mMainRecyclerView.setLayoutManager(new GridLayoutManager(context, mainSpanCount));
        addView(mMainRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSubRecyclerView = new RecyclerView(context);
        mSubRecyclerView.setLayoutManager(new GridLayoutManager(context, subSpanCount));
        // Created after the main RecyclerView, which the helper keeps; this view is the host that
        // holds the floating copy of a dragged group.
        mMainDrag = new DragHelper(this, mMainRecyclerView, false);
    }

    public void setDebugAble(boolean debug) {
        mDebug = debug;
    }

    private void log(String message) {
        if (mDebug) {
            Log.d(TAG, message);
        }
    }

    /**
     * Both adapters come from the one BaseSimpleAdapter. Sharing the pool lets holders recycled in
     * one list be reused in the other, which works only when both build compatible holders for the
     * same view types.
     */
    public void setAdapter(BaseSimpleAdapter adapter) {
        mMainAdapter = adapter.getMainAdapter();
        mSubAdapter = adapter.getSubAdapter();
        mMainRecyclerView.setAdapter(mMainAdapter);
        mSubRecyclerView.setAdapter(mSubAdapter);
        if (adapter.isShareViewPool()) {
            mSubRecyclerView.setRecycledViewPool(mMainRecyclerView.getRecycledViewPool());
        }
    }

    /**
     * The folder dialog: a title field (edt_title) over the folder's RecyclerView, in a frame
     * that lets its items be dragged.
     */
    protected Dialog initSubDialog() {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DragFrameLayout root = new DragFrameLayout(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.layout_classify_sub_container, root, true);
        ViewGroup container = (ViewGroup) root.findViewById(R.id.fl_sub_container);
        // A view can have only one parent, and addView throws if it already has one, so the folder
        // list is detached from any earlier dialog first.
        if (mSubRecyclerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSubRecyclerView.getParent()).removeView(mSubRecyclerView);
        }
        container.addView(mSubRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // sub is true, so this helper reorders items and drags them out instead of merging them.
        root.mDragHelper = new DragHelper(root, mSubRecyclerView, true);
        dialog.setContentView(root);
        return dialog;
    }

    /**
     * Shows the folder dialog; the sub adapter already holds the group's items.
     */
    protected void showSubContainer(int position) {
        if (mSubDialog == null) {
            mSubDialog = initSubDialog();
        }
        mSubDialog.show();
    }

    /**
     * Opens the folder of the group at position, whose items are list.
     */
    public void showSubContainer(int position, List list) {
        // Without an adapter there is nothing to load, so the call does nothing.
        if (mSubAdapter == null) {
            return;
        }
        // The group is loaded before the dialog is shown, so the dialog opens on the right items.
        mSubAdapter.initData(position, list);
        showSubContainer(position);
    }

    public void dismissSubContainer() {
        if (mSubDialog != null && mSubDialog.isShowing()) {
            mSubDialog.dismiss();
        }
    }

    public boolean isShowSubDialog() {
        return mSubDialog != null && mSubDialog.isShowing();
    }

    /**
     * Finds view's place on the screen and keeps it from growing past two thirds of this view's
     * height, so that a big folder scrolls inside its dialog.
     */
    protected void getLocationAndFixHeight(View view, int[] location) {
        view.getLocationOnScreen(location);
        // Example: if this view is 1200 pixels tall, the cap is 800, so a 950-pixel view is cut to
        // 800 and a 600-pixel one is left alone. Before the first layout getHeight is 0, and
        // nothing changes.
        int maxHeight = getHeight() * 2 / 3;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (maxHeight > 0 && view.getHeight() > maxHeight && params != null) {
            params.height = maxHeight;
            view.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The drag helper sees every event first. Once it is dragging it claims the gesture;
        // before that the RecyclerView keeps receiving touches and scrolling.
        return mMainDrag.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mMainDrag.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    /**
     * A group of more than one item opens as a folder. A group of zero or one item, or a null
     * list, counts as a plain click that goes to the main adapter.
     */
    private void onItemClick(boolean sub, int position, View view) {
        log("click " + (sub ? "sub " : "main ") + position);
        if (sub) {
            mSubAdapter.onItemClick(position, view);
            return;
        }
        List group = mMainAdapter.getSubList(position);
        if (group != null && group.size() > 1) {
            showSubContainer(position, group);
        } else {
            mMainAdapter.onItemClick(position, view);
        }
    }

    /**
     * Depth-first search that returns the view itself or the first CanMergeView among its
     * descendants, or null if there is none.
     */
    private static CanMergeView findCanMergeView(View view) {
        if (view instanceof CanMergeView) {
            return (CanMergeView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CanMergeView found = findCanMergeView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Frame of the folder dialog, which hands its touches to a DragHelper.
     */
    private static class DragFrameLayout extends FrameLayout {
        /**
         * Set by initSubDialog after construction; until then touches fall through to FrameLayout.
         */
        DragHelper mDragHelper;

        DragFrameLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return (mDragHelper != null && mDragHelper.onInterceptTouchEvent(ev)) || super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return (mDragHelper != null && mDragHelper.onTouchEvent(ev)) || super.onTouchEvent(ev);
        }
    }

    /**
     * Taps and drags on the items of one RecyclerView. The lifted item is drawn as a picture in
     * the host frame and follows the finger; its place in the list stays empty.
     */
    private class DragHelper extends GestureDetector.SimpleOnGestureListener {
        /**
         * Frame that holds the floating copy; the touch coordinates this helper handles are in the
         * frame's space.
         */
        private final FrameLayout mHost;
        private final RecyclerView mRecycler;
        private final boolean mSub;
        private final GestureDetector mDetector;

        /**
         * True from an accepted long press until the up or cancel that ends the drag.
         */
        private boolean mDragging;
        /**
         * Adapter position of the dragged item; it follows the item as onMove shifts it.
         */
        private int mSelected = RecyclerView.NO_POSITION;
        /**
         * Group whose merge animation is running, or NO_POSITION.
         */
        private int mMergeTarget = RecyclerView.NO_POSITION;
        /**
         * Used in the folder only: true when the finger is outside the list and the adapter lets
         * the item leave.
         */
        private boolean mOut;
        private ImageView mDragView;
        /**
         * Finger position relative to the copy's top-left corner, so the copy stays where it was
         * grabbed.
         */
        private float mTouchOffsetX;
        private float mTouchOffsetY;
        /**
         * Top-left of the RecyclerView inside the host, used to turn host coordinates into list
         * coordinates.
         */
        private final int[] mRecyclerOffset = new int[2];
        /**
         * Obtained at drag start and recycled at drag end.
         */
        private VelocityTracker mTracker;

        DragHelper(FrameLayout host, RecyclerView recycler, boolean sub) {
            mHost = host;
            mRecycler = recycler;
            mSub = sub;
            mDetector = new GestureDetector(host.getContext(), this);
        }

        /**
         * Read on each call, so an adapter set after construction is picked up.
         */
        private BaseCallBack getCallBack() {
            return mSub ? mSubAdapter : mMainAdapter;
        }

        /**
         * Before a drag the detector watches the stream but never takes it, so the RecyclerView
         * keeps scrolling.
         */
        boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!mDragging) {
                mDetector.onTouchEvent(ev);
                return false;
            }
            // The event that takes the touch from the RecyclerView is a move of the drag too.
            return onTouchEvent(ev);
        }

        /**
         * With no drag running, the detector's result decides whether this view keeps the gesture.
         */
        boolean onTouchEvent(MotionEvent ev) {
            if (!mDragging) {
                return mDetector.onTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    onDragMove(ev);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A cancel ends the drag as if nothing were dropped: there is no drag out and
                    // no merge.
                    onDragEnd(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    break;
            }
            // While dragging, every event is consumed.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * The offset is recomputed first, so a list that moved inside the host is still hit at the
         * right place.
         */
        private View findChild(MotionEvent e) {
            updateRecyclerOffset();
            return mRecycler.findChildViewUnder(e.getX() - mRecyclerOffset[0], e.getY() - mRecyclerOffset[1]);
        }

        /**
         * Both locations are in window coordinates, and their difference is the list's place in
         * the host. Example: a host at (0, 100) and a list at (20, 260) give (20, 160).
         */
        private void updateRecyclerOffset() {
            int[] host = new int[2];
            mHost.getLocationInWindow(host);
            mRecycler.getLocationInWindow(mRecyclerOffset);
            mRecyclerOffset[0] -= host[0];
            mRecyclerOffset[1] -= host[1];
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = findChild(e);
            // A tap between items finds no child and is not handled.
            int position = child == null ? RecyclerView.NO_POSITION : mRecycler.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && getCallBack() != null) {
                onItemClick(mSub, position, child);
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            BaseCallBack callBack = getCallBack();
            View child = findChild(e);
            int position = child == null ? RecyclerView.NO_POSITION : mRecycler.getChildAdapterPosition(child);
            // The press must land on an item that the adapter lets be dragged.
            if (callBack == null || position == RecyclerView.NO_POSITION || !callBack.canDragOnLongPress(position, child)) {
                return;
            }
            log("drag " + position);
            mDragging = true;
            mSelected = position;
            // Merge and out state are reset so nothing from an earlier drag carries over.
            mMergeTarget = RecyclerView.NO_POSITION;
            mOut = false;

            // Bitmap.createBitmap throws on a zero size, hence the minimum of 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, child.getWidth()), Math.max(1, child.getHeight()),
                    Bitmap.Config.ARGB_8888);
            // The copy is drawn before the item is hidden below, so it shows the item as it looks
            // on screen.
            child.draw(new Canvas(bitmap));
            mDragView = new ImageView(mHost.getContext());
            mDragView.setImageBitmap(bitmap);
            mDragView.setAlpha(0.8f);
            mHost.addView(mDragView, new LayoutParams(child.getWidth(), child.getHeight()));
            // Example: with the list at (0, 0), a child left edge of 200 and the finger at x 230
            // give an offset of 30; when the finger reaches 400 the copy is placed at 370.
            float left = mRecyclerOffset[0] + child.getLeft();
            float top = mRecyclerOffset[1] + child.getTop();
            mTouchOffsetX = e.getX() - left;
            mTouchOffsetY = e.getY() - top;
            mDragView.setTranslationX(left);
            mDragView.setTranslationY(top);

            // Marks the slot as dragged so that a rebind keeps it invisible; the visibility call
            // below hides it at once.
            callBack.setDragPosition(position, true);
            child.setVisibility(View.INVISIBLE);
            mTracker = VelocityTracker.obtain();
            // Stops a scrolling parent from taking the gesture away in the middle of the drag.
            if (mHost.getParent() != null) {
                mHost.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        private void onDragMove(MotionEvent ev) {
            // The tracker gives the adapter the finger speed, so a fast pass over an item is
            // ignored.
            mTracker.addMovement(ev);
            mDragView.setTranslationX(ev.getX() - mTouchOffsetX);
            mDragView.setTranslationY(ev.getY() - mTouchOffsetY);

            // Uses the offset measured at drag start, not a fresh one.
            int x = (int) ev.getX() - mRecyclerOffset[0];
            int y = (int) ev.getY() - mRecyclerOffset[1];
            View target = mRecycler.findChildViewUnder(x, y);
            int position = target == null ? RecyclerView.NO_POSITION : mRecycler.getChildAdapterPosition(target);
            if (mSub) {
                // x and y are list coordinates, so any negative value, or one past the list's
                // size, means the finger has left the list.
                mOut = (x < 0 || y < 0 || x > mRecycler.getWidth() || y > mRecycler.getHeight())
                        && mSubAdapter.canDragOut(mSelected);
                // Outside the list nothing is reordered. Inside it, the item moves only when the
                // state is a move and onMove agrees.
                if (!mOut && position != RecyclerView.NO_POSITION
                        && mSubAdapter.getCurrentState(mDragView, target, x, y, mTracker, position, MERGE_DURATION)
                        == BaseMainAdapter.STATE_MOVE && mSubAdapter.onMove(mSelected, position)) {
                    moveSelection(position);
                }
                return;
            }
            int state = mMainAdapter.getCurrentState(mDragView, target, x, y, mTracker, position, MERGE_DURATION);
            if (state == BaseMainAdapter.STATE_MERGE) {
                // Staying over the same target does not restart the animation; a new target
                // cancels the old one first.
                if (position != mMergeTarget) {
                    cancelMerge();
                    mMergeTarget = position;
                    CanMergeView canMergeView = findCanMergeView(target);
                    if (canMergeView != null) {
                        canMergeView.onMergeStart();
                        canMergeView.startMergeAnimation(MERGE_DURATION);
                    }
                    log("merge over " + position);
                }
            } else if (state == BaseMainAdapter.STATE_MOVE) {
                // A move ends any merge in progress before the groups shift.
                cancelMerge();
                // canDropOver lets the subclass refuse a place before onMove changes the data.
                if (mMainAdapter.canDropOver(mSelected, position) && mMainAdapter.onMove(mSelected, position)) {
                    log("move " + mSelected + " to " + position);
                    moveSelection(position);
                }
            } else if (position != mMergeTarget) {
                // A STATE_NONE over the merge target itself, such as a quick wobble, keeps the
                // merge; reaching any other position cancels it.
                cancelMerge();
            }
        }

        /**
         * onMove has already put the dragged item at position, so the drag mark is cleared at the
         * old index and set at the new one; the clear takes effect only if the old index is still
         * the marked one.
         */
        private void moveSelection(int position) {
            BaseCallBack callBack = getCallBack();
            callBack.setDragPosition(mSelected, false);
            mSelected = position;
            callBack.setDragPosition(position, true);
        }

        private void cancelMerge() {
            if (mMergeTarget == RecyclerView.NO_POSITION) {
                return;
            }
            // The target's holder may be off screen, in which case only the field is reset.
            RecyclerView.ViewHolder holder = mRecycler.findViewHolderForAdapterPosition(mMergeTarget);
            CanMergeView canMergeView = holder == null ? null : findCanMergeView(holder.itemView);
            if (canMergeView != null) {
                canMergeView.onMergeCancel();
            }
            mMergeTarget = RecyclerView.NO_POSITION;
        }

        private void onDragEnd(boolean dropped) {
            BaseCallBack callBack = getCallBack();
            // Copied before the fields are reset, since the branches below still need them.
            int selected = mSelected;
            int mergeTarget = mMergeTarget;
            mHost.removeView(mDragView);
            mDragView = null;
            mTracker.recycle();
            mTracker = null;
            mDragging = false;
            mSelected = RecyclerView.NO_POSITION;
            // Clears the drag mark so that the rebind at the end shows the item again.
            callBack.setDragPosition(selected, false);

            if (mSub && mOut && dropped) {
                // The dialog is dismissed before the item leaves its group.
                log("drag out " + selected);
                dismissSubContainer();
                mSubAdapter.dragOut(selected);
            } else if (!mSub && mergeTarget != RecyclerView.NO_POSITION && dropped) {
                // A drop over a running merge target: the target's view finishes its animation,
                // then the adapter merges the groups and reports the end.
                RecyclerView.ViewHolder holder = mRecycler.findViewHolderForAdapterPosition(mergeTarget);
                CanMergeView canMergeView = holder == null ? null : findCanMergeView(holder.itemView);
                if (canMergeView != null) {
                    canMergeView.onMerged();
                }
                // Cleared directly rather than through cancelMerge, so the merged view is not told
                // that the merge was cancelled.
                mMergeTarget = RecyclerView.NO_POSITION;
                log("merged " + selected + " into " + mergeTarget);
                mMainAdapter.onMerged(selected, mergeTarget);
                mMainAdapter.onMergedEnd(selected, mergeTarget);
            } else {
                // A cancelled gesture, or a drop with no target, stops any running merge
                // animation.
                cancelMerge();
            }
            mOut = false;
            // A full rebind shows the hidden slot again and picks up any data change made by the
            // drop.
            mRecycler.getAdapter().notifyDataSetChanged();
        }
    }
}
