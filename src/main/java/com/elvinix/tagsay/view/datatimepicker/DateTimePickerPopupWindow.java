/*
 * Shows a confirm popup whose center view places a date picker and a time picker side by side in
 * one horizontal row. The constructor seeds the year, month, day, hour and minute fields from the
 * current time. Each picker's change listener then overwrites those fields. On submit, the stored
 * values go to the registered listener, if one is set.
 */
package com.elvinix.tagsay.view.datatimepicker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.qqtheme.framework.popup.ConfirmPopup;

import java.util.Calendar;

public class DateTimePickerPopupWindow extends ConfirmPopup<View> {
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMunite;
    private Object mTag;
    private OnDateTimePickerListener mOnDateTimeChangeListener;
    private Calendar calendar = Calendar.getInstance();
    public DateTimePickerPopupWindow(Activity activity) {
        super(activity);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar months count from zero, so one is added; January is stored as 1.
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMunite = c.get(Calendar.MINUTE);
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER);

        // One params object is shared by both pickers; a weight of 1.0 on each splits the row's
        // spare width evenly between them.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        param.setMargins(20, 20, 20, 20);

        DatePicker mDatePicker = new DatePicker(activity);
        mDatePicker.setGravity(Gravity.CENTER);
        mDatePicker.setLayoutParams(param);
        mDatePicker.setOnChangeListener(new DatePicker.OnChangeListener() {
            @Override
            public void onChange(int year, int month, int day, int day_of_week) {
                // These fields keep the constructor's values until the user moves a picker, so
                // confirming untouched reports the time the popup was built.
                mYear = year;
                mMonth = month;
                mDay = day;
            }
        });
        ll.addView(mDatePicker);

        TimePicker timePicker = new TimePicker(activity);
        timePicker.setGravity(Gravity.CENTER);
        timePicker.setLayoutParams(param);
        timePicker.setOnChangeListener(new TimePicker.OnChangeListener() {
            @Override
            public void onChange(int hour, int munite) {
                mHour = hour;
                mMunite = munite;
            }
        });
        ll.addView(timePicker);

        return ll;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    @Override
    protected void onSubmit() {
        super.onSubmit();
        // The listener is optional; with none set, the chosen values are dropped after the base
        // popup's own submit handling.
        if (this.mOnDateTimeChangeListener != null) {
            this.mOnDateTimeChangeListener.onConfirm(mYear, mMonth, mDay, mHour, mMunite);
        }
    }
    public void setOnDateTimeChangeListener(OnDateTimePickerListener listener) {
        this.mOnDateTimeChangeListener = listener;
    }
    public interface OnDateTimePickerListener {
        void onConfirm(int year, int month, int day, int hour, int munite);
    }
}
