/*
 * Province, city and area picker built from three wheels in a CustomDialog. Province names come
 * from a resource array, each province's city list comes from SpinnerUtil.city, and each city's
 * area list comes from loadString. provinceId, cityId and areaId hold the last confirmed choice
 * and survive between show() calls, while curProvinceId follows the province wheel during
 * interaction. Moving the province wheel rebuilds the city and area lists through towUpdate,
 * moving the city wheel rebuilds the area list through threeUpdate, and confirming stores the
 * three positions and reports them with their names to the listener.
 */
package com.elvinix.tagsay.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.utils.SpinnerUtil;
import com.view.wheel.OnWheelClickListener;
import com.view.wheel.OnWheelScrollListener;
import com.view.wheel.TimeWheelView;
import com.view.wheel.WheelView;
import com.view.wheel.adapter.AbstractWheelTextAdapter;

/**
 * 地址选择Dialog
 */
public class AddressSelectDialog {

	private Activity activity;
	/**
	 * Confirmed indices, changed only by the positive button.
	 */
	private int provinceId;
	private int cityId;
	private int areaId;
	/**
	 * Province whose cities and areas are currently loaded in the wheels.
	 */
	private int curProvinceId;

	/**
	 * Lists now shown on the three wheels; names reported on confirm are read from these.
	 */
	private String mProvice[];
	private String mCity[];
	private String mArea[];
	private CustomDialog dialog;

	public AddressSelectDialog(Activity activity) {
		this.activity = activity;

		mProvice = getResources().getStringArray(R.array.province_item);

		// provinceId still holds the int default 0 here, so the first province's cities load.
		mCity = getResources().getStringArray(SpinnerUtil.city[provinceId]);

		mArea = loadString(provinceId, 0);

		// A new instance starts at the first province, city and area.
		provinceId = 0;
		cityId = 0;
		areaId = 0;
	}

	public void show() {
		// Back or cancel may leave the lists on an unconfirmed province; reload the confirmed ones.
		curProvinceId = provinceId;
		mCity = getResources().getStringArray(SpinnerUtil.city[provinceId]);
		mArea = loadString(provinceId, cityId);
		// Builds a fresh view and dialog on every call, positioned at the confirmed indices.
		showTimesetDialog(provinceId, cityId, areaId);
	}

	private void showTimesetDialog(int onePosition, int twoPosition,
			int threePosition) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.layout_timeset_dialog, null);
		final WheelView wvOne = (WheelView) view.findViewById(R.id.wvHour);

		wvOne.setViewAdapter(new AddresWheelAdapter(activity, mProvice));

		final WheelView wvTwo = (WheelView) view.findViewById(R.id.wvMinute);
		wvTwo.setViewAdapter(new AddresWheelAdapter(activity, mCity));
		final WheelView wvThree = (WheelView) view
				.findViewById(R.id.wvDuration);
		wvThree.setViewAdapter(new AddresWheelAdapter(activity, mArea));

		// A click or the end of a scroll on the province wheel reloads the lower two wheels.
		wvOne.addItemClickListener(new OnWheelClickListener() {
			@Override
			public void onItemClick(WheelView wheel, int itemIndex) {// 响应竖直方向的点击事件
				towUpdate(wvTwo, wvThree, wheel);
			}
		});

		// Only the WheelView callbacks act; the TimeWheelView ones are left empty.
		wvOne.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingStarted(TimeWheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				towUpdate(wvTwo, wvThree, wheel);
			}

			@Override
			public void onScrollingFinished(TimeWheelView wheel) {
			}
		});

		// A city change reloads only the area list, using the curProvinceId stored by the last
		// province update.
		wvTwo.addItemClickListener(new OnWheelClickListener() {
			@Override
			public void onItemClick(WheelView wheel, int itemIndex) {// 响应竖直方向的点击事件
				threeUpdate(wvThree, wheel);
			}
		});

		wvTwo.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingStarted(TimeWheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				threeUpdate(wvThree, wheel);
			}

			@Override
			public void onScrollingFinished(TimeWheelView wheel) {
			}
		});

		wvOne.setCurrentItem(onePosition);
		wvTwo.setCurrentItem(twoPosition);
		wvThree.setCurrentItem(threePosition);

		final ViewHolder vHolder = new ViewHolder();
		vHolder.wvOne = wvOne;
		vHolder.wvTwo = wvTwo;
		vHolder.wvThree = wvThree;
		// After about 100 ms this runs towUpdate on the UI thread, then after another 100 ms runs
		// threeUpdate. Because show() set curProvinceId to provinceId, towUpdate sees no change
		// and keeps the wheel positions, and threeUpdate then loads the areas of the city the
		// wheel is on.
		new Thread() {
			public void run() {
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						towUpdate(wvTwo, wvThree, wvOne);
					}
				});
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						threeUpdate(wvThree, wvTwo);
					}
				});
			};
		}.start();

		CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
		// One listener serves both buttons and tells them apart by the which value.
		OnDialogClickListener listener = new OnDialogClickListener(vHolder);
		customBuilder
				.setTitle(getResources().getString(R.string.t_addr_sel))
				.setContentView(view)
				.setNegativeButton(getResources().getString(R.string.f_cancel),
						listener)
				.setPositiveButton(
						getResources().getString(R.string.f_confirm), listener);
		dialog = customBuilder.create();
		dialog.show();
	}

	private void towUpdate(WheelView wvTwo, WheelView wvThree,
			WheelView twoToThree) {
		// curProvinceId follows the wheel before confirmation; provinceId changes only on confirm.
		boolean changed = curProvinceId != twoToThree.getCurrentItem();
		curProvinceId = twoToThree.getCurrentItem();
		mCity = getResources().getStringArray(SpinnerUtil.city[curProvinceId]);

		// Always loads the areas of city 0, so when the city wheel stays off 0, threeUpdate must
		// follow to load that city's areas.
		mArea = loadString(curProvinceId, 0);

		wvTwo.setViewAdapter(new AddresWheelAdapter(activity, mCity));
		wvThree.setViewAdapter(new AddresWheelAdapter(activity, mArea));
		// Example: with curProvinceId 2 and the wheel on 5, cities of province 5 load and both
		// lower wheels jump to 0. When the province is unchanged, their positions are kept.
		if (changed) {
			wvTwo.setCurrentItem(0, false);
			wvThree.setCurrentItem(0, false);
		}
	}

	private void threeUpdate(WheelView wvThree, WheelView twoToThree) {
		// Uses curProvinceId, not the province wheel, so it depends on towUpdate having run for
		// the current province.
		mArea = loadString(curProvinceId, twoToThree.getCurrentItem());
		wvThree.setViewAdapter(new AddresWheelAdapter(activity, mArea));
	}

	protected ProgressDialog newProgressDialog() {
		// Shows a spinner that Back can cancel but a touch outside cannot; the caller must dismiss
		// it.
		ProgressDialog pDialog = new ProgressDialog(activity);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(true);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		return pDialog;
	}

	/**
	 * 导入资源
	 * 
	 * @param proviceId
	 * @param cityId
	 * @return
	 */
	public String[] loadString(int proviceId, int cityId) {
		String[] area = null;
		// Each case picks a SpinnerUtil array of area resource ids indexed by city. A province
		// outside 0 to 30 returns null, which AddresWheelAdapter shows as an empty wheel. A city
		// index past the array's end throws ArrayIndexOutOfBoundsException.
		switch (proviceId) {
		case 0:
			area = getStringArray(SpinnerUtil.countyOfBeiJing[cityId]);
			break;
		case 1:
			area = getStringArray(SpinnerUtil.countyOfTianJing[cityId]);
			break;
		case 2:
			area = getStringArray(SpinnerUtil.countyOfHeBei[cityId]);
			break;
		case 3:
			area = getStringArray(SpinnerUtil.countyOfShanXi1[cityId]);
			break;
		case 4:
			area = getStringArray(SpinnerUtil.countyOfNeiMengGu[cityId]);
			break;
		case 5:
			area = getStringArray(SpinnerUtil.countyOfLiaoNing[cityId]);
			break;
		case 6:
			area = getStringArray(SpinnerUtil.countyOfJiLin[cityId]);
			break;
		case 7:
			area = getStringArray(SpinnerUtil.countyOfHeiLongJiang[cityId]);
			break;
		case 8:
			area = getStringArray(SpinnerUtil.countyOfShangHai[cityId]);
			break;
		case 9:
			area = getStringArray(SpinnerUtil.countyOfJiangSu[cityId]);
			break;
		case 10:
			area = getStringArray(SpinnerUtil.countyOfZheJiang[cityId]);
			break;
		case 11:
			area = getStringArray(SpinnerUtil.countyOfAnHui[cityId]);
			break;
		case 12:
			area = getStringArray(SpinnerUtil.countyOfFuJian[cityId]);
			break;
		case 13:
			area = getStringArray(SpinnerUtil.countyOfJiangXi[cityId]);
			break;
		case 14:
			area = getStringArray(SpinnerUtil.countyOfShanDong[cityId]);
			break;
		case 15:
			area = getStringArray(SpinnerUtil.countyOfHeNan[cityId]);
			break;
		case 16:
			area = getStringArray(SpinnerUtil.countyOfHuBei[cityId]);
			break;
		case 17:
			area = getStringArray(SpinnerUtil.countyOfHuNan[cityId]);
			break;
		case 18:
			area = getStringArray(SpinnerUtil.countyOfGuangDong[cityId]);
			break;
		case 19:
			area = getStringArray(SpinnerUtil.countyOfGuangXi[cityId]);
			break;
		case 20:
			area = getStringArray(SpinnerUtil.countyOfHaiNan[cityId]);
			break;
		case 21:
			area = getStringArray(SpinnerUtil.countyOfChongQing[cityId]);
			break;
		case 22:
			area = getStringArray(SpinnerUtil.countyOfSiChuan[cityId]);
			break;
		case 23:
			area = getStringArray(SpinnerUtil.countyOfGuiZhou[cityId]);
			break;
		case 24:
			area = getStringArray(SpinnerUtil.countyOfYunNan[cityId]);
			break;
		case 25:
			area = getStringArray(SpinnerUtil.countyOfXiZang[cityId]);
			break;
		case 26:
			area = getStringArray(SpinnerUtil.countyOfShanXi2[cityId]);
			break;
		case 27:
			area = getStringArray(SpinnerUtil.countyOfGanSu[cityId]);
			break;
		case 28:
			area = getStringArray(SpinnerUtil.countyOfQingHai[cityId]);
			break;
		case 29:
			area = getStringArray(SpinnerUtil.countyOfNingXia[cityId]);
			break;
		case 30:
			area = getStringArray(SpinnerUtil.countyOfXinJiang[cityId]);
			break;

		}
		return area;
	}
	private Resources getResources() {
		return activity.getResources();
	}

	private String[] getStringArray(int resId) {
		return activity.getResources().getStringArray(resId);
	}

	/**
	 * Carries the three wheels to the button listener so it can read their positions.
	 */
	private class ViewHolder {
		public int position;

		WheelView wvOne;
		WheelView wvTwo;
		WheelView wvThree;
	}

	/**
	 * 地址选择对话框按钮的点击事件监听器
	 */
	private class OnDialogClickListener implements
			DialogInterface.OnClickListener {
		ViewHolder vHolder;

		public OnDialogClickListener(ViewHolder vHolder) {
			this.vHolder = vHolder;
		}

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			switch (which) {
			// -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
			case -1:
				// The names come from the arrays that towUpdate and threeUpdate last loaded, so
				// their indices match these wheel positions.
				provinceId = vHolder.wvOne.getCurrentItem();
				cityId = vHolder.wvTwo.getCurrentItem();
				areaId = vHolder.wvThree.getCurrentItem();

				if (null != mOnAddressSelectListener) {
					mOnAddressSelectListener.onAddressSelect(provinceId, cityId,
							areaId,mProvice[provinceId],mCity[cityId],mArea[areaId]);
				}
				dialog.dismiss();
				break;
			case -2:
				dialog.dismiss();
				break;
			}
		}

	}

	/**
	 * Numeric items from minValue to maxValue inclusive. With the defaults 0 and 9 this gives 10
	 * items, "0" to "9"; a format string receives the value twice.
	 */
	public class MyWheelAdapter extends AbstractWheelTextAdapter {
		public static final int DEFAULT_MAX_VALUE = 9;

		private static final int DEFAULT_MIN_VALUE = 0;

		private String format;
		private int minValue;
		private int maxValue;

		public MyWheelAdapter(Context context) {
			this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
		}

		public MyWheelAdapter(Context context, int minValue, int maxValue) {
			this(context, minValue, maxValue, null);
		}

		public MyWheelAdapter(Context context, int minValue, int maxValue,
				String format) {
			super(context);

			this.minValue = minValue;
			this.maxValue = maxValue;
			this.format = format;
		}

		@Override
		public CharSequence getItemText(int index) {
			// An index outside the range returns null.
			if (index >= 0 && index < getItemsCount()) {
				int value = minValue + index;
				return format != null ? String.format(format, value, value)
						: Integer.toString(value);
			}
			return null;
		}

		@Override
		public int getItemsCount() {
			return maxValue - minValue + 1;
		}
	}

	public class MyOnWheelScrollListener implements OnWheelScrollListener {
		WheelView wvNext;
		private String format;// 格式化

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingStarted(TimeWheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			wheel.getCurrentItem();
			// min falls in 1 to 20 and max in min+6 to min+25; for example, min 3 gives a max from
			// 9 to 28. The next wheel is set back to 0 before it gets the new adapter.
			int min = (int) (Math.random() * 20 + 1);
			int max = (int) (Math.random() * 20 + 1) + min + 5;
			wvNext.setCurrentItem(0, false);
			wvNext.setViewAdapter(new MyWheelAdapter(activity, min, max,
					format));
		}

		@Override
		public void onScrollingFinished(TimeWheelView wheel) {
		}

		public MyOnWheelScrollListener(WheelView wvEnd, String format) {
			this.wvNext = wvEnd;
			this.format = format;
		}
	}

	public class AddresWheelAdapter extends AbstractWheelTextAdapter {
		private String format;
		private String[] strList;

		/**
		 * 构造函数
		 * 
		 * @param context
		 * @param strList
		 */
		public AddresWheelAdapter(Context context, String[] strList) {
			this(context, strList, null);
		}

		public AddresWheelAdapter(Context context, String[] strList,
				String format) {
			super(context);
			this.strList = strList;
			this.format = format;
		}

		@Override
		public CharSequence getItemText(int index) {
			// index must lie within the array.
			return strList[index];
		}

		@Override
		public int getItemsCount() {
			// A null list gives a wheel with no items.
			return strList == null ? 0 : strList.length;
		}

	}

	public OnAddressSelectListener getOnAddressSelectListener() {
		return mOnAddressSelectListener;
	}

	public void setOnAddressSelectListener(
			OnAddressSelectListener onAddressSelectListener) {
		mOnAddressSelectListener = onAddressSelectListener;
	}

	/**
	 * Optional; when null, confirming only stores the selection and dismisses.
	 */
	private OnAddressSelectListener mOnAddressSelectListener;

	public static interface OnAddressSelectListener {
		public void onAddressSelect(int provinceId, int cityId, int areaId,
				String provinceName, String cityName, String areaName);
	}
}
