package com.easemob.easeui.ichat;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

/**
 * Image helpers the chat UI delegates to, for showing an image and loading one by URL.
 */
public interface IEasePlusUtils {

    boolean showImage(Context context, Intent intent);

    void setImageByUrl(ImageView view, String url);
}
