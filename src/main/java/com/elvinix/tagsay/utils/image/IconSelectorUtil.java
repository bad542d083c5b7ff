/*
 * Lets a screen pick one image, crop it, show the crop in an ImageView and upload it. setIcon
 * opens the picker. Its result goes into result(), which starts the crop through startPhotoZoom.
 * The crop's result comes back into result(), which calls setImage with tempFile, so nativeImg
 * holds the local path. uploadImgs then compresses nativeImg on a worker thread, uploads it and
 * stores the server path in iconPath before posting the success or failure runnable. The host must
 * forward its onActivityResult to result() so each step follows the one before.
 */
package com.elvinix.tagsay.utils.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.UpLoadImgBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.cache.CacheDirManager;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.multi_image_selector.MultiImageSelectorActivity;

import java.io.File;
import java.util.HashMap;

/**
 * 描述：头像裁剪、图片上传
 */

public class IconSelectorUtil {
    final String TAG = "onActivityResult";
    /** 上传后图片路径 */
    private String iconPath = "";
    /** 上传前图片路径 */
    private String nativeImg = "";

    /**
     * Crop box ratio sent to the crop screen. The 1:1 default asks for a square, and 0 leaves that
     * extra out of the Intent.
     */
    private int aspectX = 1;
    private int aspectY = 1;

    /**
     * Crop output size in pixels. The default of 0 omits outputX or outputY, so the crop screen
     * picks its own size.
     */
    private int outX = 0;
    private int outY = 0;

    private Runnable runnable;
    private Runnable failRunnable;
    private Activity activity;
    private Fragment fragment;
    private ImageView imageView;
    private Uri imgUrl;
    private File tempFile;


    public IconSelectorUtil(Activity activity, ImageView imageView, Runnable uploadImgSucceedRunnable) {
        this.activity = activity;
        this.runnable = uploadImgSucceedRunnable;
        this.imageView = imageView;
        init();
    }

    public IconSelectorUtil(Activity activity, ImageView imageView, Runnable uploadImgSucceedRunnable, Runnable failRunnable) {
        this(activity, imageView, uploadImgSucceedRunnable);
        this.failRunnable = failRunnable;
    }

    /**
     * The picker and crop screens are started from the fragment, so their results reach the
     * fragment's onActivityResult, which must pass them to result().
     */
    public IconSelectorUtil(Activity activity, Fragment fragment, ImageView imageView, Runnable uploadImgSucceedRunnable) {
        this(activity, imageView, uploadImgSucceedRunnable);
        this.fragment = fragment;
    }

    /**
     * Starts from the fragment when one was given, so the result arrives in that fragment's
     * onActivityResult rather than the activity's. Both the picker request and the crop request go
     * through here.
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Runs from every constructor, so tempFile exists before any crop writes to it. Calling it
     * again clears both paths, so a later uploadImgs runs the success runnable without uploading.
     * It also replaces tempFile with what CacheDirManager.createPhotoFile returns.
     */
    public void init() {
        iconPath = "";
        nativeImg = "";
        imgUrl = null;
        tempFile = CacheDirManager.createPhotoFile(getActivity());
    }

    public File getTempFile() {
        return tempFile;
    }

    /** 设置头像 */
    public void setIcon() {
        // 自定义图片选择器
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 1);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        // The picker is capped at one image, so result() reads only index 0 of "select_result".
        startActivityForResult(intent, SystemConst.SELECT_AVATAR_IMG);
    }

    /**
     * Always returns false, even when a result was handled. A non-OK result is ignored, and so is
     * null data from the picker; the crop writes to tempFile and may return no data.
     */
    public boolean result(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "result() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // A cancelled picker or crop returns here before the switch, so nativeImg and the
        // ImageView keep their earlier values.
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        switch (requestCode) {
            case SystemConst.CUT_IMG://裁剪回调
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.d(TAG, "剪裁后图片：" + tempFile.getAbsolutePath());
                    // The crop saved its output to tempFile through EXTRA_OUTPUT, so that path,
                    // not the returned Intent, is what gets shown and later uploaded.
                    setImage(tempFile.getAbsolutePath());
                }
                break;

            case SystemConst.SELECT_AVATAR_IMG://选择图片回调
                if (data != null && data.getStringArrayListExtra("select_result").get(0) != null) {
                    startPhotoZoom(data.getStringArrayListExtra("select_result").get(0));
                    LogUtil.d(TAG, "剪裁前图片：" + data.getStringArrayListExtra("select_result").get(0));
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** 设置照片 */
    public void setImage(String path) {
        // nativeImg is stored even when path is empty or imageView is null, so uploadImgs always
        // sees the latest value.
        nativeImg = path;//保存本地路径
        if (!StringUtil.isEmptyOrNull(path) && imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            int width = ScreenUtil.getScreenWidth(getActivity());
            // The bounds passed to the decoder are the screen width and half of it. On a
            // 1080-pixel-wide screen that is 1080 by 540.
            imageView.setImageDrawable(new BitmapDrawable(BitmapUtil.decodeFile(nativeImg, width, width / 2)));
        }
    }

    //裁剪头像
    public void startPhotoZoom(String filePath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The picked image goes to the crop screen as a file Uri with an image MIME type.
        Uri filePathUri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(filePathUri, "image/*");
        intent.putExtra("crop", true);
        // 裁剪框比例
        if (aspectX != 0)
            intent.putExtra("aspectX", aspectX);
        if (aspectY != 0)
            intent.putExtra("aspectY", aspectY);
        // 输出图片大小
        if (outX != 0)
            intent.putExtra("outputX", outX);
        if (outY != 0)
            intent.putExtra("outputY", outY);
        intent.putExtra("scale", true);
        // 不需要返回裁剪后的图片地址，裁剪后会自动保存到tempFile中
        intent.putExtra("return-data", false);
        // 存储裁剪后的图片地址
        imgUrl = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUrl);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// no face detection

        startActivityForResult(intent, SystemConst.CUT_IMG);
    }

    /** 上传图片 */
    public void uploadImgs() {
        // With nothing picked or cropped, the success runnable runs at once on the calling thread.
        // The upload paths below post to the main looper instead.
        if (TextUtils.isEmpty(nativeImg)) { // 本地图片为空
            if (runnable != null)
                runnable.run();
        } else {
            new Thread(new Runnable() {
                public void run() {
                    HashMap<String, File> fileMap = new HashMap<>();
                    // This runs on the worker thread. The file sent is what
                    // BitmapUtil.compressBmpToFile returns for nativeImg, not nativeImg itself.
                    File file = BitmapUtil.compressBmpToFile(nativeImg);
                    if (file != null && file.exists()) {
                        fileMap.put("file1", file);
                        GsonHttpUtil.addUpload("http://www.app.example/api4.php?c=Api&a=uploadImg", fileMap, new OnSuccessListener<UpLoadImgBean>() {
                            public void onSuccess(UpLoadImgBean bean) {
                                // A retcode of 1 means success. Only the first returned image's
                                // path is kept, since one file was sent.
                                if (bean.getRetcode() == 1) {
                                    iconPath = bean.getData().getImgs().get(0).getPath();
                                    if (runnable != null)
                                        new Handler(Looper.getMainLooper()).post(runnable);
                                } else {
                                    // Any other retcode leaves iconPath as it was, shows the
                                    // server's message and posts failRunnable if one was given.
                                    Log.e(TAG, "onSuccess: 上传头像失败" + bean.getRetmsg());
                                    ToastUtil.show(bean.getRetmsg());
                                    if (failRunnable != null)
                                        new Handler(Looper.getMainLooper()).post(failRunnable);
                                }
                            }
                        }, new GsonHttpUtil.OnErrorListener() {
                            @Override
                            public void onError(String error) {
                                // Transport errors take the same failure route as a bad retcode,
                                // and iconPath is likewise left unchanged.
                                ToastUtil.show(error);
                                Log.e(TAG, "onSuccess: 上传头像失败" + error);
                                if (failRunnable != null)
                                    new Handler(Looper.getMainLooper()).post(failRunnable);
                            }
                        }, false);
                    } else {
                        // A missing compressed file still runs the success runnable, on the main
                        // looper like the upload's callbacks, and iconPath stays unchanged.
                        ToastUtil.show("文件不存在");
                        if (runnable != null)
                            new Handler(Looper.getMainLooper()).post(runnable);
                    }
                }
            }).start();
        }
    }

    /** 本地图片地址 */
    public String getNativeImg() {
        return nativeImg;
    }

    /** 网络图片地址 */
    public String getIconPath() {
        // Empty until an upload succeeds or setIconPath sets it. init() resets it to empty.
        return iconPath;
    }

    public void setIconPath(String url) {
        // A preset value is replaced only when a later upload succeeds.
        this.iconPath = url;
    }

    public Activity getActivity() {
        return activity;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        // Swapping the view affects only later setImage calls. A bitmap already shown stays on the
        // old view.
        this.imageView = imageView;
    }

    public int getAspectX() {
        return aspectX;
    }

    public void setAspectX(int aspectX) {
        // Ratio and output size are read only when startPhotoZoom builds its Intent, so set them
        // before the picker returns.
        this.aspectX = aspectX;
    }

    public int getOutX() {
        return outX;
    }

    public void setOutX(int outX) {
        this.outX = outX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    public int getOutY() {
        return outY;
    }

    public void setOutY(int outY) {
        this.outY = outY;
    }
}
