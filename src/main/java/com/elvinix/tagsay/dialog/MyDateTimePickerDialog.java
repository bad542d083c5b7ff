/*
 * Builds a date picker dialog out of scrolling wheels: year and month always, day unless the day
 * argument is ITEM_GONE, and hour and minute in the date-time variant. Each constructor fills the
 * wheels from the given date and then calls setListener, which hooks the year and month wheels to
 * the day wheel, sets text sizes and attaches the view. When the year or month changes, the day
 * wheel gets a new 1..28/29/30/31 adapter to match that month. Pressing OK turns wheel indexes
 * back into calendar values and passes them to whichever of the two callbacks the constructor
 * stored.
 */
package com.elvinix.tagsay.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.elvinix.tagsay.R;
import com.view.wheel.OnWheelChangedListener;
import com.view.wheel.TimeWheelView;
import com.view.wheel.WheelView;
import com.view.wheel.adapter.NumericWheelAdapter;

import java.util.Arrays;
import java.util.List;

public class MyDateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	/**
	 * Sentinel for dayOfMonth: when passed, the day wheel is never set up and wv_day stays null,
	 * so every later day step checks for null.
	 */
	public static final int ITEM_GONE = -100;
	private static int START_YEAR = 1700, END_YEAR = 2700;
	/**
	 * Offset between a year wheel index and the real year, used both when filling the wheel and
	 * when reading it back.
	 */
	private int mStartYear;

	private OnDateTimeSetListener mCallBack;
	private OnDateTimeSetListenerHour mCallBackHour;
	/**
	 * Set by setListener; decides in onClick whether the hour/minute callback or the date-only
	 * callback is called.
	 */
	private boolean mShowHour;
	TimeWheelView wv_hours;
	TimeWheelView wv_mins;
	TimeWheelView wv_year;
	TimeWheelView wv_month;
	TimeWheelView wv_day;
	private int curr_year;
	private int curr_month;
	private int curr_day;
	private int curr_hour;
	private int curr_minute;
	/**
	 * Months with 31 days, stored as strings because lookups compare String.valueOf(monthIndex +
	 * 1).
	 */
	String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
	/**
	 * Months with 30 days; any month in neither list is February, whose length depends on the
	 * leap-year test.
	 */
	String[] months_little = { "4", "6", "9", "11" };

	final List<String> list_big;
	final List<String> list_little;

	/**
	 * Year-and-month picker: passes ITEM_GONE as the day so no day wheel is shown; the callback
	 * then receives day 1.
	 */
	public MyDateTimePickerDialog(Context context, OnDateTimeSetListener callBack, int year, int monthOfYear) {
		this(context, START_YEAR, END_YEAR, callBack, year, monthOfYear, ITEM_GONE);
	}

	public MyDateTimePickerDialog(Context context, OnDateTimeSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		this(context, START_YEAR, END_YEAR, callBack, year, monthOfYear, dayOfMonth);
	}

	/**
	 * monthOfYear is zero-based (0 is January) while dayOfMonth is one-based, matching the index
	 * shifts below.
	 */
	public MyDateTimePickerDialog(Context context, int START_YEAR, int END_YEAR, OnDateTimeSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context);
		this.START_YEAR = START_YEAR;
		this.END_YEAR = END_YEAR;
		mStartYear = START_YEAR;
		mCallBack = callBack;
		list_big = Arrays.asList(months_big);
		list_little = Arrays.asList(months_little);
		setButton(context.getText(R.string.ok), this);
		setButton2(context.getText(R.string.cancel), (OnClickListener) null);
		setTitle("日期选择");

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dlg_choosetime, null);
		// Computed here but only applied to the wheels inside setListener.
		int textSize = adjustFontSize(getWindow().getWindowManager());

		wv_year = (TimeWheelView) view.findViewById(R.id.year);
		wv_year.setVisibility(View.VISIBLE);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		// Wheel index is the offset from the start year, e.g. year 2024 with start 1700 gives
		// index 324.
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (TimeWheelView) view.findViewById(R.id.month);
		wv_month.setVisibility(View.VISIBLE);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(monthOfYear);

		if (dayOfMonth != ITEM_GONE) {
			wv_day = (TimeWheelView) view.findViewById(R.id.day);
			wv_day.setVisibility(View.VISIBLE);
			wv_day.setCyclic(true);
			// Example: monthOfYear 3 looks up "4", found in the 30-day list, so days run 1..30.
			if (list_big.contains(String.valueOf(monthOfYear + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(monthOfYear + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				// 闰年
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 29));
				} else {
					wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
			wv_day.setLabel("日");
			// Day wheel index is zero-based, so day 15 selects index 14.
			wv_day.setCurrentItem(dayOfMonth - 1);
		}
		// Must come last: it needs the wheels already built and is where the view is attached to
		// the dialog.
		setListener(textSize, view, false);
	}

	public MyDateTimePickerDialog(Context context, OnDateTimeSetListenerHour callBack, int year, int monthOfYear, int dayOfMonth, int hours, int minute) {
		this(context, START_YEAR, END_YEAR, callBack, year, monthOfYear, dayOfMonth, hours, minute);
	}

	/**
	 * Date-time variant: always shows the day wheel, plus hour (0..23) and minute (0..59) wheels
	 * whose indexes equal the values.
	 */
	public MyDateTimePickerDialog(Context context, int START_YEAR, int END_YEAR, OnDateTimeSetListenerHour callBack, int year, int monthOfYear, int dayOfMonth, int hours, int minute) {
		super(context);
		this.START_YEAR = START_YEAR;
		this.END_YEAR = END_YEAR;
		mStartYear = START_YEAR;
		mCallBackHour = callBack;
		list_big = Arrays.asList(months_big);
		list_little = Arrays.asList(months_little);
		setButton(context.getText(R.string.ok), this);
		setButton2(context.getText(R.string.cancel), (OnClickListener) null);
		setTitle("日期选择");

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dlg_choosetime, null);
		int textSize = adjustFontSize(getWindow().getWindowManager());

		wv_year = (TimeWheelView) view.findViewById(R.id.year);
		wv_year.setVisibility(View.VISIBLE);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (TimeWheelView) view.findViewById(R.id.month);
		wv_month.setVisibility(View.VISIBLE);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(monthOfYear);

		wv_day = (TimeWheelView) view.findViewById(R.id.day);
		wv_day.setVisibility(View.VISIBLE);
		wv_day.setCyclic(true);
		if (list_big.contains(String.valueOf(monthOfYear + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(monthOfYear + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem(dayOfMonth - 1);

		wv_hours = (TimeWheelView) view.findViewById(R.id.hour);
		wv_hours.setVisibility(View.VISIBLE);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setLabel("时");
		wv_hours.setCyclic(true);
		wv_hours.setCurrentItem(hours);

		wv_mins = (TimeWheelView) view.findViewById(R.id.mins);
		wv_mins.setVisibility(View.VISIBLE);
		// Minutes are shown zero-padded, so 5 appears as "05".
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(minute);
		setListener(textSize, view, true);
	}

	/**
	 * showHour must be true only when wv_hours and wv_mins were set up, since their text sizes are
	 * set in that case.
	 */
	public void setListener(int textSize, final View view, boolean showHour) {
		mShowHour = showHour;
		final OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}

			@Override
			public void onChanged(TimeWheelView wheel, int oldValue, int newValue) {
				// Converts the new year index back to a year for the February leap-year test.
				int year_num = newValue + mStartYear;
				if (wv_day != null) {
					// 判断大小月及是否闰年,用来确定"日"的数据
					if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 31));
					} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 30));
						// Index 30 is day 31; in a 30-day month it is moved to index 29, day 30.
						if (wv_day.getCurrentItem() == 30) {
							wv_day.setCurrentItem(29);
						}
					} else {
						// February clamp: in a leap year indexes 29 and above become 28 (day 29);
						// otherwise indexes 28 and above become 27 (day 28).
						if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
							wv_day.setAdapter(new NumericWheelAdapter(1, 29));
							if (wv_day.getCurrentItem() == 29 || wv_day.getCurrentItem() == 30 || wv_day.getCurrentItem() == 31) {
								wv_day.setAdapter(new NumericWheelAdapter(1, 29));
								wv_day.setCurrentItem(28);
							}
						} else {
							wv_day.setAdapter(new NumericWheelAdapter(1, 28));
							if (wv_day.getCurrentItem() == 28 || wv_day.getCurrentItem() == 29 || wv_day.getCurrentItem() == 30 || wv_day.getCurrentItem() == 31) {
								wv_day.setAdapter(new NumericWheelAdapter(1, 28));
								wv_day.setCurrentItem(27);
							}
						}
					}
				}
			}
		};

		final OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}

			@Override
			public void onChanged(TimeWheelView wheel, int oldValue, int newValue) {
				// Month index 0 becomes month 1 for the 31/30-day list lookups.
				int month_num = newValue + 1;
				// 确定月份以调整”日“的数据

				if (wv_day != null) {
					if (list_big.contains(String.valueOf(month_num))) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 31));
						System.out.println("new2" + wv_day.getCurrentItem());
					} else if (list_little.contains(String.valueOf(month_num))) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 30));
						System.out.println("new1" + wv_day.getCurrentItem());
						if (wv_day.getCurrentItem() == 30) {
							wv_day.setCurrentItem(29);
						}
					} else {
						// The leap-year test reads the year wheel's current index plus the start
						// year, since this listener only knows the new month.
						if (((wv_year.getCurrentItem() + mStartYear) % 4 == 0 && (wv_year.getCurrentItem() + mStartYear) % 100 != 0) || (wv_year.getCurrentItem() + mStartYear) % 400 == 0) {
							wv_day.setAdapter(new NumericWheelAdapter(1, 29));
							System.out.println("new3" + wv_day.getCurrentItem());
							if (wv_day.getCurrentItem() == 29 || wv_day.getCurrentItem() == 30 || wv_day.getCurrentItem() == 31) {
								wv_day.setAdapter(new NumericWheelAdapter(1, 29));
								wv_day.setCurrentItem(28);
							}
						} else {
							System.out.println("new4" + wv_day.getCurrentItem());
							wv_day.setAdapter(new NumericWheelAdapter(1, 28));
							if (wv_day.getCurrentItem() == 28 || wv_day.getCurrentItem() == 29 || wv_day.getCurrentItem() == 30 || wv_day.getCurrentItem() == 31) {
								wv_day.setAdapter(new NumericWheelAdapter(1, 28));
								wv_day.setCurrentItem(27);
							}
						}
					}
				}

			}
		};
		// Only year and month wheels are watched; changing the day, hour or minute needs no
		// adjustment elsewhere.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		// 根据屏幕宽度来指定选择器字体的大小(不同屏幕可能不同)
		if (wv_day != null) {
			wv_day.TEXT_SIZE = textSize;
		}
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
		// Hour and minute wheels exist only in the date-time variant.
		if(showHour) {
			wv_hours.TEXT_SIZE = textSize;
			wv_mins.TEXT_SIZE = textSize;
		}

		// Attaching the view here means it is attached only once the listeners and text sizes are
		// in place.
		setView(view);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Called only for the OK button; cancel was given a null listener. Indexes are shifted
		// back: month index 0 becomes 1, day index 14 becomes 15.
		curr_year = wv_year.getCurrentItem() + mStartYear;
		curr_month = wv_month.getCurrentItem() + 1;
		if (wv_day != null) {
			curr_day = wv_day.getCurrentItem() + 1;
		} else {
			curr_day = ITEM_GONE;
			// Without a day wheel the reported day ends up as 1.
			curr_day = 1 ;
		}
		if(mShowHour) {
			curr_hour = wv_hours.getCurrentItem() ;
			curr_minute = wv_mins.getCurrentItem() ;
			if (mCallBackHour != null) {
				mCallBackHour.onDateTimeSet(curr_year, curr_month, curr_day, curr_hour, curr_minute);
			}
		} else {
			if (mCallBack != null) {
				mCallBack.onDateTimeSet(curr_year, curr_month, curr_day);
			}
		}
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Picks a wheel text size from screen width alone; the height read has no effect on the
	 * result. Example: width 480 gives 34, width 720 falls through every bound and gives the
	 * default 40.
	 */
	public static int adjustFontSize(WindowManager windowManager) {
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		windowManager.getDefaultDisplay().getHeight();
		int temp = 40;
		if (screenWidth <= 240) { // 240X320 屏幕
			temp = 20;
		} else if (screenWidth <= 320) { // 320X480 屏幕
			temp = 24;
		} else if (screenWidth <= 480) { // 480X800 或 480X854 屏幕
			temp = 34;
		} else if (screenWidth <= 540) { // 540X960 屏幕
			temp = 36;
		}
		return temp;
	}

	/**
	 * Receives year, month 1..12 and day 1..31, or day 1 when no day wheel was shown.
	 */
	public interface OnDateTimeSetListener {
		void onDateTimeSet(int year, int monthOfYear, int dayOfMonth);
	}
	/**
	 * Receives the same date plus hour 0..23 and minute 0..59.
	 */
	public interface OnDateTimeSetListenerHour {
		void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hours, int minute);
	}
}
