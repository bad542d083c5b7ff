/*
 * Builds Universal Image Loader DisplayImageOptions with loading, empty-URI and failure
 * placeholders. The createOption overloads all end in the six-argument version, which picks a
 * rounded or plain displayer from the corner radius. createNoneScaleOption is a separate fade-in
 * variant with exact scaling.
 */
package com.elvinix.tagsay.utils.image;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 说明：图片加载选项
 */
public class ImageOption {
    /**
     * Corner radius in pixels, used when the boolean overload asks for rounded corners.
     */
    public static final int ROUND_CORNER_PIX = 30;

    public static DisplayImageOptions createOption(int loadingImg, int emptyImg, int failedImg) {
        // A radius of 0 gives the plain displayer. The next overload turns both memory and disk
        // caching on.
        return createOption(loadingImg, emptyImg, failedImg, 0);
    }

    public static DisplayImageOptions createOption(int loadingImg, int emptyImg, int failedImg, int radio) {
        return createOption(loadingImg, emptyImg, failedImg, radio, true, true);
    }

    public static DisplayImageOptions createOption(int loadingImg, int emptyImg, int failedImg, boolean isRoundCorner, boolean saveToLocal, boolean isUseCache) {
        // false maps to 0, the plain displayer, which loadImageSync can use; a rounded one needs an
        // ImageView.
        return createOption(loadingImg, emptyImg, failedImg, isRoundCorner ? ROUND_CORNER_PIX : 0, saveToLocal, isUseCache);
    }

    public static DisplayImageOptions createOption(int loadingImg, int emptyImg, int failedImg, int radio, boolean saveToLocal, boolean isUseCache) {
        DisplayImageOptions option;
        // Any nonzero radio selects RoundedBitmapDisplayer with that radius in pixels. Otherwise
        // SimpleBitmapDisplayer is used, and every other setting is the same in both branches.
        if (radio != 0) {
            // cacheOnDisc is the library's older alias of cacheOnDisk, so the later
            // cacheOnDisk(saveToLocal) call wins and saveToLocal alone decides disk caching.
            // IN_SAMPLE_INT shrinks by whole-number factors, and RGB_565 uses two bytes per pixel
            // instead of four.
            option = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(loadingImg)
                    .showImageForEmptyUri(emptyImg)
                    .showImageOnFail(failedImg)
                    .cacheInMemory(isUseCache)
                    .cacheOnDisk(saveToLocal)
                    .displayer(new RoundedBitmapDisplayer(radio))
                    .build();

        } else {
            option = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(loadingImg)
                    .showImageForEmptyUri(emptyImg)
                    .showImageOnFail(failedImg)
                    .cacheInMemory(isUseCache)
                    .cacheOnDisk(saveToLocal)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
        }

        return option;
    }

    public static DisplayImageOptions createNoneScaleOption(int loadingImg, int emptyImg,
                                                            int failedImg, boolean saveToLocal, boolean isUseCache) {
        // Unlike createOption, this leaves the bitmap config at the library default and scales
        // with EXACTLY. Each image fades in over the system's medium animation time.
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImg)
                .showImageForEmptyUri(emptyImg)
                .showImageOnFail(failedImg)
                .cacheInMemory(isUseCache)
                .cacheOnDisk(saveToLocal)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(
                        Resources.getSystem().getInteger(android.R.integer.config_mediumAnimTime)))
                .build();
        return option;
    }
}
