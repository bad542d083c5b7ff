/*
 * Image share whose picture is a fresh snapshot of a given view, taken on every click.
 */
package com.elvinix.tagsay.share.sharewindow;

import android.app.Activity;
import android.view.View;

import com.elvinix.tagsay.utils.SnapShootUtil;

import java.util.List;

public class ShareSnapshootWindowAdapter extends ShareImgWindowAdapter {

    protected View view;

    public ShareSnapshootWindowAdapter(Activity activity, List<ShareBean> mDatas, int itemLayoutId, ShareWindow window, View view) {
        super(activity, mDatas, itemLayoutId, window, null);
        this.view = view;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // Runs before the switch in BaseShareAdapter, so each share method sees this path instead
        // of the null passed to the constructor.
        imgUrl = SnapShootUtil.getSnapshootPath(activity, view);
    }
}
