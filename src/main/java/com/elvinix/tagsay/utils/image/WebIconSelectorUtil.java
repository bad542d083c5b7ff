/*
 * Lets a web page pick an image, optionally crop it, upload it, and receive the server path
 * through a JavaScript callback. select stores the count, aspect and callback name, then opens the
 * multi-image picker. The hosting Activity must forward its activity results to result. result
 * either starts the system crop intent, which writes into tempFile, or uses the picked file
 * directly, and then calls uploadImgs. On success the first returned path is escaped, wrapped as a
 * one-element JS array literal, and passed to execJsParam, which calls the named function in the
 * WebView. tempFile is the state shared by cropping, direct picking and uploading.
 */
package com.elvinix.tagsay.utils.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.WebView;

import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.UpLoadImgBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.cache.CacheDirManager;
import com.elvinix.tagsay.utils.LoadingDialog;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.multi_image_selector.MultiImageSelectorActivity;
import com.elvinix.tagsay.web.webview.MyWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择上传头像
 *
 */
public class WebIconSelectorUtil {

    final String TAG = "WebIconSelectorUtil";
    private Activity activity;

    /**
     * Holds either the crop output or the originally picked image; uploadImgs reads whichever it
     * points to.
     */
    private File tempFile;

    private WebView mWebview;
    private String mCallbackName;
    private int mCount;
    private String mAspect;

    public WebIconSelectorUtil(Activity activity,WebView webview) {
        this.activity = activity;
        this.mWebview = webview;
        init();
    }

    public void init() {
        // Called on construction and again before each crop, so the crop target comes from
        // CacheDirManager.createPhotoFile.
        tempFile = CacheDirManager.createPhotoFile(activity);
    }

    public void select(int count,String aspect, String callbackName) {
        this.mCount = count;
        // A count of 0 or less stores only the count and opens nothing. With an empty callback
        // name the values are stored, but the picker is not opened.
        if (mCount > 0) {
            this.mAspect = aspect;
            this.mCallbackName = callbackName;

            if(!StringUtil.isEmptyOrNull(mCallbackName)) {
                setIcon();
            }
        }
    }

    /**
     * 设置头像
     */
    public void setIcon() {

        // 自定义多选只是回传选中图片list,裁剪还是使用系统的
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", mCount);
        // select mode
        intent.putExtra("select_count_mode", 0);

        // 1110: 选择图片的请求码
        activity.startActivityForResult(intent, SystemConst.SELECT_AVATAR_IMG);
    }


    /**
     * 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public boolean result(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "result() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 1109: 裁剪图片的请求码
                case SystemConst.CUT_IMG:
                    // The crop activity wrote its output into tempFile through EXTRA_OUTPUT, so
                    // the upload reads that file.
                    LogUtil.d(TAG, "裁剪后图片：" + tempFile.getAbsolutePath());

                    uploadImgs();
                    break;

                case SystemConst.SELECT_AVATAR_IMG: {
                    if (data != null) {
                        //获取返回的图片列表
                        ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                        // Empty or missing selections end quietly, with no toast.
                        if (paths == null || paths.isEmpty()) {
                            break;
                        }

                        // Any non-null aspect crops only the first picked path; any other paths
                        // are ignored.
                        if (mAspect != null) {
                            init();
                            startPhotoZoom(paths.get(0), mAspect);
                        } else {
                            // Without an aspect, tempFile is pointed at the picked original, so
                            // that file is what gets uploaded.
                            tempFile = new File(paths.get(0));
                            if (tempFile.exists()) {
                                uploadImgs();
                            } else {
                                ToastUtil.show("获取图片失败");
                            }
                        }
                        break;
                    }
                }
            }
        }

        // Every path returns false, so the return value does not show whether the request was
        // handled.
        return false;
    }

    /**
     * 按宽高比例或输出尺寸裁剪图片
     *
     * @param uri
     * @param aspect "宽*高" 或比例数值
     */
    private void startPhotoZoom(String uri, String aspect) {
        // "750*500" gives an output size of 750 by 500 with no aspect extras. Non-numeric parts
        // throw NumberFormatException, which this branch does not catch.
        if (aspect.contains("*")) {
            String a1 = aspect.substring(0, aspect.indexOf("*"));
            String a2 = aspect.substring(aspect.indexOf("*") + 1);
            int x = Integer.parseInt(a1);
            int y = Integer.parseInt(a2);
            startPhotoZoom(uri, 0, 0, x, y);
        } else {
            try {
                // "1.5" gives aspectX 150 and aspectY 100 with no output size. Unparseable values
                // are caught, and no crop starts.
                float a = Float.parseFloat(aspect);
                int x = (int) (a * 100);
                int y = 100;

                startPhotoZoom(uri, x, y, 0, 0);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 剪切图片
     *
     * @param uri
     */
    private void startPhotoZoom(String uri, int aspectX, int aspectY, int outputX, int outputY) {

        File uriFile = new File(uri);

        Intent intent = new Intent("com.android.camera.action.CROP");

        Uri filePathUri = Uri.fromFile(uriFile);
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.setDataAndType(filePathUri, "image/*");

        intent.putExtra("crop", true);

        // aspectX aspectY 是宽高的比例
        if (aspectX != 0) {
            // Zero values are left out so the crop activity falls back to its own defaults.
            intent.putExtra("aspectX", aspectX);
        }
        if (aspectY != 0) {
            intent.putExtra("aspectY", aspectY);
        }

        // outputX outputY 是裁剪图片宽高
        if (outputX != 0) {
            intent.putExtra("outputX", outputX);
        }
        if (outputY != 0) {
            intent.putExtra("outputY", outputY);
        }

        intent.putExtra("scale", true);

        //是否返回bitmap对象
        intent.putExtra("return-data", false);

        // The crop result is written to tempFile instead of being returned as a bitmap, since
        // return-data is false.
        Uri imgUrl = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUrl);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 返回格式
        intent.putExtra("noFaceDetection", true); // no face detection

        // The result arrives in result() under CUT_IMG.
        activity.startActivityForResult(intent, SystemConst.CUT_IMG);
    }


    /**
     * 上传图片
     */
    public void uploadImgs() {
        LoadingDialog.getInstance().showDialog();
        HashMap<String, File> fileList = new HashMap<>();

        // A compressed copy of tempFile is uploaded under the form key "file1".
        File file = BitmapUtil.compressBmpToFile(tempFile.getAbsolutePath());
        fileList.put("file" + 1, file);

        GsonHttpUtil.addUpload("http://www.photoapp.example/api4.php?c=Api&a=uploadImg", fileList, new OnSuccessListener<UpLoadImgBean>() {

            @Override
            public void onSuccess(UpLoadImgBean bean) {
                // A retcode of 1 means success, and only the first returned image path is used.
                if (bean.getRetcode() == 1) {
                    if(mWebview != null){
                        String param = bean.getData().getImgs().get(0).getPath();
                        if (param != null) {
                            // 转义后放入js字符串
                            param = param.replace("\\", "\\\\").replace("'", "\\'");
                        }
                        // Example: path a'b.png becomes ['a\'b.png']; a null path becomes
                        // ['null'].
                        param = "['"+param+"']";

                        execJsParam(mCallbackName, param);
                    }
                    // The loading dialog is dismissed on the success, error-code and network-error
                    // paths.
                    LoadingDialog.getInstance().dismissDialog();
                } else {
                    ToastUtil.show(bean.getRetmsg());
                    LoadingDialog.getInstance().dismissDialog();
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {

            @Override
            public void onError(String error) {
                ToastUtil.show("头像上传失败");
                LoadingDialog.getInstance().dismissDialog();
            }
        }, false);
    }


    /**
     * 动态加载js
     *
     * @param jsfunction
     * @param param
     */
    public void execJsParam(String jsfunction, String param) {
        if (!StringUtil.isEmptyOrNull(jsfunction)) {

            // MyWebView has its own execJsParam; any other WebView gets a javascript: URL built
            // below.
            if (mWebview instanceof MyWebView) {
                ((MyWebView) mWebview).execJsParam(jsfunction, param);
            } else {
                // Example: function onPick with param ['x.png'] gives
                // "javascript:onPick(['x.png']);"; an empty param gives "javascript:onPick();".
                String js = "javascript:" + jsfunction + "(";
                if (!StringUtil.isEmptyOrNull(param)) {
                    js += param;
                }
                js += ");";

                mWebview.loadUrl(js);
            }
        }
    }
}
