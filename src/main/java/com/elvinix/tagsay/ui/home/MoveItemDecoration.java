package com.elvinix.tagsay.ui.home;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Runs a MoveItemCallback on a RecyclerView: attachToRecyclerView adds it as the item decoration
 * that draws the dragged row and as the touch listener that picks rows up.
 */
public class MoveItemDecoration extends ItemTouchHelper {

    public MoveItemDecoration(MoveItemCallback callback) {
        super(callback);
    }
}
