/*
 * Maps a wheel index to min + index, written as text. The count is max - min + 1, so 1 to 12 gives
 * 12 items.
 */
package com.elvinix.tagsay.view.datatimepicker;

import com.elvinix.tagsay.view.datatimepicker.wheel.WheelAdapter;

/**
 * Numbers min..max for the pickers' wheels, each written with format, e.g. "%02d分" gives "05分".
 */
class NumberAdapter implements WheelAdapter {
    private final int min;
    private final int max;
    private final String format;

    NumberAdapter(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        // Indices outside the range give null instead of a number.
        return index >= 0 && index < getItemsCount() ? String.format(format, min + index) : null;
    }

    @Override
    public int getMaximumLength() {
        // Takes the longest text to be at one of the two ends. For 1 to 31 with "%d日", the lengths
        // 2 and 3 give 3.
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
