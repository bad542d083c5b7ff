/*
 * Form for creating a contact or editing one, chosen by the "type" intent extra. In edit mode
 * initValue looks up the contact by the "id" extra, fills the fields and shows the delete button.
 * A picked avatar goes through the image selector, then a crop activity that writes a fixed file
 * whose path ends up in nativeImg. On save, a non-empty nativeImg is uploaded first and the
 * returned path becomes netImg. Then requestSetContact builds the model and saves it, closing the
 * screen on success. Deleting asks for confirmation, then removes the contact and closes this
 * screen along with the open detail screen.
 */
package com.elvinix.tagsay.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meg7.widget.CustomShapeImageView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.BaseBean;
import com.elvinix.tagsay.bean.ObjectBean;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.bean.UpLoadImgBean;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.WarnDialog;

import java.io.File;
import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.view.annotation.ViewInject;

public class ContactAddFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.iv_add_contact_avatar)
    private CustomShapeImageView ivAddContactAvatar;
    @ViewInject(R.id.btn_del_contact)
    private Button btnDelContact;
    @ViewInject(R.id.edt_contact_name)
    private ClearEditText edtContactName;
    @ViewInject(R.id.edt_contact_phone)
    private ClearEditText edtContactPhone;
    @ViewInject(R.id.edt_contact_unit)
    private ClearEditText edtContactUnit;
    @ViewInject(R.id.edt_contact_addr)
    private ClearEditText edtContactAddr;
    @ViewInject(R.id.edt_contact_email)
    private ClearEditText edtContactEmail;
    @ViewInject(R.id.edt_contact_qq)
    private ClearEditText edtContactQq;
    @ViewInject(R.id.edt_contact_weixin)
    private ClearEditText edtContactWeixin;
    @ViewInject(R.id.edt_contact_remark)
    private ClearEditText edtContactRemark;
    /**
     * Contact id from the intent in edit mode; it stays "" when adding.
     */
    private String id = "";
    SortModel contact = null;
    private String type = "";
    /**
     * Path of the cropped local image waiting for upload. It is non-empty only after a crop
     * finished with RESULT_OK, and then the save button uploads before saving.
     */
    private String nativeImg = "";
    /**
     * Head URL saved with the contact. In edit mode it starts as the contact's current head, so
     * saving without picking a new picture keeps that head. After an upload it holds the server
     * path.
     */
    private String netImg = "";
    private Uri imgUrl;
    private String sd_path_img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_contact_add;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        ((BaseActivity) getActivity()).setRightBtnText(getString(R.string.save));
    }

    @Override
    protected void initValue() {
        type = getActivity().getIntent().getStringExtra("type");
        if ("edit".equals(type)) {
            btnDelContact.setVisibility(View.VISIBLE);
            ((BaseActivity) getActivity()).setTitle(R.string.t_title_edt_contact);
            id = getActivity().getIntent().getStringExtra("id");
            // The result is used without a null check, so in edit mode the id must match an
            // existing contact.
            contact = UserManger.getInstance().CurrentUser().findContact(id);
            netImg = contact.getHead();
            if (TextUtils.isEmpty(contact.getHead())) {
                ivAddContactAvatar.setImageDrawable(getResources().getDrawable(R.drawable.icon_photo_add_02));
            } else {
                ImageUtil.setImageByUrl(ivAddContactAvatar, contact.getHead());
            }
            edtContactName.setText(contact.getName());
            edtContactPhone.setText(contact.getMobile());
            edtContactUnit.setText(contact.getCompany());
            edtContactAddr.setText(contact.getResidence());
            edtContactEmail.setText(contact.getEmail());
            edtContactQq.setText(contact.getQq());
            edtContactWeixin.setText(contact.getWechat());
            edtContactRemark.setText(contact.getRemark());
        } else {
            btnDelContact.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).setTitle(R.string.t_title_add_contact);
        }
    }

    @Override
    protected void initEvent() {
        ivAddContactAvatar.setOnClickListener(this);
        btnDelContact.setOnClickListener(this);
        ((BaseActivity) getActivity()).getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edtContactName.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.toast_contact_name_null));
                } else if (TextUtils.isEmpty(edtContactPhone.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.toast_contact_phone_null));
                } else if (!TextUtils.isEmpty(nativeImg)) {
                    requestUpLoadPhoto();
                } else {
                    requestSetContact();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_contact_avatar:
                setPic();
                break;
            case R.id.btn_del_contact:
                // The delete request is sent only after the dialog's OK. The dialog closes once
                // the request is sent, not when it finishes.
                final WarnDialog dialog = new WarnDialog();
                dialog.setStrMsg(getString(R.string.dialog_title_del_contact));
                dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                    @Override
                    public void ok() {
                        requestDelContact();
                        dialog.dismiss();
                    }
                });
                dialog.show(getActivity().getFragmentManager(), null);
                break;
        }
    }

    public void setPic() {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // 是否显示照相
        intent.putExtra("show_camera", true);
        // 最大可选
        intent.putExtra("max_select_count", 1);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        // The chosen path comes back in onActivityResult under SELECT_AVATAR_IMG, which hands it
        // to startPhotoZoom.
        startActivityForResult(intent, SystemConst.SELECT_AVATAR_IMG);
    }

    /**
     * 上传头像
     */
    private void requestUpLoadPhoto() {
        HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put("file1", new File(nativeImg));
        // Sends the file under the form key "file1". With retcode 1, the first returned image's
        // path becomes netImg and the contact is saved with it. Any other retcode shows the server
        // message, and nothing is saved.
        GsonHttpUtil.addUpload("http://www.appserver.example/api.php?c=Api&a=uploadImg",
                fileMap, new OnSuccessListener<UpLoadImgBean>() {

                    @Override
                    public void onSuccess(UpLoadImgBean bean) {
                        if (bean.getRetcode() == 1) {
                            netImg = bean.getData().getImgs().get(0).getPath();
                            requestSetContact();
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                }, new GsonHttpUtil.OnErrorListener() {

                    @Override
                    public void onError(String error) {
                        ToastUtil.show("OnErrorListener:error");
                    }
                });
    }

    //保存编辑的联系人
    private void requestSetContact() {
        // Looks the contact up again instead of using the contact field. A found contact is
        // updated in place and keeps its id; otherwise a new SortModel is made with no id set.
        // Every field below is overwritten from the trimmed form text, so cleared fields are saved
        // as empty strings.
        SortModel contact = UserManger.getInstance().CurrentUser().findContact(id);
        if (contact != null) {
            contact.setId(id);
        } else {
            contact = new SortModel();
        }
        contact.setUid(SharedUtil.getUserId());
        contact.setMobile(edtContactPhone.getText().toString().trim());
        contact.setEmail(edtContactEmail.getText().toString().trim());
        contact.setRealname(edtContactName.getText().toString().trim());
        contact.setHead(netImg);
        contact.setCompany(edtContactUnit.getText().toString().trim());
        contact.setResidence(edtContactAddr.getText().toString().trim());
        contact.setQq(edtContactQq.getText().toString().trim());
        contact.setWechat(edtContactWeixin.getText().toString().trim());
        contact.setRemark(edtContactRemark.getText().toString().trim());
        // The activity is finished only in the success listener.
        UserManger.getInstance().CurrentUser().addOrUpdateContact(contact, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                getActivity().finish();
            }
        });
    }

    private void requestDelContact() {
        UserManger.getInstance().CurrentUser().deleteContact(id, new OnSuccessListener<ObjectBean>() {
            @Override
            public void onSuccess(ObjectBean bean) {
                // Only retcode 1 closes anything. The detail screen of the deleted contact is
                // finished through its static reference, if one is set, so going back does not
                // return to it.
                if (bean.getRetcode() == 1) {
                    if (ContactDetailActivity.contactDetailActivity != null) {
                        ContactDetailActivity.contactDetailActivity.finish();
                    }
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The cropped file path is read back from the "ad_image" preference that
            // startPhotoZoom wrote, then decoded for the preview.
            case SystemConst.CUT_IMG://裁剪回调
                if (resultCode == getActivity().RESULT_OK) {
                    nativeImg = SharedUtil.getString(getActivity(), "ad_image", "");
                    ivAddContactAvatar.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(nativeImg)));
                }
                break;
            case SystemConst.SELECT_AVATAR_IMG://相册回调
                // resultCode is not checked here. A null data intent is skipped, and only the
                // first selected path is used.
                if (data != null && data.getStringArrayListExtra("select_result").get(0) != null) {
                    startPhotoZoom(data.getStringArrayListExtra("select_result").get(0));
                }
                break;
        }
    }

    /**
     * Asks a crop activity for a square 1:1 crop, written as JPEG to a fixed file in the
     * Tagsay/small folder of external storage. Because return-data is false, the image is not
     * returned in the intent. Each crop overwrites the same file. The path and its URI are stored
     * in preferences before starting, and the result arrives as CUT_IMG.
     */
    public void startPhotoZoom(String filePath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri filePathUri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(filePathUri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        String sd_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tagsay/small/";
        File tempFile = new File(sd_path + "activity_camera.jpg");
        sd_path_img = sd_path + "activity_camera.jpg";
        imgUrl = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUrl);
        SharedUtil.putString(getActivity(), "ad_image", sd_path_img);
        SharedUtil.putString(getActivity(), "ad_url", imgUrl.toString());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, SystemConst.CUT_IMG);
    }
}
