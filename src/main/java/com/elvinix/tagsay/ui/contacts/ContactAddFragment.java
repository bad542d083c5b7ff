/*
 * Lets the user add a new contact or edit an existing one, with the mode chosen by the "type"
 * intent extra. initValue reads the mode and pre-fills the form, then wires up two objects. The
 * first is an IconSelectorUtil whose runnable builds and saves the entity through
 * requestSetContact. The second is a ContactManager whose callback closes the activity on success
 * or toasts the failure message. In add mode, the header's right button picks a business-card
 * photo. That photo goes through a delayed handler message to a recognition upload, and the
 * returned JSON fills the matching fields. The loading indicator acts as a cancel flag: the
 * delayed message and the upload only proceed while it is still showing.
 */
package com.elvinix.tagsay.ui.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meg7.widget.CustomShapeImageView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.http.request.UploadRequest;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.contact.ContactManagerCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.IconSelectorUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.multi_image_selector.MultiImageSelectorActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class ContactAddFragment extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.iv_add_contact_avatar)
    private CustomShapeImageView ivAddContactAvatar;//头像
    @ViewInject(R.id.edt_contact_name)
    private ClearEditText edtContactName;//姓名
    @ViewInject(R.id.edt_contact_phone)
    private ClearEditText edtContactPhone;//手机号
    @ViewInject(R.id.edt_contact_unit)
    private ClearEditText edtContactUnit;//单位
    @ViewInject(R.id.edt_contact_addr)
    private ClearEditText edtContactAddr;//地址
    @ViewInject(R.id.edt_contact_email)
    private ClearEditText edtContactEmail;//email
    @ViewInject(R.id.edt_contact_qq)
    private ClearEditText edtContactQq;//qq
    @ViewInject(R.id.edt_contact_weixin)
    private ClearEditText edtContactWeixin;//微信
    @ViewInject(R.id.edt_contact_remark)
    private ClearEditText edtContactRemark;//简介

    @ViewInject(R.id.btn_save)
    private Button btnSave;//保存
    private IconSelectorUtil iconSelectorUtil;

    /**
     * Stays empty in add mode; it is only assigned from the "id" extra when the type is "edit".
     */
    private String id = "";
    ContactEntity contact = null;
    /**
     * Any value other than "edit", including null from a missing extra, selects add mode, because
     * every comparison is written as "edit".equals(type).
     */
    private String type = "";
    private ContactManager mContactManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_contact_add;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initValue() {
        // Must be read before initContent, which branches on it to set the title and the right
        // button.
        type = getActivity().getIntent().getStringExtra("type");
        initContent();
        // The runnable is the only path to requestSetContact, so saving the contact goes through
        // the icon selector rather than being called directly from save().
        iconSelectorUtil = new IconSelectorUtil(getActivity(), ivAddContactAvatar, new Runnable() {
            @Override
            public void run() {
                requestSetContact();
            }
        });
        // Both success callbacks close the screen. The getActivity() null check covers results
        // that arrive after the fragment has been detached.
        mContactManager = new ContactManager(new ContactManagerCallback() {
            @Override
            public void onDelContact(String id) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onDelContactFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onAddContact(ContactEntity entity) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onAddContactFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void initContent() {
        // In edit mode the right button becomes delete. If the id no longer resolves, the user
        // gets a toast and the screen closes with the form left empty.
        if ("edit".equals(type)) {
            getBaseActivity().setTitle(R.string.t_title_edt_contact);
            getBaseActivity().setRightBtnText(getString(R.string.delete));
            id = getActivity().getIntent().getStringExtra("id");
            contact = ContactManager.findContactById(id);
            if (contact == null) {
                ToastUtil.show(R.string.text_no_find_contact);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                ImageUtil.setImageByUrl(ivAddContactAvatar, contact.getHead_img(), R.drawable.icon_photo_add_02);
                edtContactName.setText(contact.getRealname());
                edtContactPhone.setText(contact.getMobile());
                edtContactUnit.setText(contact.getCompany());
                edtContactAddr.setText(contact.getResidence());
                edtContactEmail.setText(contact.getEmail());
                edtContactQq.setText(contact.getQq());
                edtContactWeixin.setText(contact.getWechat());
                edtContactRemark.setText(contact.getRemark());
            }

        } else {
            // In add mode the right button is relabelled for business-card parsing; initEvent
            // routes its click to getImg.
            getBaseActivity().setTitle(R.string.t_title_add_contact);
            getBaseActivity().setRightBtnText(getString(R.string.t_title_parse_card));
        }

    }

    @Override
    protected void initEvent() {
        ivAddContactAvatar.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // The branch mirrors initContent, so the button's action always matches the label that was
        // set there.
        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("edit".equals(type)) {
                    delContact();
                } else {
                    getImg();
                }
            }
        });
    }

    /**
     * Deletion only happens after the user confirms. The manager callback then finishes the
     * activity or toasts the error.
     */
    private void delContact() {
        WarnDialog dialog = new WarnDialog();
        dialog.setStrMsg(getString(R.string.dialog_title_del_contact));
        dialog.setOnOkListener(new WarnDialog.OnOkListener() {
            @Override
            public void ok() {
                mContactManager.delContactById(id);
                dialog.dismiss();
            }
        });
        dialog.show(getActivity().getFragmentManager(), null);
    }

    /**
     * Opens the picker with the camera allowed and at most one image. The chosen path comes back
     * to onActivityResult under SELECT_LOCAL_IMG.
     */
    public void getImg() {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, SystemConst.SELECT_LOCAL_IMG);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                save();
                break;
            case R.id.iv_add_contact_avatar:
                iconSelectorUtil.setIcon();
                break;
        }
    }

    private void save() {
        // Name is checked before phone, so when both are empty only the name toast appears.
        // Because of trim, whitespace-only input counts as empty.
        if (TextUtils.isEmpty(edtContactName.getText().toString().trim())) {
            ToastUtil.show(getString(R.string.toast_contact_name_null));
        } else if (TextUtils.isEmpty(edtContactPhone.getText().toString().trim())) {
            ToastUtil.show(getString(R.string.toast_contact_phone_null));
        } else {
            // 上传头像
            iconSelectorUtil.uploadImgs();
        }
    }

    /**
     * The same addContact call serves both modes. An entity found for the id is updated in place;
     * otherwise a fresh one is created.
     */
    private void requestSetContact() {
        ContactEntity model = ContactManager.findContactById(id);
        if (model != null) {
            model.setId(id);
        } else {
            model = new ContactEntity();
        }
        model.setUid(UserManger.getUserId());
        model.setMobile(edtContactPhone.getText().toString().trim());
        model.setEmail(edtContactEmail.getText().toString().trim());
        model.setRealname(edtContactName.getText().toString().trim());
        // The head image is only replaced when the selector holds a path, so editing without
        // choosing a new photo keeps the stored one.
        if (!StringUtil.isEmptyOrNull(iconSelectorUtil.getIconPath())) {
            model.setHead_img(iconSelectorUtil.getIconPath());
        }
        model.setCompany(edtContactUnit.getText().toString().trim());
        model.setResidence(edtContactAddr.getText().toString().trim());
        model.setQq(edtContactQq.getText().toString().trim());
        model.setWechat(edtContactWeixin.getText().toString().trim());
        model.setRemark(edtContactRemark.getText().toString().trim());
        mContactManager.addContact(model);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and crops return other result codes and are ignored.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Avatar selection and cropping results both go back to the icon selector, which
                // owns that flow.
                case SystemConst.SELECT_AVATAR_IMG:
                case SystemConst.CUT_IMG:
                    iconSelectorUtil.result(requestCode, resultCode, data);
                    break;
                case SystemConst.SELECT_LOCAL_IMG:
                    LogUtil.d(TAG, "从相册获取的照片：" + data.getStringArrayListExtra("select_result").get(0));
                    // The loading indicator shown here is checked again by mDecodeHandler and
                    // decodeBitmap. Dismissing it during the 500 ms delay therefore stops the
                    // recognition.
                    showLoading("识别中...");
                    Message message = new Message();
                    message.what = 1;
                    message.obj = data.getStringArrayListExtra("select_result").get(0);
                    mDecodeHandler.sendMessageDelayed(message, 500);
                    break;
            }
        }
    }

    /**
     * 识别名片
     * @param path
     */
    private void decodeBitmap(String path) {
        // An empty path ends the flow with a toast and dismisses the loading. Otherwise the file
        // is sent as the multipart field "file".
        if (StringUtil.isEmptyOrNull(path)) {
            ToastUtil.show("图片路径错误");
            dismissLoading();
        } else {
            Map<String, File> map = new HashMap<>();
            map.put("file", new File(path));
            // The final argument is the current time in milliseconds as a string. On error the
            // user gets a toast and the loading is cleared.
            UploadRequest request = new UploadRequest("https://bcr2.intsig.net/BCRService/BCR_VCF2?user=bcr-user@mail.example&pass=YOUR_BCR_PASSWORD&lang=7&json=1", map, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.show("识别失败");
                    dismissLoading();
                }
            }, new OnSuccessListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject bean) {
                    // parse touches the views, so it is skipped once the hosting activity is gone.
                    if (getBaseActivity() != null) {//界面未退出
                        parse(bean);
                    }
                }
            }, false, System.currentTimeMillis() + "");
            // The request is queued only if loading is still visible, giving the user a last
            // chance to cancel before upload.
            if (loadingIsShow()) {
                GsonHttpUtil.add(request);
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. It ignores msg.what and treats every message's obj as an image path.
     */
    private Handler mDecodeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadingIsShow()) {
                decodeBitmap((String) msg.obj);
            }
        }
    };

    /**
     * Each form field is only overwritten when the parsed value is non-empty, so anything already
     * typed survives a partial result. For example, family "Li" and given "Wei" join with no
     * separator into "LiWei". If both are empty, formatted_name is used instead.
     */
    private void parse(JsonObject data) {
        if (data == null) {
            ToastUtil.show("识别失败");
            dismissLoading();
        } else {
            String name = parseItem(data, "name", "family_name");
            name += parseItem(data, "name", "given_name");
            if (!StringUtil.isEmptyOrNull(name)) {
                edtContactName.setText(name);
            } else {
                name = parseItem(data, "formatted_name", null);
                if (!StringUtil.isEmptyOrNull(name)) {
                    edtContactName.setText(name);
                }
            }
            String phone = parseItem(data, "telephone", "number");
            if (!StringUtil.isEmptyOrNull(phone)) {
                edtContactPhone.setText(phone);
            }
            // Locality and street are likewise joined directly: "Shanghai" plus "Main Rd 1" gives
            // "ShanghaiMain Rd 1".
            String address = parseItem(data, "address", "locality");
            address += parseItem(data, "address", "street");
            if (!StringUtil.isEmptyOrNull(address)) {
                edtContactAddr.setText(address);
            }
            String organ =
                    parseItem(data, "organization", "unit");
            if (!StringUtil.isEmptyOrNull(organ)) {
                edtContactUnit.setText(organ);
            }
            dismissLoading();
        }
    }

    /**
     * Returns "" when nothing is found, which keeps the concatenations in parse free of null. It
     * scans the array under itemName and stops at the first non-empty value. For example, two
     * entries whose "number" values are "" and "123" give "123".
     */
    private String parseItem(JsonObject data, String itemName, String key) {
        String value = "";
        if (data.has(itemName)) {
            JsonArray array = data.getAsJsonArray(itemName);
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    try {
                        JsonObject item = array.get(i).getAsJsonObject();
                        if (item != null && item.has("item")) {
                            // With no key, "item" is a primitive whose toString keeps its JSON
                            // quotes, so "\"Wei\"" becomes "Wei" after the quotes are stripped.
                            if (StringUtil.isEmptyOrNull(key)) {
                                try {
                                    value = item.get("item").toString();
                                    if (!StringUtil.isEmptyOrNull(value)) {
                                        value = value.replace("\"", "");
                                        break;
                                    }
                                } catch (Exception e) {}
                            } else {
                                JsonObject object = item.getAsJsonObject("item");
                                if (object != null && object.has(key)) {
                                    value = object.get(key).getAsString();
                                    if (!StringUtil.isEmptyOrNull(value)) {
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (IllegalStateException e) {}
                }
            }
        }
        return value;
    }
}
