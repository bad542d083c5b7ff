package com.elvinix.tagsay.ui.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-to-reorder for the adapters that implement ItemTouchHelperListener: a long press picks up a
 * row the adapter lets drag, and every step of the drag is handed on as a move of adapter
 * positions. Grids drag in four directions, lists up and down; nothing is swiped.
 */
public class MoveItemCallback extends ItemTouchHelper.Callback {

    public interface ItemTouchHelperListener {
        boolean isCanDrag(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        void onItemMove(int fromPosition, int toPosition);

        boolean onItemLongPress(int position);

        void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

        void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    }

    private ItemTouchHelperListener mListener;

    public MoveItemCallback(ItemTouchHelperListener listener) {
        mListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!mListener.isCanDrag(recyclerView, viewHolder)) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int toPosition = target.getAdapterPosition();
        mListener.onItemMove(viewHolder.getAdapterPosition(), toPosition);
        // The adapter refuses some targets (header rows, the add card); only a move it made counts.
        return viewHolder.getAdapterPosition() == toPosition;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The drag starts on a long press, so the adapter hears of the press first.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            mListener.onItemLongPress(viewHolder.getAdapterPosition());
        }
        mListener.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        mListener.clearView(recyclerView, viewHolder);
    }
}
