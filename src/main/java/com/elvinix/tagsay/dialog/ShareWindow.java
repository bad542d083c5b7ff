/*
 * Builds a full-screen bottom popup that shows four share tiles in a grid and closes on its cancel
 * button or on a tap above the panel. The constructor inflates the layout, wires the cancel and
 * outside-tap handling, sets size, focus, animation and a dimmed background, and then fills the
 * grid. The order of the tile list decides what each tile does, because ShareWindowAdapter maps
 * grid position to a share target.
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
import android.widget.GridView;
import android.widget.PopupWindow;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.share.sharewindow.ShareBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义菜单
 */
public class ShareWindow extends PopupWindow {
    private View shareView;
    private Button mBtnCancel;
    private GridView gvShareSort;
    private ShareWindowAdapter shareAdapter;
    /**
     * Order matters: the position switch in ShareWindowAdapter treats index 0 as the contacts
     * share and indexes 1 to 3 as SDK platforms.
     */
    private List<ShareBean> shareSort = new ArrayList<>();

    public ShareWindow(final Activity context, String id, String type, String title, String text, String imgUrl) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        shareView = inflater.inflate(R.layout.dig_share_bottom, null);
        gvShareSort = (GridView) shareView.findViewById(R.id.gv_share_sort);
        mBtnCancel = (Button) shareView.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            dismiss();
            }
        });
        // 设置PushView的View
        this.setContentView(shareView);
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
        ColorDrawable dw = new ColorDrawable(0x4D202020); // 半透明色
        // Alpha byte 0x4D is 77 of 255, about 30% opacity, so the screen behind stays visible but
        // dimmed.
        this.setBackgroundDrawable(dw);
        // shareView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        shareView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The popup closes only on finger-up, and only when the touch y is above the top
                // of pop_layout in shareView's coordinates. Example: with the panel top at 1200
                // px, a tap at y 300 closes it and a tap at 1500 does not.
                int height = shareView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content view, including down and move
                // events.
                return true;
            }
        });

        shareSort.add(new ShareBean(R.drawable.pic_photo_tagsay_share, context.getString(R.string.t_share_tagsay)));
        shareSort.add(new ShareBean(R.drawable.pic_weixin_share, context.getString(R.string.t_share_wechat)));
        shareSort.add(new ShareBean(R.drawable.pic_weixin_friend_share, context.getString(R.string.t_share_wxcircle)));
        shareSort.add(new ShareBean(R.drawable.pic_qq_share, context.getString(R.string.t_share_qq)));
        // The share arguments are not used here; the adapter keeps them and reads them when a tile
        // is clicked.
        shareAdapter = new ShareWindowAdapter(context, shareSort, R.layout.layout_dig_share_item, this, id, type, title, text ,imgUrl);
        gvShareSort.setAdapter(shareAdapter);
    }
}
