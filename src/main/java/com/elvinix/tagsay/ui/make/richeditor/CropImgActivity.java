/*
 * Full-screen crop screen: it takes a local image path, shows it in a CropImageView and, when
 * confirmed, writes the cropped bitmap to an output file and returns that path to the caller with
 * RESULT_OK. Without a given output path it saves to a time-named PNG in the image cache. Both
 * launchers use the request code SystemConst.CUT_LOCAL_IMG, so the caller's onActivityResult reads
 * the path from the outFilePath extra.
 */
package com.elvinix.tagsay.ui.make.richeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.dialog.MyProgressDialog;
import com.elvinix.tagsay.manager.cache.CacheDirManager;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.BitmapUtil;
import com.elvinix.tagsay.view.cropimg.CropImageView;

public class CropImgActivity extends Activity implements View.OnClickListener {
    public static final String INTENT_INFILEPATH = "inFilePath";//参数 输入图片本地地址
    public static final String INTENT_OUTFILEPATH = "outFilePath";//参数 输出图片本地地址
    private TextView vBackTextView;
    private TextView vSureTextView;
    private CropImageView vCropImageView;
    private String mInFilePath;
    private String mOutFilePath;
    private Dialog mLoadingDialog;

    public static void startActivity(Activity activity, final String inFilePath) {
        Intent intent = new Intent(activity, CropImgActivity.class);
        intent.putExtra(INTENT_INFILEPATH, inFilePath);
        activity.startActivityForResult(intent, SystemConst.CUT_LOCAL_IMG);
    }

    public static void startActivity(Activity activity, final String inFilePath, final String outFilePath) {
        Intent intent = new Intent(activity, CropImgActivity.class);
        intent.putExtra(INTENT_INFILEPATH, inFilePath);
        intent.putExtra(INTENT_OUTFILEPATH, outFilePath);
        activity.startActivityForResult(intent, SystemConst.CUT_LOCAL_IMG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; a window feature cannot be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop_img);
        initView();
        initValue();
        initEvent();
    }

    protected void initView() {
        vBackTextView = (TextView) findViewById(R.id.tv_back);
        vSureTextView = (TextView) findViewById(R.id.tv_right);
        vCropImageView = (CropImageView) findViewById(R.id.civ_cropimg);
    }

    protected void initValue() {
        mInFilePath = getIntent().getStringExtra(INTENT_INFILEPATH);
        // A missing or empty input path closes the screen at once with a toast, before any output
        // path is chosen.
        if (mInFilePath != null && !"".equals(mInFilePath)) {
            mOutFilePath = getIntent().getStringExtra(INTENT_OUTFILEPATH);
            if (mOutFilePath == null || "".equals(mOutFilePath)) {
                // The fallback name is the current time in milliseconds plus .png, so each crop
                // gets its own file unless two land in the same millisecond.
                mOutFilePath = CacheDirManager.getImageCacheFile(this, System.currentTimeMillis() + ".png");
            }
            // Checked again so a fallback that produced no path also ends the screen; only with a
            // usable output path is the source image loaded.
            if (mOutFilePath != null && !"".equals(mOutFilePath)) {
                vCropImageView.setSrc(mInFilePath);
            } else {
                ToastUtil.show("输出地址出错");
                finish();
            }
        } else {
            ToastUtil.show("未找到剪切的图片");
            finish();
        }
    }

    protected void initEvent() {
        vBackTextView.setOnClickListener(this);
        vSureTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                cropImage();
                break;
            default:
                break;
        }
    }

    /**
     * The loading dialog is shown first and the crop is posted 500 ms later on a main-thread
     * handler, so the dialog gets a chance to draw before the crop and save run on the main
     * thread.
     */
    private void cropImage() {
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = vCropImageView.getCroppedImage();
                    BitmapUtil.saveBitmap(bitmap, mOutFilePath);
                    // The bitmap is only needed for the save, so it is recycled right after.
                    bitmap.recycle();
                    dismissLoading();
                    back();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("剪切图片出错");
                    dismissLoading();
                }
            }
        }, 500);
    }

    /**
     * Returns the output path under the same key the caller may have passed it in with.
     */
    private void back() {
        Intent data = new Intent();
        data.putExtra(INTENT_OUTFILEPATH, mOutFilePath);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Builds the dialog once and reuses it; if the factory returns null no dialog is shown and
     * dismissLoading does nothing.
     */
    private void showLoading() {
        if (null == mLoadingDialog) {
            mLoadingDialog = MyProgressDialog.createLoadingDialog(this, "");
            if (mLoadingDialog == null) {
                return;
            }
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Dismisses a still-showing dialog so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }
}
