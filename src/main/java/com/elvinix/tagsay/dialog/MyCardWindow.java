package com.elvinix.tagsay.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elvinix.tagsay.R;

/**
 * 我的名片的底部菜单：二维码、分享、编辑、删除交给调用者的监听（按 view id 区分），取消关闭菜单
 */
public class MyCardWindow extends PopupWindow {

    public MyCardWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.dlg_my_card_bottom, null);
        menuView.findViewById(R.id.btn_qrcode).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_share).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_edit).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_del).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }
}
