/*
 * Shows a full-screen bottom sheet of filter buttons over a translucent backdrop. All filter
 * buttons share one click listener from the caller, which can tell them apart by view id. The
 * cancel button, or a tap in the dimmed area above the panel, dismisses it.
 */
package com.elvinix.tagsay.dialog;

import android.app.Activity;
import android.content.Context;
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

public class ScreenWindow extends PopupWindow {

    private View mMenuView;
    private Button mBtnCancel;

    /**
     * Passes the same itemsOnClick to every filter button; the caller decides whether to dismiss
     * after a choice.
     */
    public ScreenWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dlg_screen_bottom, null);
        mBtnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });
        mMenuView.findViewById(R.id.btn_all).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_my_graphic).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_my_reprint).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_my_card).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_my_home).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_my_activities).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_short_cut).setOnClickListener(itemsOnClick);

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
        // Resizes the window for the soft keyboard instead of letting it cover the sheet.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 半透明的背景色
        ColorDrawable dw = new ColorDrawable(0x4d202020);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top edge inside the full-screen view; a touch released above it is
                // outside the panel.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Always consumes the touch on the root view, so touches on the backdrop do not
                // reach views beneath.
                return true;
            }
        });
    }

    /**
     * Anchors to the activity's decor view at the bottom centre; the animation style slides it in.
     */
    public void show(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
