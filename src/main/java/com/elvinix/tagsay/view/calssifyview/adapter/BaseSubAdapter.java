package com.elvinix.tagsay.view.calssifyview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Adapter of the RecyclerView in a ClassifyView's folder dialog: the items of one group, which can
 * be reordered or dragged out of the folder.
 */
public abstract class BaseSubAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SubRecyclerViewCallBack {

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

    @Override
    public float getVelocity(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, context.getResources().getDisplayMetrics());
    }

    /**
     * In a folder a drag only reorders: BaseMainAdapter.STATE_MOVE over another item, else
     * STATE_NONE.
     */
    @Override
    public int getCurrentState(View currentState, View actionState, int x, int y, VelocityTracker tracker,
                               int pos, int durationMS) {
        if (actionState == null || pos == RecyclerView.NO_POSITION || pos == mDragPosition) {
            return BaseMainAdapter.STATE_NONE;
        }
        return canDropOver(mDragPosition, pos) ? BaseMainAdapter.STATE_MOVE : BaseMainAdapter.STATE_NONE;
    }

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        if (fromPosition == toPosition || !canDropOver(fromPosition, toPosition)) {
            return false;
        }
        moved(fromPosition, toPosition);
        return true;
    }

    /**
     * The item at subPosition was dropped outside the folder and leaves it.
     */
    public abstract void dragOut(int subPosition);

    /**
     * Title of the folder dialog for the group at position; null leaves the title as it is.
     */
    public abstract String getDialogTitle(int position);

    /**
     * The folder dialog of the group at position closed with text in its title field.
     */
    public abstract void onSubDialogDismiss(int position, String text);
}
