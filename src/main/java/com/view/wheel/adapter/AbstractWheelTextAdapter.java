package com.view.wheel.adapter;

import android.content.Context;

/**
 * Text adapter of a wheel: the number of items and the text of each. The wheel draws the text
 * itself.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * @return the number of items
     */
    public abstract int getItemsCount();

    /**
     * @param index an item index, 0..getItemsCount()-1
     * @return the text the wheel shows for it
     */
    public abstract CharSequence getItemText(int index);
}
