/*
 * Shows a bottom popup with a grid of color swatches built from a string array resource. Each
 * entry is parsed with Color.parseColor. Tapping a swatch reports that color to OnSelectColors and
 * dismisses the popup. The back view dismisses without a choice, and the auto-color view reports
 * the color held in its tag.
 */
package com.elvinix.tagsay.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.view.ColorTextView;
import com.elvinix.tagsay.view.ScrollGridView;

import java.util.Arrays;

/**
 * 文本颜色选择框
 * 
 */
public class SelectTextColorsWindow extends PopupWindow implements View.OnClickListener {
	private Activity             mActivity;
	private View                 vRootView;
	private ScrollGridView       vGridView;

	private String[]             mData;

	private CommonAdapter<String> mAdapter;
	/** 选中后对外回调 */
	private OnSelectColors        mListener;

	public SelectTextColorsWindow(Activity context, OnSelectColors listener) {
		super(context);

		mActivity = context;
		mListener = listener;

		// Each entry must be a string Color.parseColor accepts, such as "#FF0000".
		mData = context.getResources().getStringArray(R.array.text_colors);

		initViews();
		initValue();
		initEvent();
	}

	/**
	 * 初始化ＵＩ
	 */
	private void initViews() {
		vRootView = ((LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.layout_dlg_richeditor_text_colors, null);

		vGridView = (ScrollGridView) vRootView.findViewById(R.id.scrollView);
		
		initAdapter();
	}

	private void initAdapter() {
		mAdapter = new CommonAdapter<String>(mActivity,
				new int[] { R.layout.layout_richeditor_text_colors_item }) {
			@Override
			public void convert(ViewHolder holder, String item) {
				ColorTextView vTextView = (ColorTextView) holder.getView(R.id.ctv_text_color);
				try {
					// Kept final so the click handler reports this cell's parsed color.
					final int color = Color.parseColor(item);
					vTextView.setCtvBackgroundColor(color);
					holder.getView(R.id.rl_text_color).setTag(item);
					holder.setConvertOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// With no listener, a tap neither reports a color nor dismisses.
							if (mListener != null) {
								mListener.onSelect(color);
								SelectTextColorsWindow.this.dismiss();
							}
						}
					});
				} catch (Exception e) {
					// An entry that fails to parse is logged, and its cell gets no color or click
					// handler from this call.
					e.printStackTrace();
				}
			}
		};
		
		mAdapter.setDatas(Arrays.asList(mData));
		vGridView.setAdapter(mAdapter);
	}

	private void initValue() {
		setContentView(vRootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The height comes from a dimension resource, while the width spans the screen.
		setHeight(mActivity.getResources().getDimensionPixelSize(R.dimen.richeditor_height));
		setAnimationStyle(R.style.AnimFade);

		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A background drawable lets the focusable, outside-touchable popup be dismissed by
		// outside touches on older platform versions.
		setBackgroundDrawable(new BitmapDrawable());

		setFocusable(true);
		setOutsideTouchable(true);
	}

	private void initEvent() {
		vRootView.findViewById(R.id.tv_back).setOnClickListener(this);
		vRootView.findViewById(R.id.tv_auto_color).setOnClickListener(this);
	}

	public void show() {
		// Anchored to the activity's decor view, so it appears at the bottom of the screen
		// whatever view is focused.
		showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/********************************** 视图事件回调 ***********************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				dismiss();
				break;
			case R.id.tv_auto_color:
				if(mListener != null) {
					// The auto-color view's tag must hold a string Color.parseColor accepts.
					int color = Color.parseColor((String)v.getTag());
					mListener.onSelect(color);
					dismiss();
				}
				break;
		}
	}

	/**
	 * 选择颜色后
	 * 
	 */
	public interface OnSelectColors {
		/**
		 * 颜色回调
		 * 
		 * @param color
		 */
		void onSelect(int color);
	}
}
