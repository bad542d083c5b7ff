/*
 * Collects a real name, an ID card number and photos of both sides of an ID card, then submits
 * them in two chained network calls. Tapping a card image opens a single-image picker with its own
 * request code. onActivityResult stores the returned path in imgFront or imgBack and shows a
 * scaled preview. The submit button checks the name, the number and both paths, uploads the two
 * files, joins the returned paths into uploadImgs, and only then posts the certification form. On
 * success it posts an UPDATA_APPROVE_INFO event on the default EventBus and finishes the host
 * activity.
 */
package com.elvinix.tagsay.center;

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
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.bean.ObjectBean;
import com.elvinix.tagsay.bean.UpLoadImgBean;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.BitmapUtil;
import com.elvinix.tagsay.view.ClearEditText;

import java.io.File;
import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

/**
 * 身份证认证界面
 *
 */
public class MyApproveIdentFragment extends BaseFragment implements View.OnClickListener {


    @ViewInject(R.id.btn_submit_idcard)
    private Button btnSubmitIdcard;

    @ViewInject(R.id.iv_front_idcard)
    private ImageView ivFrontIdcard; //身份证正面

    @ViewInject(R.id.iv_reve_idcard)
    private ImageView ivReveIdcard;  //身份证反面

    @ViewInject(R.id.edt_approve_name)
    private ClearEditText edtApproveName;  //姓名

    @ViewInject(R.id.edt_approve_idcard)
    private ClearEditText edtApproveIdcard;  //身份证号码

    /** 身份证正面路径*/
    private String imgFront = "";
    /** 身份证反面路径*/
    private String imgBack = "";
    /** 身份证照片地址*/
    private String uploadImgs = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mLayoutId is assigned before the super call so that the base class's onCreateView gets
        // this screen's layout.
        mLayoutId = R.layout.fragment_my_approve_ident;
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        // This fragment is the one click handler for all three views; onClick tells them apart by
        // view id.
        btnSubmitIdcard.setOnClickListener(this);
        ivFrontIdcard.setOnClickListener(this);
        ivReveIdcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.iv_front_idcard:   //身份证正面
                // The argument 1 selects the front request code; setPic treats any other value as
                // the back side.
                setPic(1);
                break;
            case R.id.iv_reve_idcard:   //身份证反面
                setPic(2);
                break;
            case R.id.btn_submit_idcard:  //提交

                // The checks run in order: name, then ID number, then both photos. The first one
                // that fails shows its hint toast and stops the submit.
                if(TextUtils.isEmpty(edtApproveName.getText().toString().trim())){
                    ToastUtil.show(R.string.text_approve_name_hint);
                    return;
                }
                if(TextUtils.isEmpty(edtApproveIdcard.getText().toString().trim())){
                    ToastUtil.show(R.string.text_approve_idcard_hint);
                    return;
                }
                // The upload starts only when both paths are non-empty. For example, if only the
                // front was picked, imgBack is still "" and toast_photo_null is shown instead.
                if(!(TextUtils.isEmpty(imgFront)||TextUtils.isEmpty(imgBack))){
                    requestUpLoadPhoto();
                }
                else{
                    ToastUtil.show(R.string.toast_photo_null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拍照
     */
    public void setPic(int i) {
        // The picker is set to offer the camera, allow one image and use mode 0, which the library
        // comment lists as single mode.
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // max select image amount
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        // select mode (MultiImageSelectorActivity.MODE_SINGLE OR
        // MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, 0);
        // Only 1 maps to SELECT_FRONT_IMG; every other value falls through to SELECT_BACK_IMG.
        if(i==1){
            startActivityForResult(intent, SystemConst.SELECT_FRONT_IMG);
        }
        else{
            startActivityForResult(intent, SystemConst.SELECT_BACK_IMG);
        }
    }

    private void requestUpLoadPhoto() {

        // The keys file1 and file2 put the front and back photos into separate named parts of the
        // upload.
        HashMap<String, File> fileMap = new HashMap<String, File>();
        fileMap.put("file1",new File(imgFront));
        fileMap.put("file2",new File(imgBack));

        GsonHttpUtil.addUpload("http://www.backend.example/api.php?c=Api&a=uploadImg", fileMap, new OnSuccessListener<UpLoadImgBean>() {
                    @Override
                    public void onSuccess(UpLoadImgBean bean) {
                        // A retcode of 1 is treated as success; any other value shows the server's
                        // retmsg.
                        if (bean.getRetcode() == 1) {
                            uploadImgs = "";
                            // The returned paths are joined with commas. For example, "a.jpg" and
                            // "b.jpg" build "a.jpg,b.jpg,", and the substring then drops the
                            // trailing comma to give "a.jpg,b.jpg".
                            for(int i=0;i<bean.getData().getImgs().size();i++){
                                uploadImgs += bean.getData().getImgs().get(i).getPath() + ",";
                            }
                            uploadImgs =  uploadImgs.substring(0, uploadImgs.length()-1);
                            LogUtil.e("onSuccess", "uploadImgs:"+uploadImgs);
                            // The certification post is chained here because its imgs field
                            // depends on uploadImgs, which is only known after the upload
                            // succeeds.
                            requestSubmitCertify();
                        }
                        else{
                            ToastUtil.show(bean.getRetmsg());
                        }

                    }
                }, new GsonHttpUtil.OnErrorListener() {
                    @Override
                    public void onError(String error) {
                        // A fixed text is shown; the error string passed in is not displayed.
                        ToastUtil.show("OnErrorListener:error");
                    }
                });
    }

    /**
     * 提交认证信息
     */

    private void requestSubmitCertify() {

        HashMap<String, String> listMap = new HashMap<String, String>();
        listMap.put("uid", SharedUtil.getUserId());
        // The name and number are read again from the fields at post time. Whatever they hold when
        // the upload finishes is what gets sent.
        listMap.put("id_card", edtApproveIdcard.getText().toString().trim());
        listMap.put("realname", edtApproveName.getText().toString().trim());
        listMap.put("imgs", uploadImgs);
        // type is always sent as the fixed value "1" from this screen.
        listMap.put("type", "1");

        GsonHttpUtil.addPost("http://www.backend.example/api.php?c=Api&a=submitCertification", listMap,
                new OnSuccessListener<ObjectBean>() {
                    @Override
                    public void onSuccess(ObjectBean bean) {
                        if (bean.getRetcode() == 1) {
                            ToastUtil.show(R.string.toast_submit_suc);
                            EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_APPROVE_INFO));
                            // getActivity() is checked because the callback can arrive after the
                            // fragment is detached from its activity.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                        else{
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                }
        );
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code decides which side the picked image belongs to; other codes are
        // ignored.
        switch (requestCode)
        {
            case SystemConst.SELECT_FRONT_IMG: // 身份证正面
                // A path is stored only when data is non-null and its first result is non-null.
                // Otherwise the earlier path and preview stay as they were.
                if(data!=null && data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT).get(0)!=null){
                    imgFront =  data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT).get(0);
                    ivFrontIdcard.setImageDrawable(decodeSampled(imgFront));
                }

                break;
            case SystemConst.SELECT_BACK_IMG: // 身份证反面

                if(data!=null && data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT).get(0)!=null){
                    imgBack = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT).get(0);
                    ivReveIdcard.setImageDrawable(decodeSampled(imgBack));
                }
                break;

        }
    }

    /**
     * The file is decoded with the screen width and height passed as the target size. The bitmap
     * is wrapped with the fragment's resources for display in an ImageView.
     */
    private BitmapDrawable decodeSampled(String path) {
        return new BitmapDrawable(getResources(), BitmapUtil.decodeFile(path,
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));
    }

}
