/*
 * Loads a remote image into an ImageView for the chat library through Universal Image Loader,
 * showing the loading placeholder at once and passing the app's loading, empty and failed images
 * as options.
 */
package com.elvinix.CinemaMode.ease;

import android.widget.ImageView;

import com.easemob.easeui.ichat.IEasePlusUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.utils.ImageOption;

public class EasePlusUtils implements IEasePlusUtils {

    @Override
    public void setImageByUrl(ImageView imageView, String url) {
        imageView.setImageResource(SystemConst.LOADING_IMG);
        ImageLoader.getInstance().displayImage(url, imageView, ImageOption.createOption(SystemConst.LOADING_IMG, SystemConst.EMPTY_IMG,
                SystemConst.FAILED_IMG, true, true, true));
    }

}
