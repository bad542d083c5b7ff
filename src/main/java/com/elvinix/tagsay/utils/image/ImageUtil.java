/*
 * Loads remote images into ImageView widgets through the Universal Image Loader singleton, and
 * saves bitmaps or image files into the device photo gallery. The three loader methods first
 * normalize the address with getImageUrl. They then compare it with the view's tag, so a view
 * already bound to that address is not reloaded. The tag is updated before loading starts, so
 * later calls see the new address. Saving a bitmap writes it as a PNG into the app's image cache
 * directory, then passes that file to saveImage2Album, which inserts it into MediaStore and asks
 * the media scanner to index it.
 */
package com.elvinix.tagsay.utils.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.manager.cache.CacheDirManager;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.io.File;

public class ImageUtil {

    /**
     * 通过universalimageloader 加载网络图片
     *
     * @param imgView
     * @param imgUrl
     */
    public static void setImageByUrl(ImageView imgView, String imgUrl) {
        if (imgView != null) {
            try {
                // Normalize before comparing with the tag, because the tag always stores the
                // normalized form; "\"/a.png\"" and "/a.png" therefore count as the same address.
                imgUrl = getImageUrl(imgUrl);
                // The tag holds the address last requested for this view. If the tag is not a
                // String, the cast throws and the catch below leaves the view unchanged.
                if (imgView.getTag() != null) {
                    String oldurl = (String) imgView.getTag();
                    if (oldurl != null && oldurl.equals(imgUrl)) {
                        return;
                    }
                }
                // The tag is set even for an empty address, so a repeated empty call returns early
                // and the view keeps whatever image it had.
                imgView.setTag(imgUrl);
                if (StringUtil.isEmptyOrNull(imgUrl)) {
                    return;
                } else {
                    imgUrl = getImageUrl(imgUrl);
                    ImageLoader.getInstance().displayImage(imgUrl, imgView);
                }
            } catch (Exception e) {
                // Any exception, including a bad tag cast, is swallowed here and the view is left
                // as it was.
                e.printStackTrace();
            }
        }
    }


    /**
     * Blocks the calling thread until the image is loaded and decoded. The url is not passed
     * through getImageUrl, so a leading "/" is not given the host prefix.
     */
    public static Bitmap getBitmap(String url){
        if(StringUtil.isEmptyOrNull(url)){
            return null;
        }
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
        return bitmap;
    }

    /**
     * 通过universalimageloader 加载网络图片
     *
     * @param imgView
     * @param imgUrl
     */
    public static void setImageByUrl(ImageView imgView, String imgUrl, int resId) {
        if (imgView != null) {
            try {
                // A null address clears the tag and shows the placeholder, so the next real
                // address is never skipped as a duplicate.
                if (imgUrl == null) {
                    imgView.setTag(null);
                    setImageResource(imgView, resId);
                } else {
                    imgUrl = getImageUrl(imgUrl);
                    if (imgView.getTag() != null) {
                        String oldurl = (String) imgView.getTag();
                        if (oldurl != null && oldurl.equals(imgUrl)) {
                            return;
                        }
                    }
                    // The placeholder is shown before the network load starts, so the view does
                    // not keep showing its previous picture while the new one arrives.
                    setImageResource(imgView, resId);
                    imgView.setTag(imgUrl);
                    // An empty but non-null address keeps the placeholder and stores the empty
                    // string as the tag.
                    if (StringUtil.isEmptyOrNull(imgUrl)) {
                        setImageResource(imgView, resId);
                    } else {
                        ImageLoader.getInstance().displayImage(imgUrl, imgView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 通过universalimageloader 加载网络图片
     *
     * @param imgView
     * @param imgUrl
     */
    public static void setImageByUrlNoRes(ImageView imgView, String imgUrl) {
        if (imgView != null) {
            try {
                imgUrl = getImageUrl(imgUrl);
                if (imgView.getTag() != null) {
                    String oldurl = (String) imgView.getTag();
                    if (oldurl != null && oldurl.equals(imgUrl)) {
                        return;
                    }
                }
                imgView.setTag(imgUrl);
                // Unlike the resId variant, no placeholder is set, so an empty address leaves the
                // current image in place.
                if (!StringUtil.isEmptyOrNull(imgUrl)) {
                    ImageLoader.getInstance().displayImage(imgUrl, imgView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取完整image url
     *
     * @param imgUrl
     * @return
     */
    public static String getImageUrl(String imgUrl) {
        // Every double quote is stripped, e.g. "\"/img/a.png\"" becomes "/img/a.png".
        if (imgUrl != null && imgUrl.contains("\"")) {
            imgUrl = imgUrl.replace("\"", "");
        }
        // Only addresses that start with "/" get the fixed host prefix; full URLs and null are
        // returned unchanged.
        return imgUrl != null && imgUrl.indexOf("/") == 0 ? "http://www.photoapp.example/api4.php" + imgUrl : imgUrl;
    }

    /**
     * 设置图片Resource
     *
     * @param imgView
     * @param resId
     */
    public static void setImageResource(ImageView imgView, int resId) {
        // There is no null check, so a null view throws NullPointerException.
        imgView.setImageResource(resId);
    }


    /**
     * 保存图片到相册
     *
     * @param activity
     * @param bmp
     * @return
     */
    public static boolean saveBitmap2Album(Context activity, Bitmap bmp) {
        return saveBitmap2Album(activity, bmp, true);
    }

    /**
     * 保存图片到相册
     *
     * @param activity
     * @param bmp
     * @param isShowToast
     * @return
     */
    public static boolean saveBitmap2Album(Context activity, Bitmap bmp, boolean isShowToast) {
        // The file is named after the current time in milliseconds and placed in the app's image
        // cache directory.
        File f = CacheDirManager.createImageCacheFile(activity, System.currentTimeMillis() + ".png");
        BitmapUtil.saveBitmap(bmp, f, 100);

        return saveImage2Album(activity, f, isShowToast);
    }


    /**
     * 保存图片到相册
     *
     * @param activity
     * @param f
     * @return
     */
    public static boolean saveImage2Album(Context activity, File f) {
        return saveImage2Album(activity, f, true);
    }


    /**
     * 保存图片到相册
     *
     * @param activity
     * @param f
     * @param isShowToast
     * @return
     */
    public static boolean saveImage2Album(Context activity, File f, boolean isShowToast) {
        // A missing file logs an error, shows a toast only when isShowToast is set, and returns
        // false.
        if (!f.exists()) {
            Log.e("saveBitmap2Album", "saveBitmap2Album: 文件不存在");
            if (isShowToast) {
                ToastUtil.show("保存相册失败");
            }
            return false;
        } else {
            try {
                // insertImage copies the file into the MediaStore images table and returns the new
                // content URI as a string.
                String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), f.getAbsolutePath(), f.getName(), "");

                // 最后通知图库更新
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getPath())));
                // Both the content URI and the file path are scanned, and each is given a generic
                // image MIME type.
                String[] path = {uri, f.getAbsolutePath()};
                String[] type = {"image/*", "image/*"};
                MediaScannerConnection.scanFile(activity, path, type, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.e("MediaScannerConnection", "onScanCompleted: " + path + ", uri:" + (uri != null ? uri.toString() : null));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("saveBitmap2Album", "saveBitmap2Album: 保存相册失败");
                // This failure toast is shown whatever the value of isShowToast.
                ToastUtil.show("保存相册失败");
                return false;
            }
        }

        // The success toast depends on isShowToast; the return value is true either way once the
        // insert has not thrown.
        if(isShowToast) {
            ToastUtil.show("保存相册成功");
        }
        return true;
    }
}
