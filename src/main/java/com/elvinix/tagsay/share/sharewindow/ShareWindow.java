/*
 * Bottom popup that shows a grid of share targets and picks an adapter for each content type: a
 * file, a view snapshot, an image or a link. Each show method fills or hides the preview area,
 * sets its adapter on the grid, and anchors the popup to the bottom of the activity's content. The
 * snapshot, image and link adapters all get the same five-entry shareSort list, and their click
 * switch relies on its order; the file adapter builds its own list. The popup fills the screen
 * over a dimmed background, and a release above the panel closes it.
 */
package com.elvinix.tagsay.share.sharewindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹出菜单
 */
public class ShareWindow extends PopupWindow {
    /**
     * Filled once in initVaules and passed by reference to each adapter that takes it.
     */
    private List<ShareBean> shareSort = new ArrayList<>();
    private Button mBtnCancel;
    private View shareView;
    private Activity mActivity;
    private GridView gvShareSort;
    private ViewGroup vViewRelativeLayout;
    private View vViewsLayout;
    private ImageView vImageView;

    public ShareWindow(Activity activity) {
        super(activity);
        mActivity = activity;

        initViews();
        initVaules();
    }

    private void initViews() {
        // Inflated with no parent, since setContentView makes the popup its container.
        shareView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dlg_share_bottom, null);
        vViewsLayout = shareView.findViewById(R.id.fl_views);
        vViewRelativeLayout = (ViewGroup) shareView.findViewById(R.id.rl_views);
        vImageView = (ImageView) shareView.findViewById(R.id.iv_img);
        gvShareSort = (GridView) shareView.findViewById(R.id.gv_share_sort);
        mBtnCancel = (Button) shareView.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置窗口视图
        this.setContentView(shareView);
        // 设置窗口指定大小
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置窗口可以获得焦点
        this.setFocusable(true);
        // 设置窗口动画
        this.setAnimationStyle(R.style.AnimBottom);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // ARGB colour with alpha 0x4d, about 30% opacity over dark grey, so the activity shows
        // through the full-screen window.
        ColorDrawable dw = new ColorDrawable(0x4d202020);
        this.setBackgroundDrawable(dw);
        // 点击弹出区域以外时关闭窗口
        shareView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the release's y inside shareView with pop_layout's top, so a release
                // above the panel dismisses. Returns true for every event this listener receives.
                int height = shareView.findViewById(R.id.pop_layout).getTop();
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
     * This order sets the positions BaseShareAdapter switches on: 0 Tagsay, 1 WeChat, 2 WeChat
     * Moments, 3 QQ, 4 Sina.
     */
    private void initVaules() {
        shareSort.add(new ShareBean(R.drawable.pic_photo_tagsay_share, mActivity.getString(R.string.t_share_tagsay)));
        shareSort.add(new ShareBean(R.drawable.pic_weixin_share, mActivity.getString(R.string.t_share_wechat)));
        shareSort.add(new ShareBean(R.drawable.pic_weixin_friend_share, mActivity.getString(R.string.t_share_wxcircle)));
        shareSort.add(new ShareBean(R.drawable.pic_qq_share, mActivity.getString(R.string.t_share_qq)));
        shareSort.add(new ShareBean(R.drawable.pic_sina_share, mActivity.getString(R.string.t_share_sina)));
    }

    /**
     * Hides the preview frame; the file adapter ignores shareSort and supplies its own two
     * targets.
     */
    public void showFile(String fileName, String fileType, String fileSize, String filePath) {
        if (vViewsLayout != null) {
            vViewsLayout.setVisibility(View.GONE);
        }

        ShareFileWindowAdapter adapter = new ShareFileWindowAdapter(mActivity, this, fileName, fileType, fileSize, filePath);
        gvShareSort.setAdapter(adapter);
        show();
    }

    /**
     * Puts the caller's view into the preview container in place of earlier content. The view must
     * not already have a parent, because addView rejects such a child. If rl_views is absent,
     * nothing is shown.
     */
    public void showSnapshoot(View view) {
        if (vViewRelativeLayout != null) {
            vViewRelativeLayout.removeAllViews();
            vViewRelativeLayout.addView(view);

            ShareSnapshootWindowAdapter shareAdapter = new ShareSnapshootWindowAdapter(mActivity, shareSort,
                    R.layout.layout_dig_share_item, this, view);
            gvShareSort.setAdapter(shareAdapter);
            show();
        }
    }

    /**
     * An empty path only shows a toast. A URL loads into the preview through ImageUtil with a
     * placeholder, and any other string is parsed as a URI. Unlike showFile and showUrl, this
     * method does not hide the preview frame.
     */
    public void showImage(String imgUrl) {
        if (StringUtil.isEmptyOrNull(imgUrl)) {
            ToastUtil.show("图片地址不能为空");
            return;
        }

        if (UriUtil.isUrl(imgUrl)) {
            ImageUtil.setImageByUrl(vImageView, imgUrl, R.drawable.pic_photo_default_0301);
        } else {
            vImageView.setImageURI(Uri.parse(imgUrl));
        }

        ShareImgWindowAdapter shareAdapter = new ShareImgWindowAdapter(mActivity, shareSort,
                R.layout.layout_dig_share_item, this, imgUrl);
        gvShareSort.setAdapter(shareAdapter);
        show();
    }

    /**
     * Only the link is required; text, image and title go to ShareWindowAdapter unchecked.
     */
    public void showUrl(String text, String imgUrl, String url, String title) {
        if (StringUtil.isEmptyOrNull(url)) {
            ToastUtil.show("地址不能为空");
            return;
        }

        if (vViewsLayout != null) {
            vViewsLayout.setVisibility(View.GONE);
        }

        ShareWindowAdapter shareAdapter = new ShareWindowAdapter(mActivity, shareSort,
                R.layout.layout_dig_share_item, this, text, imgUrl, url, title);
        gvShareSort.setAdapter(shareAdapter);
        show();
    }

    /**
     * Anchors to the first child of the activity's content view, centred at the bottom with no
     * offset.
     */
    private void show() {
        View view = ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
        this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
