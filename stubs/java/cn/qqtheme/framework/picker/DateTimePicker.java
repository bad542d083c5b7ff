package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.qqtheme.framework.popup.ConfirmPopup;

import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for AndroidPicker's DateTimePicker, in the year-month-day-hour-minute form the app asks
 * for: five wheels that open on the selected item (month 1 to 12) and keep the day within the
 * month. On "确定" the listener gets the values as two-digit strings (the year as four digits).
 * The mode the app passes (3) is that form, the only one here.
 */
public class DateTimePicker extends ConfirmPopup<View> {
    private final NumberPicker[] wheels = new NumberPicker[5];
    private final int[] selected = new int[5];
    private OnYearMonthDayTimePickListener listener;

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    /**
     * mode is never read here, so every mode builds the same five wheels; in AndroidPicker the
     * mode chooses which date and time wheels appear.
     */
    public DateTimePicker(Activity activity, int mode) {
        super(activity);
        Calendar now = Calendar.getInstance();
        setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        int[] values = {year, month, day, hour, minute};
        System.arraycopy(values, 0, selected, 0, 5);
        if (wheels[0] != null) {
            for (int i = 0; i < 5; i++) {
                wheels[i].setValue(values[i]);
            }
            fitDays();
        }
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(activity);
        int[][] ranges = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        for (int i = 0; i < 5; i++) {
            NumberPicker wheel = new NumberPicker(activity);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setValue(selected[i]);
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.CHINA, "%02d", value);
                }
            });
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fitDays();
                }
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fitDays();
        return row;
    }

    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            String[] values = new String[5];
            for (int i = 0; i < 5; i++) {
                values[i] = String.format(Locale.CHINA, "%02d", wheels[i].getValue());
            }
            listener.onDateTimePicked(values[0], values[1], values[2], values[3], values[4]);
        }
    }
}
