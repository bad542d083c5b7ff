/*
 * Shows a full-screen dimmed popup with up to seven menu buttons at the bottom. Texts come from an
 * array resource or a given array. The number of texts decides which buttons are shown and which
 * one gets the rounded bottom background. Tapping a button reports the view and its index to
 * OnSelectListener. Tapping above the menu panel, or the cancel button, dismisses the popup.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elvinix.tagsay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择窗口
 */
public class SelectWindow extends PopupWindow {

	private String[] mTexts;
	private View mMenuView;
	private Button mBtnCancel;
	/**
	 * mBtns and mLines are parallel: index i holds a button and the divider below it.
	 */
	private List<Button> mBtns = new ArrayList<Button>();
	private List<View> mLines = new ArrayList<View>();
	private OnSelectListener mSelectListener;

	/**
	 * menuName is a string-array resource id.
	 */
	public SelectWindow(Activity context, int menuName) {
		super(context);
		mTexts = context.getResources().getStringArray(menuName);

		initView(context);
		initValue();
		initEvent();
	}

	public SelectWindow(Activity context, String[] menu) {
		super(context);

		this.mTexts = menu;
		initView(context);
		initValue();
		initEvent();
	}

	@SuppressLint("InflateParams") 
	private void initView(Context context) {
		mMenuView = LayoutInflater.from(context).inflate(R.layout.window_select_bottom, null);

		mBtnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mBtns.add((Button) mMenuView.findViewById(R.id.btn_item1));
		mBtns.add((Button) mMenuView.findViewById(R.id.btn_item2));
		mBtns.add((Button) mMenuView.findViewById(R.id.btn_item3));
		mBtns.add((Button) mMenuView.findViewById(R.id.btn_item4));
		mBtns.add((Button) mMenuView.findViewById(R.id.btn_item5));
		mBtns.add((Button) mMenuView.findViewById(R.id.btn_item6));
		mBtns.add((Button) mMenuView.findViewById(R.id.btn_item7));

		mLines.add(mMenuView.findViewById(R.id.line1));
		mLines.add(mMenuView.findViewById(R.id.line2));
		mLines.add(mMenuView.findViewById(R.id.line3));
		mLines.add(mMenuView.findViewById(R.id.line4));
		mLines.add(mMenuView.findViewById(R.id.line5));
		mLines.add(mMenuView.findViewById(R.id.line6));
		mLines.add(mMenuView.findViewById(R.id.line7));

		// Null or empty texts leave every button as the layout defines it.
		if (mTexts != null && mTexts.length != 0) {
			// With one text, the first button gets the fully rounded background and its divider is
			// hidden. Its visibility is left as the layout sets it.
			if (mTexts.length == 1) {// 只有一个菜单是圆角
				mBtns.get(0).setText(mTexts[0]);
				mBtns.get(0).setBackgroundResource(R.drawable.btn_bg_round_rect);
				mLines.get(0).setVisibility(View.GONE);
			} else {
				 // get(i) throws for i of 7 or more, so at most seven texts can be passed.
				 for (int i = 0; i < mTexts.length; i++) {
					 mBtns.get(i).setVisibility(View.VISIBLE);
					 mLines.get(i).setVisibility(View.VISIBLE);
					 mBtns.get(i).setText(mTexts[i]);
					 
					 // For example, 3 texts show buttons 0 to 2 with dividers 0 and 1. Button 2
					 // gets the rounded bottom and divider 2 is hidden.
					 if (i == mTexts.length - 1) {
						mBtns.get(i).setBackgroundResource(R.drawable.btn_bg_round_rect_bottom);
						mLines.get(i).setVisibility(View.GONE);
					}
				}
			}
		}
	}

	private void initValue() {
		// 设置SelectWindow的View
		this.setContentView(mMenuView);
		// 设置SelectWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectWindow弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置SelectWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置输入框不遮挡
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x4d202020);
		// 设置SelectWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	private void initEvent() {
		// mMenuView添加OnTouchListener监听判断获取触屏位置,如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//获取底部窗口顶部位置
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				//获取当前Y坐标
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true claims the gesture, so its later events, including ACTION_UP,
				// reach this listener.
				return true;
			}
		});

		// One listener per button. The index sent matches the texts array, for example 0 for
		// mTexts[0].
		int size = mBtns.size();
		for (int i = 0; i < size; i++) {
			mBtns.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelectListener != null) {
						mSelectListener.onSelect(v, mBtns.indexOf(v));
					}
				}
			});
		}
	}

	/**
	 * Positions outside 0 to 6 are ignored. The button and its divider change together, but the
	 * rounded background is not moved to a new last button.
	 */
	public void setVisibility(int pos, int visibility) {
		if (pos < 0 || pos >= mBtns.size()) {
			return;
		}

		mBtns.get(pos).setVisibility(visibility);
		mLines.get(pos).setVisibility(visibility);
	}

	/**
	 * 设置取消按钮可见性
	 * 
	 * @param visibility
	 *            可见性
	 */
	public void setCancelBtnVisibility(int visibility) {
		// Hiding cancel leaves outside taps as the other way to dismiss.
		mBtnCancel.setVisibility(visibility);
	}

	/**
	 * 菜单条目点击事件
	 * 
	 * @param l
	 */
	public void setOnItemClickListener(OnSelectListener l) {
		mSelectListener = l;
	}

	/**
	 * Nothing is shown when context is null.
	 */
	public void show(Activity context) {
		if (context != null) {
			super.update();
			// 显示PopupWindow
			this.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Anchors to the given view's window instead of an activity's decor view.
	 */
	public void show(View v) {
		super.update();
		// 显示PopupWindow
		this.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public interface OnSelectListener {
		/**
		 * @param view 点击的控件
		 * @param pos 控件序列号
		 */
		void onSelect(View view, int pos);
	}

}
