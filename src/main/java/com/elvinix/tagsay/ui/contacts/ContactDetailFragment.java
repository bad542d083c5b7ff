/*
 * Shows a read-only view of one contact, found through ContactManager by the "id" intent extra,
 * and closes the screen if none exists. The header's right button opens ContactAddActivity in edit
 * mode for the same id. Both bottom buttons open an SMS composer to the displayed number, and the
 * invite button also pre-fills a message body. The fragment registers with EventBus in initView
 * and unregisters in onDestroyView. While registered, it reloads and redraws whenever a
 * DataChangeEvent of type UPDATA_CONTACT_DETAIL is posted.
 */
package com.elvinix.tagsay.ui.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 联系人详情
 */
public class ContactDetailFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.iv_contact_avatar)
    private CustomShapeImageView ivContactAvatar;//头像
    @ViewInject(R.id.tv_contact_name)
    private TextView tvContactName;//姓名
    @ViewInject(R.id.tv_contact_phone)
    private TextView tvContactPhone;//手机号
    @ViewInject(R.id.tv_contact_unit)
    private TextView tvContactUnit;//单位
    @ViewInject(R.id.tv_contact_addr)
    private TextView tvContactAddr;//地址
    @ViewInject(R.id.tv_contact_email)
    private TextView tvContactEmail;//email
    @ViewInject(R.id.tv_contact_qq)
    private TextView tvContactQq;//qq
    @ViewInject(R.id.tv_contact_weixin)
    private TextView tvContactWeixin;//微信
    @ViewInject(R.id.tv_contact_remark)
    private TextView tvContactRemark;//简介

    @ViewInject(R.id.btn_send_note)//发信息
    private Button btnSendNote;
    @ViewInject(R.id.btn_invite_contact)//邀请
    private Button btnInviteContact;

    /**
     * Stays empty unless the intent carries a non-empty "id".
     */
    private String id = "";
    ContactEntity contact = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_contact_detail;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        getBaseActivity().setRightBtnText(getString(R.string.f_edit));
        // The check is needed because EventBus refuses to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initValue() {
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("id"))) {
            id = getActivity().getIntent().getStringExtra("id");
        }
        contact = ContactManager.findContactById(id);
        // If the contact is missing, a toast is shown and the activity finishes without drawing
        // anything.
        if (contact == null) {
            ToastUtil.show(R.string.text_no_find_contact);
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            LogUtil.i("initValue", "uid:" + UserManger.getUserId());
            LogUtil.i("initValue", "id:" + id);
            initContent();
        }
    }

    /**
     * Dereferences contact directly, so callers must have checked it is non-null, as both call
     * sites do.
     */
    private void initContent() {
        ImageUtil.setImageByUrl(ivContactAvatar, contact.getHead_img(), R.drawable.pic_photo_default_0201);
        tvContactName.setText(contact.getRealname());
        tvContactPhone.setText(contact.getMobile());
        tvContactUnit.setText(contact.getCompany());
        tvContactAddr.setText(contact.getResidence());
        tvContactEmail.setText(contact.getEmail());
        tvContactQq.setText(contact.getQq());
        tvContactWeixin.setText(contact.getWechat());
        tvContactRemark.setText(contact.getRemark());
    }

    @Override
    protected void initEvent() {
        btnSendNote.setOnClickListener(this);
        btnInviteContact.setOnClickListener(this);
        ((BaseActivity) getActivity()).getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These keys and the "edit" value are exactly what ContactAddFragment reads to
                // enter edit mode.
                HashMap<String, String> map = new HashMap<>();
                map.put("id", id);
                map.put("type", "edit");
                IntentUtil.intent(getActivity(), ContactAddActivity.class, map);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The number is read from the label rather than the entity, so it reflects the last
        // initContent.
        String phone = tvContactPhone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            ToastUtil.show(getString(R.string.toast_phone_null));
        }else {
            try {
                // Both buttons share this intent. Only the invite case adds a body, so "send note"
                // opens an empty message.
                Uri smsToUri = Uri.parse("smsto:"+phone);
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                switch (view.getId()){
                    case R.id.btn_invite_contact:
                        // The body is the current user's real name followed by the fixed invite
                        // text.
                        intent.putExtra("sms_body", UserManger.getInstance().getRealName()+"邀请你加入钛信,\n下载地址：http://www.app.example");
                        break;
                }
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("未找到可发送短信的应用");
            }
        }
    }

    @Subscribe
    public void onEventMainThread(DataChangeEvent event) {
        // Other event types are ignored. On an update the contact is looked up again by the same
        // id, and if it has vanished the screen closes as in initValue.
        if (event.getType() == SystemConst.UPDATA_CONTACT_DETAIL) {
            contact = ContactManager.findContactById(id);
            if (contact == null) {
                ToastUtil.show(R.string.text_no_find_contact);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                initContent();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in initView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }
}
