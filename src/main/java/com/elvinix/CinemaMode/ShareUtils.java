/*
 * Opens the share popup from an activity for several content kinds and builds share links. Each
 * kind-specific method only fixes a type code passed to ShareWindow, which is anchored at the
 * bottom centre of the activity's root content view.
 */
package com.elvinix.CinemaMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.UMImage;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.dialog.ShareWindow;

public class ShareUtils {
    public static void shareArticle(Activity activity, String modeld, String conentDescribed, String title, String titleUrl) {
        String type = "5";
        share(activity, modeld, type, conentDescribed, title, titleUrl);
    }

    public static void shareCompany(Activity activity, String modeld, String conentDescribed, String title, String titleUrl) {
        String type = "2";
        share(activity, modeld, type, conentDescribed, title, titleUrl);
    }

    public static void shareProduct(Activity activity, String modeld, String conentDescribed, String title, String titleUrl) {
        String type = "1";
        share(activity, modeld, type, conentDescribed, title, titleUrl);
    }

    public static void sharePersonage(Activity activity, String mId, String conentDescribed, String title, String titleUrl) {
        String type = "0";
        share(activity, mId, type, conentDescribed, title, titleUrl);
    }
    public static void shareGroup(Activity activity, String pzhId, String pzhName, String content, String imgUrl,String s) {
        share(activity, pzhId, pzhName, content, imgUrl,s);
    }

    public static void share(Activity activity, String modeld, String type, String conentDescribed, String title, String titleUrl) {
        ShareWindow shareWindow = new ShareWindow(activity, modeld, type, conentDescribed,
                title, titleUrl);
        // Uses the first child of android.R.id.content as the anchor, so the activity's content
        // view must already be set.
        View v2 = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        shareWindow.showAtLocation(v2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }



    public static String getQrCodeShareUrl(String id, String type) {
        // The bare base link is returned only when both values are empty. If just one is empty it
        // is still formatted in: id 12 with an empty type gives .../id/12/type/, and a null
        // becomes the text null.
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(type)) {
            return "http://www.sharehost.example/index/jump/";
        } else {
            return String.format("http://www.sharehost.example/index/jump/id/%s/type/%s", id, type);

        }
    }

    @NonNull
    private static UMImage getUmImage(Activity activity, String titleUrl) {
        UMImage image = new UMImage(activity, R.drawable.icon_144);
        if (!TextUtils.isEmpty(titleUrl)) {

            // loadImageSync blocks until the image is fetched, so this must not run on the main
            // thread; a null bitmap keeps the bundled icon.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(titleUrl);
            if (bitmap != null) {
                image = new UMImage(activity, bitmap);
            }
        }
        return image;
    }

    public static void share(Activity activity) {
        // Shares the search text and title with no id, type or image URL.
        share(activity, null, null, Assistant.getContext().getString(R.string.f_search_content),
                Assistant.getContext().getString(R.string.f_search_title), null);
    }
}
