/*
 * Base fragment for the windows in this package. It inflates its layout only once and keeps that
 * view across view recreation, running the subclass hooks initView, initValue and initEvent in
 * that order on the first creation only. Each instance carries a tag built from its hash code, and
 * getScreenShot returns a drawing-cache bitmap of the content view.
 */
package com.elvinix.tagsay.ui.multiwindow;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Tab基类
 */

public abstract class Tab extends Fragment {
    protected View vContentView;
    private String mTag;

    public Tab() {
        mTag = "tab_"+hashCode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call the kept view may still sit in its previous container. A view can have
        // only one parent, so it is detached before it is returned again.
        if (vContentView != null) {
            ViewGroup parent = (ViewGroup) vContentView.getParent();
            if (parent != null) {
                parent.removeView(vContentView);
            }
        } else {
            vContentView = inflater.inflate(getLayoutId(), container, false);
            x.view().inject(this, vContentView);
            initView();
            initValue();
            initEvent();
        }
        return vContentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public Bitmap getScreenShot() {
        if (vContentView == null) {
            return null;
        }
        // Dropping the old cache and toggling it forces a fresh capture of the current content.
        // The returned bitmap is the view's own cache, and it is rebuilt on the next call.
        vContentView.destroyDrawingCache();
        vContentView.setDrawingCacheEnabled(false);
        vContentView.setDrawingCacheEnabled(true);
        vContentView.buildDrawingCache();
        Bitmap bmp = vContentView.getDrawingCache();

        return bmp;
    }

    public View findViewById(int id) {
        return vContentView != null ? vContentView.findViewById(id) : null;
    }

    public boolean isCanBack() {
        return false;
    }

    public void goBack() {

    }

    public View getContentView() {
        return vContentView;
    }

    public String getTabTag() {
        return mTag;
    }

    @Override
    public void onDestroyView() {
        if (vContentView != null) {
            vContentView.setDrawingCacheEnabled(false);
        }
        super.onDestroyView();
    }

    /**
     * 获取布局ID.
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * init views
     */
    protected abstract void initView();

    /**
     * 页面传递的值
     */
    protected abstract void initValue();

    /**
     * 初始化事件
     */
    protected abstract void initEvent();
}
