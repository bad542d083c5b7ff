/*
 * Renders the "qrcode" intent extra as a 500 by 500 QR image with the app icon as its logo, on a
 * worker thread, into a PNG under unme/qrcodes named by the MD5 of the content. When generation
 * succeeds it shows the image and sets isNewIng. The header's Save action works only after that
 * flag is set. Saving stores a LocalQRCode with the remark, a timestamp and the image path in the
 * local database, shows a toast, goes back, and posts a RefreshEvent.
 */
package com.elvinix.tagsay.qrcodelist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.model.LocalQRCode;
import com.elvinix.tagsay.qrcodelist.view.IQrcodeSaveView;
import com.elvinix.tagsay.utils.FileUtil;
import com.elvinix.tagsay.utils.MD5Utils;
import com.elvinix.tagsay.utils.QRCdoeUtils;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class QrcodeListSaveFragment extends BaseFragment implements View.OnClickListener, IQrcodeSaveView {
    @ViewInject(R.id.iv_img)
    private ImageView ivImg;
    @ViewInject(R.id.et_remark)
    private EditText etRemark;
    @ViewInject(R.id.button)
    private Button button;
    private String qrcode;
    private String qrcodeFilePath;
    /**
     * Set to true only after the image file has been generated; Save does nothing while it is
     * false.
     */
    private boolean isNewIng = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_qrcode_list_save;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initValue() {
        qrcode = getActivity().getIntent().getStringExtra("qrcode");
        // The file name is derived from the content, so the same content always maps to the same
        // path.
        qrcodeFilePath = getQrcodeFilePath(qrcode);
        final Bitmap qrcodeLogo = getQrcodeLogo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = QRCdoeUtils.createQRImage(qrcode, 500,
                        500, qrcodeLogo, qrcodeFilePath);
                if (isSuccess) {
                    isNewIng = true;
                    Activity activity = getActivity();
                    // getActivity returns null once the fragment is detached, so the image is only
                    // shown if the screen is still attached when generation ends.
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivImg.setImageBitmap(BitmapFactory.decodeFile(qrcodeFilePath));
                            }
                        });
                    }

                } else {
                    ToastUtil.show("二维码生成失败");
                }
            }
        }).start();
    }


    private Bitmap getQrcodeLogo() {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_144);
        return bitmap;
    }

    private String getQrcodeFilePath(String qrcode) {
        // The MD5 of the content is the file name, e.g. content X becomes md5(X).png inside the
        // unme/qrcodes folder.
        return FileUtil.createFile("unme/qrcodes", MD5Utils.getMD5(qrcode) + ".png");
    }

    @Override
    protected void initEvent() {
        ivImg = (ImageView) view.findViewById(R.id.iv_img);
        etRemark = (EditText) view.findViewById(R.id.et_remark);
        getBaseActivity().setRightText(R.string.f_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNewIng) {
                    //保存二维码 到本地数据库
                    saveQrcode(qrcode, qrcodeFilePath, etRemark.getText().toString());
                    ToastUtil.show("保存成功!");
                    // The screen goes back before the event is posted; the event carries the
                    // QrcodeShowFragment flag.
                    getActivity().onBackPressed();
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.QrcodeShowFragment));
                }

            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onClearText() {

    }

    /**
     * 保存二维码
     *
     * @param qrcode
     * @param remrak
     */
    private void saveQrcode(String qrcode, String qrcodeImgPath, String remrak) {
        LocalQRCode qrCode = new LocalQRCode();
        qrCode.setRemark(remrak);
        qrCode.setQr_data(qrcode);
        // create_time holds milliseconds since the epoch as a decimal string, the value
        // TimeUtil.friendlyTime later reads in the list.
        qrCode.setCreate_time(new Date().getTime()+"");
        qrCode.setQrImgPath(qrcodeImgPath);
        DbUtils.getInstance().addObject(qrCode);
    }
}
