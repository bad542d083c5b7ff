/*
 * Exercises MoveItemCallback against a small in-test adapter. Rows holds five strings, lets only
 * positions 2 and up be dragged, and refuses moves onto positions 0 or 1. list lays out a
 * RecyclerView at 400×1000 so that view holders exist for the rows. The first test reads the
 * packed movement flags for a grid, a linear list and a fixed row; the second checks onMove's
 * result against whether the adapter reordered its data.
 */
package com.elvinix.tagsay.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drag rules the home grid, the sign-up form and the tag sort share. */
@RunWith(RobolectricTestRunner.class)
public class MoveItemCallbackTest {

    /** Rows 0 and 1 are fixed, as the home grid's header rows; the rest move. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MoveItemCallback.ItemTouchHelperListener {
        /**
         * Two fixed header rows come first, then three movable ones; the tests compare against
         * this list after moves.
         */
        List<String> data = new ArrayList<>(Arrays.asList("header", "bar", "a", "b", "c"));

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public boolean isCanDrag(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // getAdapterPosition is the holder's current position, so the first two positions stay
            // undraggable whatever has moved.
            return viewHolder.getAdapterPosition() >= 2;
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // A move onto a fixed row is dropped without changing data or notifying, which the
            // second test expects to show as onMove returning false.
            if (toPosition < 2) return;
            // Removing and then inserting shifts the rows in between: moving 2 to 4 turns header,
            // bar, a, b, c into header, bar, b, c, a.
            data.add(toPosition, data.remove(fromPosition));
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public boolean onItemLongPress(int position) {
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        }
    }

    private RecyclerView list(Rows rows, RecyclerView.LayoutManager layoutManager) {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(rows);
        // A measure and layout pass is needed before findViewHolderForAdapterPosition returns
        // holders; with 100-pixel rows all five fit in 1000 pixels.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 1000);
        return recyclerView;
    }

    @Test
    public void gridsDragFourWaysListsTwoAndFixedRowsNone() {
        Rows rows = new Rows();
        MoveItemCallback callback = new MoveItemCallback(rows);
        RecyclerView grid = list(rows, new GridLayoutManager(RuntimeEnvironment.getApplication(), 2));
        int flags = callback.getMovementFlags(grid, grid.findViewHolderForAdapterPosition(2));
        assertEquals(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                flags >> (ItemTouchHelper.ACTION_STATE_DRAG * 8));
        assertEquals(0, (flags >> (ItemTouchHelper.ACTION_STATE_SWIPE * 8)) & 0xff);
        // Row 1 is fixed, so its flags are 0 in every byte.
        assertEquals(0, callback.getMovementFlags(grid, grid.findViewHolderForAdapterPosition(1)));

        RecyclerView linear = list(rows, new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        assertEquals(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                callback.getMovementFlags(linear, linear.findViewHolderForAdapterPosition(3)) >> 16);
        assertTrue(callback.isLongPressDragEnabled());
        assertFalse(callback.isItemViewSwipeEnabled());
    }

    @Test
    public void aMoveCountsOnlyWhenTheAdapterMadeIt() {
        Rows rows = new Rows();
        MoveItemCallback callback = new MoveItemCallback(rows);
        RecyclerView grid = list(rows, new GridLayoutManager(RuntimeEnvironment.getApplication(), 2));

        assertTrue(callback.onMove(grid, grid.findViewHolderForAdapterPosition(2), grid.findViewHolderForAdapterPosition(4)));
        assertEquals(Arrays.asList("header", "bar", "b", "c", "a"), rows.data);

        // Holder 3 ('c') onto position 1 is refused by the adapter, so onMove returns false and
        // the data is unchanged.
        assertFalse(callback.onMove(grid, grid.findViewHolderForAdapterPosition(3), grid.findViewHolderForAdapterPosition(1)));
        assertEquals(Arrays.asList("header", "bar", "b", "c", "a"), rows.data);
    }
}
