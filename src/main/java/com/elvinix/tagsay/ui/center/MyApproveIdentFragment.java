/*
 * Collects a real name, an ID card number and photos of both sides of the card, then submits them
 * for identity approval in two network steps. Tapping either card image opens
 * MultiImageSelectorActivity with a different request code, and onActivityResult stores the chosen
 * path in imgFront or imgBack and shows a preview. The submit button checks the fields in order,
 * and only then calls requestUpLoadPhoto to compress and upload both photos. Its success callback
 * joins the returned server paths into uploadImgs and then calls requestSubmitCertify, which posts
 * the form and, on success, broadcasts a DataChangeEvent and closes the host activity.
 */
package com.elvinix.tagsay.ui.center;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.data.bean.UpLoadImgBean;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.IDCardUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.BitmapUtil;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.multi_image_selector.MultiImageSelectorActivity;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class MyApproveIdentFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.edt_approve_name)
    private ClearEditText edtApproveName;
    @ViewInject(R.id.edt_approve_idcard)
    private ClearEditText edtApproveIdcard;
    @ViewInject(R.id.iv_front_idcard)
    private ImageView ivFrontIdcard;
    @ViewInject(R.id.iv_reve_idcard)
    private ImageView ivReveIdcard;
    @ViewInject(R.id.btn_submit_idcard)
    private Button btnSubmitIdcard;

    /**
     * Local file paths of the chosen front and back photos. They stay empty until onActivityResult
     * fills them, and the submit check refuses to upload while either one is still empty.
     */
    private String imgFront = "", imgBack = "";
    /**
     * Comma-joined server paths from the upload response. requestUpLoadPhoto fills it and
     * requestSubmitCertify reads it, so it only holds meaningful data after an upload succeeds.
     */
    private String uploadImgs = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_my_approve_ident;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
    }

    @Override
    protected void initEvent() {
        btnSubmitIdcard.setOnClickListener(this);
        ivFrontIdcard.setOnClickListener(this);
        ivReveIdcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_front_idcard:
                setPic(1);
                break;
            case R.id.iv_reve_idcard:
                setPic(2);
                break;
            case R.id.btn_submit_idcard:
                // Checks run in a fixed order and stop at the first failure, each with its own
                // toast: name, empty ID number, ID number format via IDCardUtil, then both photos.
                if (TextUtils.isEmpty(edtApproveName.getText().toString().trim())) {
                    ToastUtil.show(R.string.text_approve_name_hint);
                } else {
                    String idcardNum=edtApproveIdcard.getText().toString().trim();
                    if (TextUtils.isEmpty(idcardNum)) {
                        ToastUtil.show(R.string.text_approve_idcard_hint);
                    } else if (!IDCardUtil.isIDCard(idcardNum)) {
                        ToastUtil.show(R.string.warning_approve_idcard);
                    } else if (TextUtils.isEmpty(imgFront) || TextUtils.isEmpty(imgBack)) {
                        ToastUtil.show(R.string.toast_photo_null);
                    } else {
                        requestUpLoadPhoto();
                    }
                }
                break;
        }
    }

    /**
     * 调用系统图库
     */
    public void setPic(int type) {
        // The picker is limited to one image and offers camera capture. A type of 1 maps to the
        // front request code and any other value to the back one; onActivityResult uses that code
        // to pick which field and view to update.
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 默认选择
        intent.putExtra("max_select_count", 1);
        //选择模式
        intent.putExtra("select_count_mode", 0);

        if (type == 1) {
            startActivityForResult(intent, SystemConst.SELECT_FRONT_IMG);
        } else {
            startActivityForResult(intent, SystemConst.SELECT_BACK_IMG);
        }
    }

    /**
     * 上传认证图片
     */
    private void requestUpLoadPhoto() {
        HashMap<String, File> fileMap = new HashMap<String, File>();
        // Both photos are compressed to files before upload, and the keys file1 and file2 keep
        // front and back apart in the request.
        File file1 = BitmapUtil.compressBmpToFile(imgFront);
        fileMap.put("file1", file1);
        File file2 = BitmapUtil.compressBmpToFile(imgBack);
        fileMap.put("file2", file2);
        GsonHttpUtil.addUpload("https://api.server.example/api4.php?c=Api&a=uploadImg", fileMap, new OnSuccessListener<UpLoadImgBean>() {
            @Override
            public void onSuccess(UpLoadImgBean bean) {
                // A retcode of 1 means success. Any other code shows the server message and stops
                // the flow, so the certification form is not posted.
                if (bean.getRetcode() == 1) {
                    uploadImgs = "";
                    for (int i = 0; i < bean.getData().getImgs().size(); i++) {
                        uploadImgs += bean.getData().getImgs().get(i).getPath() + ",";
                    }
                    // Drops the trailing comma left by the loop. For example, paths a.jpg and
                    // b.jpg build "a.jpg,b.jpg," and this line turns it into "a.jpg,b.jpg".
                    uploadImgs = uploadImgs.substring(0, uploadImgs.length() - 1);
                    LogUtil.i("onSuccess", "uploadImgs:" + uploadImgs);
                    // Submission is chained here so it only runs with the paths from this
                    // response.
                    requestSubmitCertify();
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String ex) {
                ToastUtil.show(ex);
            }
        }, true);
    }

    /**
     * 提交认证请求
     */
    private void requestSubmitCertify() {
        HashMap<String, String> listMap = new HashMap<String, String>();
        listMap.put("uid", UserManger.getUserId());
        // Name and ID number are read again from the inputs at this point, so any edits made while
        // the upload was running are what get sent.
        listMap.put("id_card", edtApproveIdcard.getText().toString().trim());
        listMap.put("realname", edtApproveName.getText().toString().trim());
        listMap.put("imgs", uploadImgs);
        listMap.put("type", "1");
        GsonHttpUtil.addPost("https://api.server.example/api4.php?c=Api&a=submitCertification", listMap, new OnSuccessListener<ObjectBean>() {
            @Override
            public void onSuccess(ObjectBean bean) {
                if (bean.getRetcode() == 1) {
                    ToastUtil.show(R.string.toast_submit_suc);
                    // Listeners on the default EventBus are told to refresh approval info before
                    // this screen closes. getActivity() is checked because the fragment may be
                    // detached by the time the response arrives.
                    EventBus.getDefault().post(new DataChangeEvent(SystemConst.UPDATA_APPROVE_INFO));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String ex) {
                ToastUtil.show("提交认证信息失败");
            }
        }, true);
    }


    /**
     * 跳转Activity回调图片处理
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch reads only the first path in select_result, which matches the single-image
        // limit set in setPic. A null Intent leaves the earlier choice and its preview untouched.
        switch (requestCode) {
            case SystemConst.SELECT_FRONT_IMG:
                if (data != null) {
                    if (data.getStringArrayListExtra("select_result").get(0) != null) {
                        imgFront=data.getStringArrayListExtra("select_result").get(0);
                        // The preview is decoded with the screen width and height as bounds rather
                        // than at the photo's full size.
                        ivFrontIdcard.setImageDrawable(new BitmapDrawable(getResources(), BitmapUtil.decodeFile(imgFront,
                                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)));
                    }
                }
                break;
            case SystemConst.SELECT_BACK_IMG:
                if (data != null) {
                    if (data.getStringArrayListExtra("select_result").get(0) != null) {
                        imgBack=data.getStringArrayListExtra("select_result").get(0);
                        ivReveIdcard.setImageDrawable(new BitmapDrawable(getResources(), BitmapUtil.decodeFile(imgBack,
                                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)));
                    }
                }
                break;
        }
    }
}
