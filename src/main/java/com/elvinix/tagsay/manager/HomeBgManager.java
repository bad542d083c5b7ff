/*
 * Stores and applies the home background choice through SharedManager: a type of 0-8 picks a
 * built-in drawable, and type 9 uses a remote image url. setHomeBg(String) writes the url before
 * the type. setBg reads both, then either sets a resource or loads the image through Universal
 * Image Loader.
 */
package com.elvinix.tagsay.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.elvinix.tagsay.R;

/**
 * 首页背景(皮肤): 类型 0-8 是内置背景图, 类型 9 是用户上传的网络图片(地址存在 SharedManager)。
 */
public class HomeBgManager {
    /**
     * 上传背景的类型, 与换肤列表中"本地上传"格子的位置相同
     */
    private static final int TYPE_UPLOAD = 9;
    /**
     * The index equals the stored type. There are nine entries, so types 0-8 map to resources and
     * anything else maps to 0.
     */
    private static final int[] HOME_BGS = new int[]{
            R.drawable.home_bg_0, R.drawable.home_bg_1, R.drawable.home_bg_2,
            R.drawable.home_bg_3, R.drawable.home_bg_4, R.drawable.home_bg_5,
            R.drawable.home_bg_6, R.drawable.home_bg_7, R.drawable.home_bg_8
    };

    public static int getHomeType() {
        return SharedManager.getHomeBgType();
    }

    /**
     * 当前内置背景图, 使用上传背景时为0
     */
    public static int getHomeBg() {
        return getHomeBg(getHomeType());
    }

    /**
     * 类型对应的内置背景图, 不是内置类型时为0
     */
    public static int getHomeBg(int type) {
        // Example: type 9 (upload) or -1 lies outside 0..8 and returns 0, which setBg treats as
        // having no built-in image.
        return type >= 0 && type < HOME_BGS.length ? HOME_BGS[type] : 0;
    }

    public static void setHomeBg(int type) {
        SharedManager.setHomeBgType(type);
    }

    /**
     * 使用上传的背景图
     */
    public static void setHomeBg(String url) {
        SharedManager.setHomeBgUrl(url);
        SharedManager.setHomeBgType(TYPE_UPLOAD);
    }

    /**
     * 把当前背景设给 view; 上传的图片没有地址或加载失败时用第一张内置背景
     */
    public static void setBg(final Context context, final View view) {
        int bgId = getHomeBg();
        String url = SharedManager.getHomeBgUrl();
        // A built-in type is applied directly. A non-built-in type with no stored url falls back
        // to the first built-in image.
        if (bgId != 0 || TextUtils.isEmpty(url)) {
            view.setBackgroundResource(bgId != 0 ? bgId : getHomeBg(0));
            return;
        }
        // Loading is asynchronous: the view keeps its current background until the image arrives
        // or the load fails.
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                // setBackgroundDrawable is used because setBackground only exists from API 16.
                view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), loadedImage));
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                view.setBackgroundResource(getHomeBg(0));
            }
        });
    }
}
