/*
 * Collects a student's real-name certification: a name, a school and a front and back photo.
 * Tapping either image opens a single-picture selector, and the request code tells
 * onActivityResult which path and preview to fill. Submitting checks the name, the school and both
 * paths, then uploads the two files, joins the returned server paths with commas and posts the
 * certification with type "2". On success it posts an UPDATA_APPROVE_INFO event on the default
 * EventBus and finishes the host activity.
 */
package com.elvinix.tagsay.center;

import android.content.Intent;
import android.graphics.BitmapFactory;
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
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.bean.ObjectBean;
import com.elvinix.tagsay.bean.UpLoadImgBean;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import java.io.File;
import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

/**
 *@Description：实名认证学生认证fragment
 */
public class MyApproveEduFragment extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.btn_submit_edu)
    private Button btnSubmitEdu;
    @ViewInject(R.id.edt_approve_name)
    private ClearEditText edtApproveName;
    @ViewInject(R.id.edt_approve_school)
    private ClearEditText edtApproveSchool;
    @ViewInject(R.id.iv_front_edu)
    private ImageView ivFrontEdu;
    @ViewInject(R.id.iv_reve_edu)
    private ImageView ivReveEdu;

    /**
     * Local file paths returned by the selector; they stay empty until a picture is chosen, and
     * submitting is blocked while either one is empty.
     */
    private String imgFront = "";
    private String imgBack = "";
    /**
     * Comma-joined server paths from the latest successful upload; they are rebuilt each time and
     * sent as the imgs field.
     */
    private String uploadImgs = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_my_approve_edu;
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
        btnSubmitEdu.setOnClickListener(this);
        ivFrontEdu.setOnClickListener(this);
        ivReveEdu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_front_edu:
                setPic(1);
                break;
            case R.id.iv_reve_edu:
                setPic(2);
                break;
            case R.id.btn_submit_edu:
                // The checks run in order (name, then school, then photos), so only the first
                // missing item is reported.
                if (TextUtils.isEmpty(edtApproveName.getText().toString().trim())) {
                    ToastUtil.show(R.string.text_approve_name_hint);
                } else if (TextUtils.isEmpty(edtApproveSchool.getText().toString().trim())) {
                    ToastUtil.show(R.string.text_approve_school_hint);
                } else if (TextUtils.isEmpty(imgFront) || TextUtils.isEmpty(imgBack)) {
                    ToastUtil.show(R.string.toast_photo_null);
                } else {
                    requestUpLoadPhoto();
                }
                break;
        }
    }

    /**
     * 设置图片选择器
     * @param type 1-正面，其他-反面
     */
    public void setPic(int type) {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // The selector may offer the camera and is limited to one picture, so onActivityResult
        // reads only the first entry of the result list.
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);

        // Any type other than 1 picks the back image, and the matching request code routes the
        // result in onActivityResult.
        if (type == 1) {
            startActivityForResult(intent, SystemConst.SELECT_FRONT_IMG);
        } else {
            startActivityForResult(intent, SystemConst.SELECT_BACK_IMG);
        }
    }

    /**
     * 图片上传返回路径
     */
    private void requestUpLoadPhoto() {
        HashMap<String, File> fileMap = new HashMap<>();
        // The front photo is sent as part file1 and the back photo as part file2.
        fileMap.put("file1", new File(imgFront));
        fileMap.put("file2", new File(imgBack));

        GsonHttpUtil.addUpload("http://www.service.example/api.php?c=Api&a=uploadImg", fileMap, new OnSuccessListener<UpLoadImgBean>() {
            @Override
            public void onSuccess(UpLoadImgBean bean) {
                if (bean.getRetcode() == 1) {
                    uploadImgs = "";
                    // Each returned path is appended with a comma, and the substring then drops
                    // the last comma; paths a and b give "a,b," and then "a,b".
                    for (int i = 0; i < bean.getData().getImgs().size(); i++) {
                        uploadImgs += bean.getData().getImgs().get(i).getPath() + ",";
                    }
                    uploadImgs = uploadImgs.substring(0, uploadImgs.length() - 1);
                    // The certification request is made only from here, after a successful upload,
                    // so it carries the paths just returned.
                    requestSubmitCertify();
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String response) {
                // A transport error shows fixed text, because there is no bean and so no server
                // message to show.
                ToastUtil.show("OnErrorListener:error");
            }
        });
    }


    /**
     * 实名认证
     */
    private void requestSubmitCertify() {
        HashMap<String, String> listMap = new HashMap<>();
        // Name and school are trimmed the same way as during validation, and the user id comes
        // from SharedUtil.
        listMap.put("uid", SharedUtil.getUserId());
        listMap.put("id_card", edtApproveSchool.getText().toString().trim());
        listMap.put("realname", edtApproveName.getText().toString().trim());
        listMap.put("imgs", uploadImgs);
        listMap.put("type", "2");

        GsonHttpUtil.addPost("http://www.service.example/api.php?c=Api&a=submitCertification", listMap, new OnSuccessListener<ObjectBean>() {
            @Override
            public void onSuccess(ObjectBean bean) {
                if (bean.getRetcode() == 1) {
                    ToastUtil.show(R.string.toast_submit_suc);
                    // The event is posted before finishing, so subscribers can reload the
                    // certification state while this screen closes.
                    EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_APPROVE_INFO));
                    getActivity().finish();
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SystemConst.SELECT_FRONT_IMG:
                // A null intent leaves the earlier path and preview in place; otherwise the first
                // selected path replaces the stored one.
                if (data != null && data.getStringArrayListExtra("select_result").get(0) != null) {
                    imgFront = data.getStringArrayListExtra("select_result").get(0);
                    // The preview is decoded from the chosen file at its full stored size.
                    ivFrontEdu.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(imgFront)));
                }
                break;
            case SystemConst.SELECT_BACK_IMG:
                if (data != null && data.getStringArrayListExtra("select_result").get(0) != null) {
                    imgBack = data.getStringArrayListExtra("select_result").get(0);
                    ivReveEdu.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(imgBack)));
                }
                break;
        }
    }
}
