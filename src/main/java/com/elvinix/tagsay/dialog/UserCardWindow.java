/*
 * Builds a full-screen bottom popup with save, QR code and cancel buttons that closes on cancel or
 * on a tap above the panel. The caller passes one click listener for both save and QR code and
 * tells them apart by view id. setLaySave changes the save row's visibility after construction.
 */
package com.elvinix.tagsay.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elvinix.tagsay.R;

/**
 * 自定义菜单
 */
public class UserCardWindow extends PopupWindow {
    private View mMenuView;
    private Button mBtnCancel;
    private View laySave;

    /**
     * Takes a View visibility constant such as View.GONE; laySave is assigned in the constructor,
     * so this works on any constructed window.
     */
    public void setLaySave(int visibility) {
        laySave.setVisibility(visibility);
    }

    public UserCardWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dlg_user_card_bottom, null);
        mBtnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        laySave = mMenuView.findViewById(R.id.lay_save);
        mMenuView.findViewById(R.id.btn_save).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_qrcode).setOnClickListener(itemsOnClick);
        // 设置PushView的View
        this.setContentView(mMenuView);
        // 设置PushView弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PushView弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PushView弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 点击非弹出区域便取消
        ColorDrawable dw = new ColorDrawable(0xB0000000); // 半透明色
        // Alpha 0xB0 is 176 of 255, about 69% opaque black, a heavier dim than ShareWindow's.
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up, a touch whose y is above pop_layout's top closes the window; every
                // touch is consumed by returning true.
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
}
