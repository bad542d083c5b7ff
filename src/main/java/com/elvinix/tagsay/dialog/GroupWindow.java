package com.elvinix.tagsay.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elvinix.tagsay.R;

/**
 * 联系人页的底部菜单: 添加联系人(btn_add)、搜索(btn_search), 点击交给调用者的 OnClickListener
 */
public class GroupWindow extends PopupWindow {

    public GroupWindow(Activity activity, View.OnClickListener listener) {
        super(activity.getLayoutInflater().inflate(R.layout.window_group, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.btn_add).setOnClickListener(listener);
        getContentView().findViewById(R.id.btn_search).setOnClickListener(listener);
        setBackgroundDrawable(new ColorDrawable(0x4d202020));
        setOutsideTouchable(true);
    }
}
