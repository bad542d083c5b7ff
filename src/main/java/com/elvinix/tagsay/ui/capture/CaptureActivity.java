/*
 * Runs a camera QR scanner with two modes, "1" for scan and "2" for 拍拍, kept in type and reflected
 * by which switch button is visible. A camera session exists only between resume and pause:
 * onResume opens the camera at once if the preview surface survives, otherwise surfaceCreated
 * opens it, and onPause quits the decode handler and closes the driver. Decoded text from the
 * camera or from a gallery image goes through handleDecode. There it is either posted to the
 * server with a loading dialog, or opened in the save screen when offline or in mode "2". The
 * loading dialog also acts as the cancel signal for gallery decoding.
 */
package com.elvinix.tagsay.ui.capture;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.dialog.MyProgressDialog;
import com.elvinix.tagsay.dialog.SelectWindow;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.ui.permissions.PermissionsActivity;
import com.elvinix.tagsay.ui.qrcodelist.QrcodeListActivity;
import com.elvinix.tagsay.ui.qrcodelist.QrcodeListRecordActivity;
import com.elvinix.tagsay.ui.qrcodelist.QrcodeListSaveActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.multi_image_selector.MultiImageSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.xutils.view.annotation.ContentView;

/**
 * The barcode reader activity itself.
 */
@ContentView(R.layout.activity_camera)
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    protected static final String TAG = "CaptureActivity";
    protected static final float BEEP_VOLUME = 0.50f;
    protected static final long VIBRATE_DURATION = 200L;
    /**
     * Created only after the camera driver opens in initCamera(SurfaceHolder) and cleared in
     * onPause, so getHandler returns null outside a camera session.
     */
    protected CaptureActivityHandler handler;
    protected ViewfinderView viewfinderView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; onResume reads it to choose between
     * opening the camera now and waiting for the surface callback.
     */
    protected boolean hasSurface;
    /**
     * Reset to null on every onResume, together with characterSet; both are handed to
     * CaptureActivityHandler when it is built.
     */
    protected Vector<BarcodeFormat> decodeFormats;
    protected String characterSet;
    protected InactivityTimer inactivityTimer;
    protected MediaPlayer mediaPlayer;
    /**
     * Recomputed on each resume and true only while the ringer is in normal mode.
     */
    protected boolean playBeep;
    protected boolean vibrate;

    /**
     * 扫描类型 {1：扫一扫，2：拍拍}
     **/
    private String type;

    /**
     * Built lazily by showLoading and reused. The gallery decode path treats "still showing" as
     * "not cancelled by the user".
     */
    protected Dialog mLoadingDialog;


    private TextView btnSwitch;
    private TextView btnSwitchPai;
    private TextView btnList;
    private TextView btnList2;
    private TextView btnLamp;
    private View vRightView;//右侧按钮

    /**
     * Built on first use by showSelectWindow and reused afterwards.
     */
    protected SelectWindow mSelectWindow;

    protected View vBackView;

    /**
     * The launch goes through PermissionsActivity with the camera permission, carrying the mode as
     * the "type" extra.
     */
    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("type", type);
        PermissionsActivity.startActivity(context, intent, Manifest.permission.CAMERA);
    }

    /**
     * Subclasses can override this to supply another layout; onCreate inflates whatever it
     * returns.
     */
    protected int getContentViewId() {
        return R.layout.activity_camera;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getContentViewId());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initValue must run after initView, because updateUI and the mode switches act only when
        // the switch buttons have been found.
        initCamera();
        initTitleBar();
        initView();
        initValue();
    }

    private void initTitleBar() {
        vBackView = findViewById(R.id.iv_back);
        vRightView = findViewById(R.id.iv_right);
        vBackView.setOnClickListener(this);
        vRightView.setOnClickListener(this);
    }

    protected void initView() {
        btnSwitch = (TextView) findViewById(R.id.btn_switch);
        btnSwitchPai = (TextView) findViewById(R.id.btn_switch2);
        btnList = (TextView) findViewById(R.id.btn_list);
        btnList2 = (TextView) findViewById(R.id.btn_list2);
        btnLamp = (TextView) findViewById(R.id.btn_lamp);

        // Listeners are attached only when the layout provides the switch button.
        if (btnSwitch != null) {
            btnSwitch.setOnClickListener(this);
            btnSwitchPai.setOnClickListener(this);
            btnList.setOnClickListener(this);
            btnList2.setOnClickListener(this);
            btnLamp.setOnClickListener(this);
        }
    }

    protected void initValue() {
        type = getIntent().getStringExtra("type");
        updateUI();
        // Having no network overrides the requested mode and forces 拍拍, even when the intent asked
        // for scan.
        if (!GsonHttpUtil.isNetworkConnecting()) {//如果没有网络，则切换到拍拍状态
            ToastUtil.show(R.string.text_qrcode_switch_pai_pai);
            switchPaiPai();
        }
    }

    protected void initCamera() {
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        try {
            CameraManager.init(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    protected void updateUI() {
        // Any value other than "2", including null, falls back to scan mode.
        if (type != null && type.equals("2")) {
            switchPaiPai();
        } else {
            switchSweepSweep();
        }
    }

    /**
     * 拍拍
     **/
    protected void switchPaiPai() {
        // The mode changes only when both buttons exist, so on other layouts type keeps the value
        // read from the intent.
        if (btnSwitch != null && btnSwitchPai != null) {
            type = "2";
            // In 拍拍 mode the visible button is the one that switches back to scan, and the reverse
            // holds in scan mode.
            btnSwitch.setVisibility(View.VISIBLE);
            btnSwitchPai.setVisibility(View.GONE);
        }
    }

    /**
     * 扫一扫
     **/
    protected void switchSweepSweep() {
        if (btnSwitch != null && btnSwitchPai != null) {
            type = "1";
            btnSwitch.setVisibility(View.GONE);
            btnSwitchPai.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes one decoded result. WeChat links are rejected with a toast. With a network and a mode
     * other than "2", the text is posted and the activity finishes on success. Otherwise the text
     * opens in QrcodeListSaveActivity; for example, type "1" offline switches to 拍拍 first and then
     * opens the save screen.
     */
    public void handleDecode(Result result) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String strQrcode = result.getText();
        LogUtil.i(TAG, "handleDecode:" + strQrcode);
        if (strQrcode.contains("/weixin.qq.com/cgi-bin/")) {//不支持微信链接
            ToastUtil.show("不支持该链接");
        } else if (GsonHttpUtil.isNetworkConnecting() && !(type != null && type.equals("2"))) {
            showLoading("识别中");
            QRDecodeUtils.postQrcode(this, strQrcode, new QRDecodeUtils.onPostQRCallback() {

                @Override
                public void onSuccess() {
                    dismissLoading();
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    dismissLoading();
                    ToastUtil.show(msg);
                    // Calling onPause then onResume closes the handler and camera and reopens them
                    // at once, since the surface still exists, so scanning restarts after a failed
                    // post.
                    onPause();
                    onResume();
                }
            });
        } else {
            // The offline check is repeated here so the mode also flips when the network dropped
            // after the activity started.
            if (!GsonHttpUtil.isNetworkConnecting()) {//如果没有网络，则切换到拍拍状态
                ToastUtil.show(R.string.text_qrcode_switch_pai_pai);
                switchPaiPai();
            }
            // The decoded text is passed under the key "qrcode".
            IntentUtil.intent(this, QrcodeListSaveActivity.class, "qrcode", strQrcode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_right:
                showSelectWindow();
                break;

            case R.id.btn_switch:
                switchSweepSweep();
                break;
            case R.id.btn_switch2:
                switchPaiPai();
                break;
            case R.id.btn_list:
                IntentUtil.intent(this, QrcodeListRecordActivity.class);
                break;
            case R.id.btn_list2:
                IntentUtil.intent(this, QrcodeListActivity.class);
                break;

            case R.id.btn_lamp:
                swtichLamp();
                break;
            default:
                break;
        }
    }

    /**
     * 开关闪光灯
     */
    protected void swtichLamp() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            ToastUtil.show("当前设备不支持闪光灯!");
        } else if (btnLamp != null) {
            // The lamp state lives in the button's tag; a null tag counts as off, so the first tap
            // turns the light on.
            if (btnLamp.getTag() != null && (Boolean) btnLamp.getTag()) {
                CameraManager.get().offLight();
                btnLamp.setTag(false);
                btnLamp.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_lamp_off, 0, 0);
            } else {
                CameraManager.get().openLight();
                btnLamp.setTag(true);
                btnLamp.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_lamp_on, 0, 0);
            }
        }
    }

    /**
     * 显示右上角弹出窗口
     */
    protected void showSelectWindow() {

        if (mSelectWindow == null) {
            mSelectWindow = new SelectWindow(this, R.array.capture_select);
            mSelectWindow.setCancelBtnVisibility(View.GONE);
            mSelectWindow.setOnItemClickListener(new SelectWindow.OnSelectListener() {
                @Override
                public void onSelect(View view, int position) {
                    // Item 0 of the capture_select array creates a desktop shortcut and item 1
                    // picks a gallery image; the window is dismissed after any choice.
                    switch (position) {
                        case 0:
                            createShortCut(CaptureActivity.this);
                            break;
                        case 1:
                            getImg();
                            break;

                        default:
                            break;
                    }
                    mSelectWindow.dismiss();
                }
            });
        }
        mSelectWindow.show(this);

    }

    /**
     * 创建应用的快捷方式到桌面
     */
    public void createShortCut(Context context) {
        // The shortcut intent carries no "type" extra, so a launch from it reads null and starts
        // in scan mode unless offline.
        Intent intent = new Intent();
        intent.setClass(context, CaptureActivity.class);

        if (IntentUtil.createShortCut(context, getString(R.string.text_qrcode_title), R.drawable.icon_desktop_scan_normal, intent)) {
            ToastUtil.show(R.string.text_short_cut_success);
        } else {
            ToastUtil.show(R.string.text_short_cut_fail);
        }
    }

    /**
     * 隐藏弹出窗口
     */
    protected void dismissSelectWindow() {
        if (mSelectWindow != null && mSelectWindow.isShowing())
            mSelectWindow.dismiss();
    }

    /**
     * 从相册获取图片
     */
    public void getImg() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", false);
        // 设置最多选择几张
        intent.putExtra("max_select_count", 1);
        // 设置模式 0:MODE_SINGLE
        intent.putExtra("select_count_mode", 0);
        // The picker is asked for a single image with no camera entry; the result comes back in
        // onActivityResult.
        startActivityForResult(intent, SystemConst.SELECT_LOCAL_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == SystemConst.SELECT_LOCAL_IMG) {
                // The first entry of "select_result" is the chosen image path.
                LogUtil.d(TAG, "从相册获取的图片：" + data.getStringArrayListExtra("select_result").get(0));
                showLoading("识别中...");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = data.getStringArrayListExtra("select_result").get(0);
                // Decoding does not run inline; it is posted with a 500 ms delay, after the
                // loading dialog is already showing.
                mDecodeHandler.sendMessageDelayed(msg, 500);
            }
        }
    }

    /**
     * The message is decoded only if the loading dialog is still showing, so cancelling the dialog
     * during the delay drops the request; the message's what value is not checked.
     */
    protected Handler mDecodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mLoadingDialog != null && mLoadingDialog.isShowing())
                decodeBitmap((String) msg.obj);
        }
    };

    /**
     * 解析二维码
     */
    protected void decodeBitmap(String strPath) {
        if (StringUtil.isEmptyOrNull(strPath)) {
            ToastUtil.show("图片路径错误");
            dismissLoading();
            return;
        }
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + strPath);
        if (bitmap == null) {
            ToastUtil.show("图片路径错误");
            dismissLoading();
            return;
        }
        // A second check, because the dialog may have been cancelled while the bitmap was loading.
        if (mLoadingDialog.isShowing()) {
            Result result = QRDecodeUtils.handleQRCodeFormBitmap(bitmap);
            if (result == null || StringUtil.isEmptyOrNull(result.getText())) {
                ToastUtil.show("识别二维码失败，请确认照片中含有二维码");
                dismissLoading();
            } else {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    // The dialog is dismissed before handleDecode, which may show it again for the
                    // server post.
                    dismissLoading();
                    handleDecode(result);
                }
            }
        }
    }

    /**
     * The dialog is built once, so later calls reuse it with the text from the first call. If
     * createLoadingDialog returns null, nothing is shown and the field stays null for the next
     * attempt.
     */
    public void showLoading(String str) {
        if (mLoadingDialog == null) {
            mLoadingDialog = MyProgressDialog.createLoadingDialog(this, str);
            if (mLoadingDialog == null)
                return;
            mLoadingDialog.setCanceledOnTouchOutside(false);
            // Back can cancel the dialog but a touch outside it cannot; cancelling is what stops a
            // pending gallery decode.
            mLoadingDialog.setCancelable(true);
        }
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    @Override
    protected void onResume() {

        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // The same surface can be reused across pause and resume, so its callback would not fire
        // again.
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off; vibration stays on in every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
        JPushInterface.onResume(this);
        onResumeUmeng();
    }

    @Override
    protected void onPause() {

        super.onPause();
        // The decode handler is stopped before the driver closes, and nulling it lets the next
        // session build a fresh one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        JPushInterface.onPause(this);
        onPauseUmeng();
    }

    @Override
    protected void onDestroy() {
        dismissSelectWindow();
        // The beep player is released and nulled so a later initBeepSound would build a new one.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Caches the external storage root after the first lookup.
     */
    protected static String mStrSDCardPath = null;

    /**
     * Returns a path under the external storage root and creates the folders but not the file; the
     * result of mkdirs is not checked. For example, folderPath "a/b" and fileName "c.jpg" give
     * root + "/a/b/c.jpg". It returns null when storage is not mounted.
     */
    public static String createFile(String folderPath, String fileName) {
        String path = null;
        // 有SD卡时在SD卡中创建，否则返回null
        if (isSDCardReady()) {
            String sdCardRoot = getSDCardPath();
            path = sdCardRoot + "/" + folderPath;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            path = path + "/" + fileName;
        }
        return path;
    }

    public static boolean isSDCardReady() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getSDCardPath() {
        // An empty or null cache triggers a fresh lookup.
        if (StringUtil.isEmptyOrNull(mStrSDCardPath)) {
            mStrSDCardPath = Environment.getExternalStorageDirectory().toString();
        }
        return mStrSDCardPath;
    }

    /**
     * Any failure to open the driver shows the camera-permission warning and returns before a
     * handler exists, so no decoding runs in that session.
     */
    protected void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ToastUtil.show(R.string.warning_no_camera_permission);
            ioe.printStackTrace();
            return;
        } catch (RuntimeException e) {
            ToastUtil.show(R.string.warning_no_camera_permission);
            e.printStackTrace();
            return;
        } catch (Exception e) {
            ToastUtil.show(R.string.warning_no_camera_permission);
            e.printStackTrace();
            return;
        }
        // The handler is only built when none exists; onPause clears it so each resume gets its
        // own.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Guards against opening the camera twice if the callback fires again for a surface
        // already marked present.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * The player is built once and reused for every beep; when playBeep is false, none is created.
     */
    protected void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // The beep is played on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed once the player has taken its data source.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // If preparation fails, the player is dropped, so playBeepSoundAndVibrate still
                // vibrates but plays no sound.
                mediaPlayer = null;
                e.printStackTrace();
            }
        }
    }

    protected void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    protected final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds the player so the next start plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Analytics resume and pause hooks, split out so subclasses can override them.
     */
    protected void onResumeUmeng() {
        MobclickAgent.onResume(this);
    }

    protected void onPauseUmeng() {
        MobclickAgent.onPause(this);
    }
}
