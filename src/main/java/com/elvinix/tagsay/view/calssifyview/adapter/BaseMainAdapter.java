package com.elvinix.tagsay.view.calssifyview.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.VelocityTracker;
import android.view.View;

import java.util.List;

/**
 * Adapter of the main RecyclerView of a ClassifyView: one item per group. Besides the drag
 * callbacks it says what a drop does: a move to another place, or a merge of the dragged group
 * into the group under it.
 */
public abstract class BaseMainAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements BaseCallBack {

    /** The finger moves too fast, or over no item: nothing happens yet. */
    public static final int STATE_NONE = 0;
    /** The dragged group takes the place of the one under it. */
    public static final int STATE_MOVE = 1;
    /** The dragged group would join the one under it. */
    public static final int STATE_MERGE = 2;

    private int mDragPosition = SELECT_UNKNOWN;

    @Override
    public void setDragPosition(int position, boolean select) {
        if (select) {
            mDragPosition = position;
        } else if (mDragPosition == position) {
            mDragPosition = SELECT_UNKNOWN;
        }
    }

    @Override
    public int getDragPosition() {
        return mDragPosition;
    }

    /**
     * Speed in pixels per second below which a dragged item counts as resting over another.
     */
    @Override
    public float getVelocity(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, context.getResources().getDisplayMetrics());
    }

    /**
     * The drop state for the dragged view (currentState) resting over the item actionState at
     * pos, the finger at x, y in the RecyclerView: the middle half of the item merges, when the
     * adapter allows it; the rest of it moves.
     */
    @Override
    public int getCurrentState(View currentState, View actionState, int x, int y, VelocityTracker tracker,
                               int pos, int durationMS) {
        if (actionState == null || pos == RecyclerView.NO_POSITION || pos == mDragPosition) {
            return STATE_NONE;
        }
        if (tracker != null) {
            tracker.computeCurrentVelocity(1000);
            double speed = Math.hypot(tracker.getXVelocity(), tracker.getYVelocity());
            if (speed > getVelocity(actionState.getContext())) {
                return STATE_NONE;
            }
        }
        Rect inner = new Rect(actionState.getLeft(), actionState.getTop(), actionState.getRight(), actionState.getBottom());
        inner.inset(inner.width() / 4, inner.height() / 4);
        if (inner.contains(x, y) && onStartMergeAnimation(mDragPosition, pos)) {
            return STATE_MERGE;
        }
        return STATE_MOVE;
    }

    /**
     * Moves the group at fromPosition to toPosition.
     *
     * @return true when it moved
     */
    public abstract boolean onMove(int fromPosition, int toPosition);

    /**
     * @return true when the dragged group may be merged into the one at targetPosition
     */
    public abstract boolean onStartMergeAnimation(int selectedPosition, int targetPosition);

    /**
     * The dragged group is dropped on the one at targetPosition.
     */
    public abstract boolean onMerged(int selectedPosition, int targetPosition);

    /**
     * Called after onMerged, once the drop has finished.
     */
    public abstract void onMergedEnd(int selectedPosition, int targetPosition);

    /**
     * The items of the group at position; more than one makes it a folder.
     */
    public abstract List getSubList(int position);
}
