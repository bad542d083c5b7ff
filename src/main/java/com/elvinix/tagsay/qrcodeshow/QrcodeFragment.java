/*
 * Displays a QR code for the "qrcode" extra of the launching Intent, along with an optional tag,
 * name and avatar block and an authenticated label. initValue reads all extras, sets the
 * visibility of each part, then starts a worker thread. That thread draws a 300x300 code with a
 * logo into a PNG whose name comes from the MD5 of the content, and loads it into ivImg on the UI
 * thread. onDestroy deletes the generated file.
 */
package com.elvinix.tagsay.qrcodeshow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.qrcodelist.view.IQrcodeSaveView;
import com.elvinix.tagsay.utils.FileUtil;
import com.elvinix.tagsay.utils.ImageOption;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.utils.MD5Utils;
import com.elvinix.tagsay.utils.QRCdoeUtils;
import com.elvinix.tagsay.utils.ToastUtil;

import java.io.File;

import org.xutils.view.annotation.ViewInject;

public class QrcodeFragment extends BaseFragment implements View.OnClickListener, IQrcodeSaveView {

    @ViewInject(R.id.iv_img)
    private ImageView ivImg;
    @ViewInject(R.id.lay_tag)
    private RelativeLayout layTag;
    @ViewInject(R.id.tv_tag)
    private TextView tvTag;
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.iv_my)
    private ImageView ivMy;
    @ViewInject(R.id.tv_authenticated)
    private TextView tv_authenticated;

    /**
     * Content encoded into the QR image; its MD5 also names the output file.
     */
    private String qrcode;
    private String qrcodeFilePath;

    private String tag = "";
    private String name = "";
    private String img = "";

    private String icon = "";
    private String type = "";
    /**
     * Set to true once the worker thread has written the image file.
     */
    private boolean isNewIng = false;
    /**
     * Application context that getQrcodeLogo uses from the worker thread to decode the bundled
     * logo.
     */
    private Context appContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_qrcode;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The tag block starts hidden; initValue shows it only when a tag extra is present.
        layTag.setVisibility(View.GONE);
    }

    @Override
    protected void initValue() {
        appContext = getActivity().getApplicationContext();
        // Missing extras come back as null; the TextUtils.isEmpty checks below treat null like an
        // empty string.
        qrcode = getActivity().getIntent().getStringExtra("qrcode");
        tag = getActivity().getIntent().getStringExtra("tag");
        name = getActivity().getIntent().getStringExtra("name");
        img = getActivity().getIntent().getStringExtra("img");
        icon = getActivity().getIntent().getStringExtra("icon");
        type = getActivity().getIntent().getStringExtra("type");
        qrcodeFilePath = getQrcodeFilePath(qrcode);
        if (!TextUtils.isEmpty(tag)) {
            layTag.setVisibility(View.VISIBLE);
            tvTag.setText(tag);
            tvName.setText(name);
            ImageUtil.setImageByUrl(ivMy, img);
        } else {
            layTag.setVisibility(View.GONE);
            // tvTag is hidden on its own as well as inside the hidden layTag.
            tvTag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(type)) {
            // Only types "3" and "4" show the authenticated label; an empty or other type hides
            // it.
            if (("3").equals(type) || ("4").equals(type)) {
                tv_authenticated.setVisibility(View.VISIBLE);
            } else {
                tv_authenticated.setVisibility(View.GONE);
            }
        } else {
            tv_authenticated.setVisibility(View.GONE);
        }
        // The activity is captured before the thread starts, so the later UI post does not rely on
        // getActivity() while the fragment may be detached.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            public void run() {
                //参数 -> 内容、宽、高、LOGO、文件路径
                boolean success = QRCdoeUtils.createQRImage(qrcode, 300, 300, getQrcodeLogo(icon), qrcodeFilePath);
                if (success) {
                    isNewIng = true;
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The bitmap is decoded from the written file and set on the UI
                            // thread, since views may only be touched there.
                            ivImg.setImageBitmap(BitmapFactory.decodeFile(qrcodeFilePath));
                        }
                    });
                } else {
                    // On failure a toast is shown and ivImg keeps no image.
                    ToastUtil.show("二维码生成失败");
                }
            }
        }).start();
    }

    /**
     * 二维码中的logo
     *
     * @return
     */
    private Bitmap getQrcodeLogo() {
        // Bundled icon_144 drawable used as the logo when no icon URL is given.
        return BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_144);
    }

    private Bitmap getQrcodeLogo(String icon) {
        // An empty icon falls back to the bundled logo. Otherwise the URL from
        // ViewHolder.getImageUrl is loaded synchronously at 100x100, with icon_144 passed for each
        // drawable slot of the display option.
        return TextUtils.isEmpty(icon) ? getQrcodeLogo() : ImageLoader.getInstance().loadImageSync(ViewHolder.getImageUrl(icon), new ImageSize(100, 100),
                ImageOption.createOption(R.drawable.icon_144, R.drawable.icon_144, R.drawable.icon_144, false, true, true));
    }

    private String getQrcodeFilePath(String qrcode) {
        // Places the file under "unme/qrcodes" as the content's MD5 plus ".png", so the same
        // content always maps to the same file and a new generation overwrites it.
        return FileUtil.createFile("unme/qrcodes", MD5Utils.getMD5(qrcode) + ".png");
    }

    @Override
    protected void initEvent() {
        // Rebinds ivImg by id from the inflated view.
        ivImg = (ImageView) view.findViewById(R.id.iv_img);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onClearText() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清除文件
        if (!TextUtils.isEmpty(qrcodeFilePath)) {
            File file = new File(qrcodeFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
