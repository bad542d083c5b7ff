/*
 * Builds three wheels in a horizontal row, each over a NumberAdapter range, and keeps one Calendar
 * as the chosen date. Every wheel change goes through onDateChanged. For a year or month change,
 * it first rebuilds the day wheel's adapter from the new month's length. It then writes the day
 * into the Calendar and calls the listener. Wheel indices map to values by offset: the year index
 * plus 1900, the month index as Calendar.MONTH, and the day index plus one.
 */
package com.elvinix.tagsay.view.datatimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elvinix.tagsay.view.datatimepicker.wheel.OnWheelChangedListener;
import com.elvinix.tagsay.view.datatimepicker.wheel.WheelView;

import java.util.Calendar;

/**
 * Year, month and day wheels, starting at today. The day wheel follows the length of the chosen
 * month; every change reports year, month (1 to 12), day and day of week (Calendar.SUNDAY = 1).
 */
public class DatePicker extends LinearLayout {
    /**
     * The year wheel spans 1900 to 2100, so it has 201 items and index 0 is 1900.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final WheelView mYearWheel;
    private final WheelView mMonthWheel;
    private final WheelView mDayWheel;
    /**
     * Starts at the current date and is rewritten on every wheel change.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private OnChangeListener mListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        mYearWheel = addWheel(context, new NumberAdapter(START_YEAR, END_YEAR, "%d年"), false);
        // The month and day wheels wrap around; the year wheel stops at its ends.
        mMonthWheel = addWheel(context, new NumberAdapter(1, 12, "%d月"), true);
        // The day range is read while the Calendar still holds today, so it fits the current
        // month.
        mDayWheel = addWheel(context, new NumberAdapter(1, getDaysInMonth(), "%d日"), true);
        mYearWheel.setCurrentItem(mCalendar.get(Calendar.YEAR) - START_YEAR);
        mMonthWheel.setCurrentItem(mCalendar.get(Calendar.MONTH));
        mDayWheel.setCurrentItem(mCalendar.get(Calendar.DAY_OF_MONTH) - 1);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // All three wheels share this listener, and onDateChanged tells them apart by the
                // wheel passed in.
                onDateChanged(wheel);
            }
        };
        mYearWheel.addChangingListener(listener);
        mMonthWheel.addChangingListener(listener);
        mDayWheel.addChangingListener(listener);
    }

    private WheelView addWheel(Context context, NumberAdapter adapter, boolean cyclic) {
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(adapter);
        wheel.setCyclic(cyclic);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private int getDaysInMonth() {
        return mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void onDateChanged(WheelView wheel) {
        if (wheel != mDayWheel) {
            // The day is kept where the new month has it, else it becomes the month's last day.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            // Day 1 was set first, so setting the year and month cannot roll the date over. If day
            // 31 were still set, choosing April would make the Calendar read 1 May.
            mCalendar.set(Calendar.YEAR, START_YEAR + mYearWheel.getCurrentItem());
            mCalendar.set(Calendar.MONTH, mMonthWheel.getCurrentItem());
            mDayWheel.setAdapter(new NumberAdapter(1, getDaysInMonth(), "%d日"));
        }
        // The day wheel's index plus one becomes the day, and DAY_OF_WEEK is then worked out from
        // the full date.
        mCalendar.set(Calendar.DAY_OF_MONTH, mDayWheel.getCurrentItem() + 1);
        if (mListener != null) {
            // Calendar.MONTH counts from 0, hence the + 1 for the listener.
            mListener.onChange(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1,
                    mCalendar.get(Calendar.DAY_OF_MONTH), mCalendar.get(Calendar.DAY_OF_WEEK));
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
    }

    public interface OnChangeListener {
        void onChange(int year, int month, int day, int day_of_week);
    }
}
