/*
 * Shows a full-screen popup, anchored at the bottom of the screen, with five creation buttons and
 * a cancel button. All five buttons share the caller's click listener, which tells them apart by
 * view id; the window does not dismiss itself on those clicks. Cancel, or a touch released above
 * the content block, dismisses it. The layout and window settings are all applied in the
 * constructor, so show can be called right after construction.
 */
package com.elvinix.tagsay.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elvinix.tagsay.R;

@SuppressLint("InflateParams")
public class MakeTypeWindow extends PopupWindow {

	private View mMenuView;
	private Button mBtnCancel;

	public MakeTypeWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dlg_make_type_bottom, null);
		mBtnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The same listener receives every button, so the caller must switch on the view id and
		// close the window itself.
		mMenuView.findViewById(R.id.btn_make_graphic).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_make_reprint).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_make_card).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_make_home).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_make_activities).setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// Resize mode lets the window shrink when a soft keyboard opens.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x4d202020);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// A touch released above the content block's top dismisses the window. Returning
				// true consumes every touch that reaches the root.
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
	
	/**
	 * Anchors at the bottom centre of the activity's decor view. There is no null check, so the
	 * activity must not be null.
	 */
	public void show(Activity activity) {
		this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
