/*
 * Maps a wheel position to a number in an inclusive range and renders it as text, through a
 * String.format pattern when one is given. The count and each text are computed on every call, so
 * nothing is cached.
 */
package com.view.wheel.adapter;

/**
 * Numbers from minValue to maxValue inclusive, e.g. 1..12 gives 12 items. A format such as "%02d"
 * turns 7 into "07".
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        // No Context is handed to the base class, and neither method here reads one.
        super(null);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive on both ends: 1..12 gives 12 - 1 + 1 = 12 items, and minValue
        // equal to maxValue gives one item.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside 0..count-1 returns null instead of throwing.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
