/*
 * Shows a full-screen popup, anchored at the bottom of the screen, with a grid of titled icons and
 * a cancel button. The constructor inflates the layout and wires the adapter, then applies the
 * window settings, then installs the outside-touch handler. setList swaps in the text and icon
 * arrays that the adapter reads each time the grid redraws. A grid tap is passed to the listener
 * set through setOnItemClickListener with the tapped view and position. The cancel button, or a
 * touch released above the content area, dismisses the window.
 */
package com.elvinix.tagsay.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvinix.tagsay.R;

@SuppressLint("InflateParams")
public class GridSelectWindow extends PopupWindow {

	private GridView vGridView;
	private View mMenuView;
	private Button mBtnCancel;
	/**
	 * Titles and icon resource ids that the adapter reads by position; they are set only through
	 * setList.
	 */
	private String[] mTexts;
	private int[] mIcons;
	private BaseAdapter mAdapter;
	private Activity mContext;
	private OnSelectListener mSelectListener;

	public GridSelectWindow(Activity context) {
		super(context);
		mContext = context;
		initView(context);
		initValue();
		initEvent();
	}

	/**
	 * Accepts the pair only when neither array is null and there are at least as many texts as
	 * icons, for example 4 texts with 3 icons; otherwise the previous lists stay in place.
	 */
	public void setList(String[] texts, int[] icons) {
		if (texts != null && icons != null && texts.length >= icons.length) {
			this.mTexts = texts;
			this.mIcons = icons;
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initView(Context context) {
		mMenuView = LayoutInflater.from(context).inflate(R.layout.window_grid_select_bottom, null);
		vGridView = (GridView) mMenuView.findViewById(R.id.gridview);
		mAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				// With no list set yet, the grid is empty rather than failing.
				return mTexts == null ? 0 : mTexts.length;
			}

			@Override
			public Object getItem(int position) {
				return mTexts != null && position < mTexts.length ? mTexts[position] : null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHoler viewHoler;
				// A recycled view without a holder tag is treated like no view, so the cast in the
				// else branch only sees views this adapter tagged.
				if (convertView == null || convertView.getTag() == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_btm_select_grid_item, null);
					viewHoler = new ViewHoler();
					viewHoler.vTextView = (TextView) convertView.findViewById(R.id.tv_title);
				} else {
					viewHoler = (ViewHoler) convertView.getTag();
				}
				convertView.setTag(viewHoler);
				// Both bounds are checked because setList allows more texts than icons. With 5
				// texts and 3 icons, positions 3 and 4 are counted but their cells are not bound
				// here.
				if (position >= 0 && position < mTexts.length && position < mIcons.length) {
					viewHoler.vTextView.setText(mTexts[position]);
					// The icon id goes in the top slot above the title, and zero leaves the other
					// three sides without a drawable.
					viewHoler.vTextView.setCompoundDrawablesWithIntrinsicBounds(0, mIcons[position], 0, 0);
				}
				return convertView;
			}

		};
		vGridView.setAdapter(mAdapter);
		vGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mSelectListener != null) {
					mSelectListener.onSelect(view, position);
				}
			}
		});
		mBtnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private class ViewHoler {
		TextView vTextView;
	}
	
	private void initValue() {
		this.setContentView(mMenuView);
		// Width and height both fill the parent, so the tinted background covers the screen and
		// the touch handler in initEvent receives taps above the content.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the popup take focus, so the back key and outside touches reach it.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ColorDrawable dw = new ColorDrawable(0x4d202020);
		this.setBackgroundDrawable(dw);
	}

	private void initEvent() {
		// 点击内容区域以上的位置时关闭窗口
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only a release above the top edge of the content block dismisses the window.
				// Returning true consumes every touch that reaches the root.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
	
	public void setOnItemClickListener(OnSelectListener listener) {
		this.mSelectListener = listener;
	}
	
	/**
	 * Does nothing for a null activity. Otherwise it shows the window at the bottom centre of the
	 * activity's decor view.
	 */
	public void show(Activity activity) {
		if (activity != null) {
			this.update();
			this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} 
	}
	
	public void show(View view) {
		this.update();
		this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public interface OnSelectListener {
		public void onSelect(View view, int position);
	}

}
