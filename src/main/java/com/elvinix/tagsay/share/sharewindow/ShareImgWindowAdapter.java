/*
 * Shares one image given as a URL or a local path. For the in-app target and WeChat, a URL is
 * first downloaded on a worker thread into an image cache file. imgUrl is then replaced by that
 * path and the same share method runs again on the main thread, this time taking the local branch.
 * The other platforms use the base UMeng flow, with setShareAction attaching the image through
 * getUmImage.
 */
package com.elvinix.tagsay.share.sharewindow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.manager.cache.CacheDirManager;
import com.elvinix.tagsay.ui.contacts.Share2ContactsActivity;
import com.elvinix.tagsay.utils.FileUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.utils.image.BitmapUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ShareImgWindowAdapter extends BaseShareAdapter {

    /**
     * Starts as the caller's URL or path and may be overwritten with a cache path after a
     * download, so later clicks reuse the local file.
     */
    protected String imgUrl;

    public ShareImgWindowAdapter(Activity activity, List<ShareBean> mDatas, int itemLayoutId, ShareWindow window, String imgUrl) {
        super(activity, mDatas, itemLayoutId, window);
        this.imgUrl = imgUrl;
    }

    @Override
    protected boolean share2Tagsay() {
        // Returns false on the download branch so the indicator stays up until downloadImg or its
        // callback hides it; a path that matches no existing file only shows a toast.
        boolean isDismiss = true;
        if (UriUtil.isUrl(imgUrl)) {
            downloadImg(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    share2Tagsay();
                }
            });
            isDismiss = false;
        } else if (FileUtil.isExists(imgUrl)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("imgUrl", imgUrl);
            IntentUtil.intent(activity, Share2ContactsActivity.class, map);
        } else {
            ToastUtil.show("分享到钛信失败，请检查图片地址");
        }
        return isDismiss;
    }

    /**
     * The cache file is named by imgUrl.hashCode(), so one URL always maps to one file, and
     * nothing is saved when that file already exists. A bitmap over 200 KB goes to saveBitmap
     * called with 200, and a smaller one goes to saveComBitmap. If the indicator has closed in the
     * meantime, the share is dropped; otherwise the callback is posted to the main looper 100 ms
     * later.
     */
    private void downloadImg(final Runnable runnable) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imgUrl);
                String path = CacheDirManager.getImageCacheFile(Assistant.getCurrentActiviy(), imgUrl.hashCode() + "");
                if(!FileUtil.isExists(path)){
                    if (BitmapUtil.getBitmapSizeKB(bitmap) > 200) {
                        BitmapUtil.saveBitmap(bitmap, path, 200);
                    } else {
                        BitmapUtil.saveComBitmap(bitmap, path);
                    }
                }

                // Checked again after saving, so a failed fetch or write ends here with a toast
                // and the indicator hidden.
                if (!FileUtil.isExists(path)) {
                    ToastUtil.show("下载图片失败");
                    dismissLoading();
                } else if (!ShareImgWindowAdapter.this.isShowLoading()) {
                    ShareImgWindowAdapter.this.dismissLoading();
                } else {
                    ShareImgWindowAdapter.this.imgUrl = path;

                    new Handler(Looper.getMainLooper()).postDelayed(runnable, 100);
                }
            }
        }).start();
    }

    @Override
    protected void setShareAction(ShareAction shareAction) {
        shareAction.withMedia(getUmImage(imgUrl));
    }

    @Override
    protected boolean share2WeiXin() {
        boolean isDismiss;
        if (UriUtil.isUrl(imgUrl)) {
            downloadImg(new Runnable() {
                @Override
                public void run() {
                    if (ShareImgWindowAdapter.this.isShowLoading())
                    {
                        dismissLoading();
                        share2WeiXin();
                    }
                }
            });
            isDismiss = false;
        }else {
            Uri uriToImage = Uri.fromFile(new File(imgUrl));
            Intent shareIntent = new Intent();
            ComponentName comp = new ComponentName(
                    "com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI"
            );
            shareIntent.setComponent(comp);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
            shareIntent.setType("image/*");
            activity.startActivity(Intent.createChooser(shareIntent, "分享图片"));
            isDismiss = true;
        }
        return isDismiss;
    }
}
