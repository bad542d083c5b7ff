/*
 * Runs a pick, crop, blur and upload sequence for one background image, hosted by a BaseActivity.
 * setIcon opens the image picker, and the host must pass its activity results to result. When the
 * picker returns, result calls startPhotoZoom, which launches the system crop screen writing into
 * tempFile. When the crop returns, result calls setImage, which blurs that file in place, records
 * it as nativeImg and calls uploadImgs. On a successful upload the server path is stored in
 * iconPath and the supplied runnable is posted to the main thread. The crop ratio and size setters
 * only take effect if called before the crop is launched.
 */
package com.elvinix.tagsay.ui.skin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.UpLoadImgBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.cache.CacheDirManager;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.BitmapUtil;
import com.elvinix.tagsay.view.multi_image_selector.MultiImageSelectorActivity;

import java.io.File;
import java.util.HashMap;

/**
 * 首页背景图上传
 */
public class BgImgUploadUtil {

    final String TAG = "onActivityResult";

    private Uri imgUrl;
    /**
     * Created once in init and used as the crop output, so each new crop overwrites the same file
     * until init runs again.
     */
    private File tempFile;
    private String iconPath = "";       // 上传成功后图片地址
    private String nativeImg = "";      // 本地图片

    private int aspectX = 1;    // 裁剪宽度比例
    private int aspectY = 1;    // 裁剪高度比例

    private int outX = 0;       // 裁剪宽度   为零不指定
    private int outY = 0;       // 裁剪高度   为零不指定

    private BaseActivity activity;
    /**
     * Run after a successful upload, or run directly when uploadImgs finds no local image.
     */
    private Runnable runnable;

    /**
     * Calls init so tempFile exists before any crop can be started.
     */
    public BgImgUploadUtil(BaseActivity activity, Runnable uploadImgSucceedRunnable) {
        this.activity = activity;
        this.runnable = uploadImgSucceedRunnable;
        init();
    }

    /**
     * Clears both paths and creates a fresh temp file, discarding the result of any earlier
     * upload.
     */
    public void init() {
        iconPath = "";
        nativeImg = "";

        imgUrl = null;
        //创建File对象，用于存储裁剪后的图片
        tempFile = CacheDirManager.createPhotoFile(activity);
    }

    /**
     * Allows one image with a camera option; the chosen path comes back through result under
     * SELECT_AVATAR_IMG.
     */
    public void setIcon() {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        // 1110: 选择图片
        activity.startActivityForResult(intent, SystemConst.SELECT_AVATAR_IMG);
    }

    /**
     * 返回结果
     */
    public boolean result(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "result() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

        // Both steps need RESULT_OK, so a cancelled picker or crop does
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SystemConst.CUT_IMG:
                    if (resultCode == Activity.RESULT_OK) {
                        LogUtil.d(TAG, "剪裁后图片：" + tempFile.getAbsolutePath());
                        setImage(tempFile.getAbsolutePath());
                    }
                    break;

                // The picker returns a list of paths under "select_result"; only the first is used
                // because the selection limit is 1.
                case SystemConst.SELECT_AVATAR_IMG:
                    if (data != null && data.getStringArrayListExtra("select_result").get(0) != null) {
                        startPhotoZoom(data.getStringArrayListExtra("select_result").get(0));
                        LogUtil.d(TAG, "剪裁前图片：" + data.getStringArrayListExtra("select_result").get(0));
                    }
                    break;
                default:
                    break;
            }
        }
        // Returns false on every path, so the value never tells the caller whether the request was
        // handled.
        return false;
    }

    /**
     * The cropped image is not returned as Intent data but written to tempFile, which is why the
     * CUT_IMG case reads tempFile instead of the Intent.
     */
    public void startPhotoZoom(String filePath) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri imageUri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(imageUri, "image/*");

        // 开启裁剪：打开的Intent所显示的View可裁剪
        intent.putExtra("crop", true);
        // 裁剪宽高比
        if (aspectX != 0)
            intent.putExtra("aspectX", aspectX);
        if (aspectY != 0)
            intent.putExtra("aspectY", aspectY);

        // 裁剪图片宽高
        if (outX != 0)
            intent.putExtra("outputX", outX);
        if (outY != 0)
            intent.putExtra("outputY", outY);

        intent.putExtra("scale", true);

        // 不返回图片数据，结果写入保存路径
        intent.putExtra("return-data", false);
        // The saved Uri points at the same tempFile that result later reads back.
        imgUrl = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUrl); // 保存路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        // 1109: 裁剪
        activity.startActivityForResult(intent, SystemConst.CUT_IMG);
    }

    /**
     * 模糊处理图片后上传
     */
    public void setImage(final String path) {
        // A null or empty path returns before the loading dialog is shown, so nothing needs
        // dismissing.
        if (StringUtil.isEmptyOrNull(path)) {
            return;
        }

        activity.showLoading();
        // The screen height and half of it are passed as decode sizes, e.g. a 1920 px tall screen
        // gives 1920 and 960.
        int length = ScreenUtil.getScreenHeight(activity);
        Bitmap bitmap = BitmapUtil.decodeFile(path, length, length / 2);
        // Blurs with radius 20, and the next line overwrites the cropped file at the same path, so
        // the uploaded file is the blurred one.
        bitmap = BitmapUtil.fastblur(bitmap, 20);
        BitmapUtil.saveBitmap(bitmap, path);

        nativeImg = path;
        activity.dismissLoading();

        uploadImgs();
    }

    /**
     * 上传图片
     */
    public void uploadImgs() {
        // With no local image the runnable runs synchronously on the caller's thread and no
        // request is sent.
        if (TextUtils.isEmpty(nativeImg)) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        HashMap<String, File> map = new HashMap<>();
        File mFile = BitmapUtil.compressBmpToFile(nativeImg);
        // The key becomes "file1" by string concatenation.
        map.put("file" + 1, mFile);
        GsonHttpUtil.addUpload("http://www.upload.example/api4.php?c=Api&a=uploadImg", map, new OnSuccessListener<UpLoadImgBean>() {
            @Override
            public void onSuccess(UpLoadImgBean rs) {
                // A retcode of 1 is treated as success; iconPath is set before the runnable is
                // posted so the runnable can read it through getIconPath.
                if (rs.getRetcode() == 1) {
                    iconPath = rs.getData().getImgs().get(0).getPath();
                    if (runnable != null) {
                        // Posting to the main looper makes the runnable run on the UI thread
                        // whichever thread delivers the callback.
                        new Handler(Looper.getMainLooper()).post(runnable);
                    }
                } else {
                    // On any other retcode only the server message is shown and the runnable is
                    // not run.
                    ToastUtil.show(rs.getRetmsg());
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
            }
        }, true);
    }

    public String getNativeImg() {
        return nativeImg;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String url) {
        this.iconPath = url;
    }

    public int getAspectX() {
        return aspectX;
    }

    public void setAspectX(int aspectX) {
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
