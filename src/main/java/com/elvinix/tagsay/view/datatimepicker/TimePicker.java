/*
 * Reads the current hour and minute once and puts each wheel there. Because both ranges start at
 * 0, each index equals its value. Both wheels wrap around and share one listener. On any change,
 * the listener reports the two current indices as hour and minute. No Calendar is kept after
 * construction.
 */
package com.elvinix.tagsay.view.datatimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elvinix.tagsay.view.datatimepicker.wheel.OnWheelChangedListener;
import com.elvinix.tagsay.view.datatimepicker.wheel.WheelView;

import java.util.Calendar;

/**
 * Hour (0 to 23) and minute wheels, starting at the current time; every change reports both.
 */
public class TimePicker extends LinearLayout {
    private final WheelView mHourWheel;
    private final WheelView mMinuteWheel;
    private OnChangeListener mListener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23, so it serves directly as the hour wheel's index.
        mHourWheel = addWheel(context, new NumberAdapter(0, 23, "%02d时"), calendar.get(Calendar.HOUR_OF_DAY));
        mMinuteWheel = addWheel(context, new NumberAdapter(0, 59, "%02d分"), calendar.get(Calendar.MINUTE));

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Changes made before a listener is set are not reported.
                if (mListener != null) {
                    mListener.onChange(mHourWheel.getCurrentItem(), mMinuteWheel.getCurrentItem());
                }
            }
        };
        mHourWheel.addChangingListener(listener);
        mMinuteWheel.addChangingListener(listener);
    }

    private WheelView addWheel(Context context, NumberAdapter adapter, int current) {
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(adapter);
        // Cyclic, so scrolling past 23 or 59 comes back to 00.
        wheel.setCyclic(true);
        wheel.setCurrentItem(current);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
    }

    public interface OnChangeListener {
        void onChange(int hour, int munite);
    }
}
