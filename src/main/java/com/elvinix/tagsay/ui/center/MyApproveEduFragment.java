/*
 * Collects a name, a school and front and back photos, then submits an education certification in
 * two requests. Each photo view launches MultiImageSelectorActivity with its own request code, and
 * onActivityResult stores the chosen path and shows a preview. Submit checks the fields, uploads
 * both compressed images, joins the returned paths with commas and only then posts the
 * certification with type 2. On success it posts a DataChangeEvent with UPDATA_APPROVE_INFO on
 * EventBus and closes the activity.
 */
package com.elvinix.tagsay.ui.center;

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
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.data.bean.UpLoadImgBean;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.BitmapUtil;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.multi_image_selector.MultiImageSelectorActivity;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class MyApproveEduFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.iv_front_edu)
    private ImageView ivFrontEdu;

    @ViewInject(R.id.iv_reve_edu)
    private ImageView ivReveEdu;

    @ViewInject(R.id.btn_submit_edu)
    private Button btnSubmitEdu;

    @ViewInject(R.id.edt_approve_name)
    private ClearEditText edtApproveName;

    @ViewInject(R.id.edt_approve_school)
    private ClearEditText edtApproveSchool;

    /**
     * Local file paths of the chosen photos, empty until a selection comes back; both must be set
     * before submitting.
     */
    private String imgFront = "";

    private String imgBack = "";

    /**
     * Comma-separated server paths from the upload, filled just before requestSubmitCertify reads
     * it.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_front_edu:
                setPic(1);
                break;
            case R.id.iv_reve_edu:
                setPic(2);
                break;
            case R.id.btn_submit_edu:
                // Checks run in the order name, school, photos, so only the first missing item is
                // reported.
                if (TextUtils.isEmpty(edtApproveName.getText().toString().trim()))
                    ToastUtil.show(R.string.text_approve_name_hint);
                else if (TextUtils.isEmpty(edtApproveSchool.getText().toString().trim()))
                    ToastUtil.show(R.string.text_approve_school_hint);
                else if (TextUtils.isEmpty(imgFront) || TextUtils.isEmpty(imgBack))
                    ToastUtil.show(R.string.toast_photo_null);
                else
                    requestUpLoadPhoto();
                break;
            default:
                break;
        }
    }

    /**
     * type 1 selects the front photo and any other value selects the back; this picks the request
     * code and therefore which field onActivityResult fills.
     */
    public void setPic(int type) {
        Intent intent;
        intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);  //是否显示相机
        intent.putExtra("max_select_count", 1);  // 单选
        intent.putExtra("select_count_mode", 0);

        if (type == 1) {
            startActivityForResult(intent, SystemConst.SELECT_FRONT_IMG);
        } else {
            startActivityForResult(intent, SystemConst.SELECT_BACK_IMG);
        }
    }

    private void requestUpLoadPhoto() {
        String url = "http://www.api-host.example/api4.php?c=Api&a=uploadImg";

        HashMap<String, File> fileMap = new HashMap<>();
        // Both photos are compressed to files before upload and sent under the keys file1 and
        // file2.
        fileMap.put("file1", BitmapUtil.compressBmpToFile(imgFront));
        fileMap.put("file2", BitmapUtil.compressBmpToFile(imgBack));

        GsonHttpUtil.addUpload(url, fileMap, new OnSuccessListener<UpLoadImgBean>() {
            @Override
            public void onSuccess(UpLoadImgBean bean) {
                if (bean.getRetcode() == 1) {
                    uploadImgs = "";
                    // Appends every returned path followed by a comma, then drops the last
                    // character; paths a and b give "a,b," and then "a,b".
                    for (int i = 0; i < bean.getData().getImgs().size(); i++) {
                        uploadImgs = uploadImgs + bean.getData().getImgs().get(i).getPath() + ",";
                    }
                    uploadImgs = uploadImgs.substring(0, uploadImgs.length() - 1);
                    // The certification is posted only after the upload succeeds, so it always
                    // carries the server paths.
                    requestSubmitCertify();
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            // An upload failure shows the error text and ends the flow; nothing is submitted.
            @Override
            public void onError(String error) {
                ToastUtil.show(error);
            }
        });
    }

    private void requestSubmitCertify() {
        String url = "http://www.api-host.example/api4.php?c=Api&a=submitCertification";
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", UserManger.getUserId());
        // The school text is sent under the id_card key, alongside realname, the image paths and
        // type 2.
        listMap.put("id_card", edtApproveSchool.getText().toString().trim());
        listMap.put("realname", edtApproveName.getText().toString().trim());
        listMap.put("imgs", uploadImgs);
        listMap.put("type", "2");
        GsonHttpUtil.addPost(url, listMap, new OnSuccessListener<ObjectBean>() {
            @Override
            public void onSuccess(ObjectBean bean) {
                if (bean.getRetcode() == 1) {
                    ToastUtil.show(R.string.toast_submit_suc);
                    // Tells subscribers to reload certification info before this screen closes.
                    EventBus.getDefault().post(new DataChangeEvent(SystemConst.UPDATA_APPROVE_INFO));
                    if (getActivity() != null)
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

        // A result is used whenever it carries an intent; the first path in select_result becomes
        // the stored photo and is decoded into the preview.
        switch (requestCode) {
            case SystemConst.SELECT_FRONT_IMG:
                if (data != null) {
                    if (data.getStringArrayListExtra("select_result").get(0) != null) {
                        imgFront = data.getStringArrayListExtra("select_result").get(0);
                        // The preview decodes the selected file as it is; the compressed copy is
                        // made only at upload time.
                        ivFrontEdu.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(imgFront)));
                    }
                }
                break;
            case SystemConst.SELECT_BACK_IMG:
                if (data != null) {
                    if (data.getStringArrayListExtra("select_result").get(0) != null) {
                        imgBack = data.getStringArrayListExtra("select_result").get(0);
                        ivReveEdu.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(imgBack)));
                    }
                }
                break;
            default:
                break;
        }
    }
}
