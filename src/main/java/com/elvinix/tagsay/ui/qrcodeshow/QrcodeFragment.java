/*
 * Shows a QR code for the intent's "qrcode" extra, along with an optional tag, name and avatar
 * block and an authenticated badge, all read from the host activity's intent. initValue fills
 * these views, then starts a background thread that renders the code into a new PNG in the QR
 * cache directory. That thread sets isNewIng and posts the decoded file to the ImageView. The
 * header's share button does nothing until isNewIng is set, and a long press decodes the same file
 * back.
 */
package com.elvinix.tagsay.ui.qrcodeshow;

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

import com.google.zxing.Result;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.manager.cache.CacheDirManager;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.utils.QRCdoeUtils;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description 我的二维码
 */
public class QrcodeFragment extends BaseFragment implements View.OnClickListener {

    private String qrcode;
    /**
     * These defaults are replaced in initValue by intent extras, which are null when absent.
     * TextUtils.isEmpty treats null and "" alike.
     */
    private String tag = "",name = "",img = "",icon = "",type="";
    /**
     * Each fragment writes its own file, named "qrcode" followed by the current time in millis and
     * ".png".
     */
    private String qrcodeFilePath;
    /**
     * Written on the generation thread and read by the share listener on the main thread.
     */
    private volatile boolean isNewIng = false;
    @ViewInject(R.id.iv_img)
    private ImageView ivImg;
    @ViewInject(R.id.tv_tag)
    private TextView tvTag;
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.tv_authenticated)
    private TextView tv_authenticated;
    @ViewInject(R.id.iv_my)
    private ImageView ivMy;
    @ViewInject(R.id.lay_tag)
    private RelativeLayout layTag;
    private boolean mIsShowLogo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_qrcode;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        layTag.setVisibility(View.GONE);
    }

    @Override
    protected void initValue() {

        qrcode = getActivity().getIntent().getStringExtra("qrcode");
        tag = getActivity().getIntent().getStringExtra("tag");
        name = getActivity().getIntent().getStringExtra("name");
        img = getActivity().getIntent().getStringExtra("img");
        icon = getActivity().getIntent().getStringExtra("icon");
        type = getActivity().getIntent().getStringExtra("type");
        // Defaults to true, so a logo is drawn unless the caller passes false.
        mIsShowLogo  = getActivity().getIntent().getBooleanExtra("isShowLogo",true);
        qrcodeFilePath = getQrcodeFilePath(qrcode);
        // A non-empty tag decides whether the tag, name and avatar block is shown.
        if(!TextUtils.isEmpty(tag)){
            layTag.setVisibility(View.VISIBLE);
            tvTag.setText(tag);
            tvName.setText(name);
            ImageUtil.setImageByUrl(ivMy,img);
        }else{
            layTag.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
        }
        // Only type "3" or "4" shows the authenticated badge.
        if(!TextUtils.isEmpty(type) && ("3".equals(type) || "4".equals(type))){
            tv_authenticated.setVisibility(View.VISIBLE);
        }else {
            tv_authenticated.setVisibility(View.GONE);
        }

        // 在后台线程生成二维码图片，完成后回到主线程显示
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Renders the code at 300 by 300. getQrcodeLogo may call ImageLoader's blocking
                // loadImageSync, and running it here keeps that work off the main thread.
                boolean success = QRCdoeUtils.createQRImage(qrcode, 300, 300, getQrcodeLogo(icon), qrcodeFilePath);

                if (success) {
                    // Set as soon as the file exists, even if the fragment has lost its activity
                    // by the check below.
                    isNewIng = true;
                    android.app.Activity activity = getActivity();
                    // getActivity() returns null once the fragment is detached, and in that case
                    // nothing is posted.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the saved file rather than an in-memory bitmap, so the screen
                            // shows the same image that sharing sends.
                            ivImg.setImageBitmap(BitmapFactory.decodeFile(qrcodeFilePath));
                        }
                    });
                } else {
                    ToastUtil.show("二维码生成失败");
                }
            }
        }).start();

    }

    /**
     * Returns the app icon_144 drawable, or null for no logo when mIsShowLogo is false.
     */
    private Bitmap getQrcodeLogo() {
            return mIsShowLogo?BitmapFactory.decodeResource(Assistant.getInstance().getResources(), R.drawable.icon_144):null;
    }

    /**
     * A given icon URL is loaded and sized to 100 by 100 through ImageLoader. An empty URL falls
     * back to the drawable logo.
     */
    private Bitmap getQrcodeLogo(String iconUrl){
        if(TextUtils.isEmpty(iconUrl))
            return getQrcodeLogo();
        else
            return ImageLoader.getInstance().loadImageSync(ViewHolder.getImageUrl(iconUrl),new ImageSize(100,100));
    }

    private String getQrcodeFilePath(String qrcode) {
        return CacheDirManager.getQRCODEPath(getContext(), "qrcode" + System.currentTimeMillis() + ".png");
    }

    @Override
    protected void initEvent() {

        ivImg = (ImageView) view.findViewById(R.id.iv_img);

        getBaseActivity().setRightBtnText(R.string.f_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the generation thread has written the file.
                if (!isNewIng) {
                    return;
                }
                ShareUtils.shareImage(getActivity(), qrcodeFilePath);
            }
        });

        ivImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consumes the long press only when the saved image decodes as a QR code.
                // Otherwise it returns false and the event passes on.
                Bitmap bitmap = BitmapFactory.decodeFile(qrcodeFilePath);
                Result result = QRDecodeUtils.handleQRCodeFormBitmap(bitmap);
                if (result != null) {
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
