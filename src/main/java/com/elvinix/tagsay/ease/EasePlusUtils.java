/*
 * Supplies image hooks for the chat UI: loading a URL into an ImageView with Universal Image
 * Loader, and opening the app's image viewer.
 */
package com.elvinix.tagsay.ease;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.easemob.easeui.ichat.IEasePlusUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.ui.image.ShowImgActivity;

public class EasePlusUtils implements IEasePlusUtils {

    @Override
    public void setImageByUrl(ImageView iv, String imgUrl) {
        // The placeholder goes in first so the view never keeps an earlier image while the new one
        // loads.
        iv.setImageResource(SystemConst.LOADING_IMG);
        ImageLoader.getInstance().displayImage(imgUrl, iv);
    }

    @Override
    public boolean showImage(Context context, Intent getIntent) {
        // Reuses the caller's intent and its extras, only redirecting it to ShowImgActivity; true
        // reports that the image was handled.
        getIntent.setClass(context, ShowImgActivity.class);
        context.startActivity(getIntent);
        return true;
    }
}
