/*
 * Lets a fragment pick one image, crop it square, show it and upload it. The steps run in order:
 * setIcon opens a single-image picker, and the host passes onActivityResult to result. For
 * SELECT_AVATAR_IMG, result starts the crop through startPhotoZoom; for CUT_IMG, it shows the
 * cropped file. uploadImgs then sends that file and, on success, stores the returned path for
 * getIconPath and runs the callback. The cropped file's path travels from startPhotoZoom to result
 * through SharedUtil under "ad_image", and nativeImg keeps it for the upload.
 */
package com.elvinix.CinemaMode.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.elvinix.tagsay.bean.UpLoadImgBean;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class IconSelectorUtil {
    private Activity activity;
    private Fragment fragment;
    /**
     * Runs after a successful upload, or at once from uploadImgs when no image was cropped.
     */
    private Runnable runnable;
    private ImageView imageView;

    /**
     * The activity supplies the intent context and preferences, and the fragment starts the
     * pickers. Results therefore reach the fragment, whose onActivityResult must call result for
     * the flow to go on.
     */
    public IconSelectorUtil(Activity activity, Fragment fragment, ImageView imageView, Runnable uploadImgSucceedRunnable) {
        this.activity = activity;
        this.fragment = fragment;
        this.runnable = uploadImgSucceedRunnable;
        this.imageView = imageView;
    }

    public void setIcon() {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // The picker allows one image plus a camera option, so result reads only index 0.
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        fragment.startActivityForResult(intent, SystemConst.SELECT_AVATAR_IMG);
    }

    private String sd_path_img;
    /**
     * Both stay empty until a crop finishes or an upload succeeds. An empty nativeImg makes
     * uploadImgs skip the request.
     */
    private String iconPath = "";
    private String nativeImg = "";

    final String TAG = "onActivityResult";

    /**
     * Always returns false, whatever the request code. Codes other than the two handled here are
     * ignored.
     */
    public boolean result(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "result() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        switch (requestCode) {
            case SystemConst.SELECT_AVATAR_IMG:
                // The picker branch checks data for null but does not check resultCode. The first
                // picked path is sent to the crop screen.
                if (data != null) {
                    if (data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT).get(0) != null) {
                        startPhotoZoom(data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT).get(0));
                        LogUtil.e(TAG, "剪裁前图片：" + (data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT).get(0)));
                    }
                }
                break;
            case SystemConst.CUT_IMG:
                // RESULT_OK is the static Activity constant, read here through the instance. The
                // path is read back from preferences, where startPhotoZoom wrote it, and decoded
                // at full size into the view.
                if (resultCode == getActivity().RESULT_OK) {
                    nativeImg = (String) SharedUtil.getString(getActivity(), "ad_image", "");
                    LogUtil.e(TAG, "剪裁后图片：" + (String) SharedUtil.getString(getActivity(), "ad_image", ""));
                    imageView.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(nativeImg)));
                }
                break;
        }
        return false;
    }


    public void startPhotoZoom(String filePath) {
        // Uses the system crop action with a 1:1 aspect and scaling on. return-data is false, so
        // the result is written to the output file instead of being returned in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri filePathUri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(filePathUri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);

        //新建文件夹small
        String sd_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tagsay/small/";
        // Crop output always goes to the same file under Tagsay/small on external storage, so each
        // crop replaces the one before.
        File destDir = new File(sd_path);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        //新建文件activity_camera.jpg
        File tempFile = new File(sd_path + "activity_camera.jpg");
        sd_path_img = sd_path + "activity_camera.jpg";

        imgUrl = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUrl);
        // Saved before the crop starts so that result reads the same path back when CUT_IMG
        // returns.
        SharedUtil.putString(getActivity(), "ad_image", sd_path_img);
        SharedUtil.putString(getActivity(), "ad_url", imgUrl.toString());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//jpg格式
        intent.putExtra("noFaceDetection", true); // no face detection
        fragment.startActivityForResult(intent, SystemConst.CUT_IMG);
    }

    private Uri imgUrl;


    /**
     * With no cropped image, the callback runs without an upload and getIconPath stays empty.
     * Otherwise the file is uploaded as "file1". When retcode is 1, the path of the first returned
     * image is kept and the callback runs; any other retcode shows retmsg and skips the callback.
     */
    public void uploadImgs() {
        if (TextUtils.isEmpty(nativeImg)) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            HashMap<String, File> fileMap = new HashMap<>();
            fileMap.put("file1", new File(nativeImg));
            GsonHttpUtil.addUpload("http://www.appserver.example/api.php?c=Api&a=uploadImg", fileMap, new OnSuccessListener<UpLoadImgBean>() {
                @Override
                public void onSuccess(UpLoadImgBean bean) {
                    if (bean.getRetcode() == 1) {
                        iconPath = bean.getData().getImgs().get(0).getPath();
                        if (runnable != null) {
                            runnable.run();
                        }
                    } else {
                        ToastUtil.show(bean.getRetmsg());
                    }
                }
            }, new GsonHttpUtil.OnErrorListener() {
                @Override
                public void onError(String error) {
                    // A network error shows a fixed message and does not run the callback.
                    ToastUtil.show("OnErrorListener:error");
                }
            });
        }
    }

    /**
     * Empty until an upload has succeeded.
     */
    public String getIconPath() {
        return iconPath;
    }

    public Activity getActivity() {
        return activity;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
