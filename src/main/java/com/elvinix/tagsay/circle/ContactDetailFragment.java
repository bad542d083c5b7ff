/*
 * Shows one saved contact's details and keeps them current. The contact is looked up in the
 * current user's contact store by the "id" intent extra. initView sets the header's right button
 * to an edit label and registers the fragment on EventBus. initValue fills the avatar and text
 * rows, and initEvent wires the send-note, invite and header edit buttons. An
 * UPDATA_CONTACT_DETAIL event re-reads the contact by the same id and refills the same views.
 * onDestroyView ends the EventBus registration.
 */
package com.elvinix.tagsay.circle;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 联系人详情
 */
public class ContactDetailFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.iv_contact_avatar)
    private CustomShapeImageView ivContactAvatar;
    @ViewInject(R.id.tv_contact_name)
    private TextView tvContactName;
    @ViewInject(R.id.tv_contact_phone)
    private TextView tvContactPhone;
    @ViewInject(R.id.tv_contact_unit)
    private TextView tvContactUnit;
    @ViewInject(R.id.tv_contact_addr)
    private TextView tvContactAddr;
    @ViewInject(R.id.tv_contact_email)
    private TextView tvContactEmail;
    @ViewInject(R.id.tv_contact_qq)
    private TextView tvContactQq;
    @ViewInject(R.id.tv_contact_weixin)
    private TextView tvContactWeixin;
    @ViewInject(R.id.tv_contact_remark)
    private TextView tvContactRemark;

    @ViewInject(R.id.btn_send_note)
    private Button btnSendNote;
    @ViewInject(R.id.btn_invite_contact)
    private Button btnInviteContact;

    /**
     * Defaults to an empty string, so findContact gets a non-null key when the intent has no
     * usable "id" extra.
     */
    private String id = "";

    /**
     * Replaced with a fresh lookup from the store on every UPDATA_CONTACT_DETAIL event, so it
     * always mirrors the store rather than holding its own edits.
     */
    SortModel contact = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout id is assigned before delegating, so the base class has it when it builds the
        // view.
        mLayoutId = R.layout.fragment_contact_detail;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        getBaseActivity().setRightBtnText(getString(R.string.f_edit));

        // Guarded because EventBus throws if the same subscriber is registered twice, which could
        // happen if initView runs again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initValue() {
        // The default empty id is overwritten only when the extra is present and non-empty.
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("id"))) {
            id = getActivity().getIntent().getStringExtra("id");
        }

        contact = UserManger.getInstance().CurrentUser().findContact(id);
        LogUtil.e("initValue", "uid:" + SharedUtil.getUserId());
        LogUtil.e("initValue", "id:" + id);
        // A contact with no head URL gets the bundled default picture; otherwise ImageLoader
        // fetches the URL into the shaped image view.
        if (TextUtils.isEmpty(contact.getHead())) {
            ivContactAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_0201));
        } else {
            ImageLoader.getInstance().displayImage(contact.getHead(), ivContactAvatar);
        }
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
                // The edit screen receives the same contact id plus type "edit" as string extras.
                HashMap<String, String> map = new HashMap<>();
                map.put("id", id);
                map.put("type", "edit");

                IntentUtil.intent(getActivity(), ContactAddActivity.class, map);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_note:
                // Reads the number from the displayed text rather than from contact, trimmed, so
                // an all-blank number counts as empty and shows the toast.
                String phoneNum = tvContactPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.show(getString(R.string.toast_phone_null));
                } else {
                    // 跳转短信界面
                    Uri uri = Uri.parse("smsto:" + phoneNum);
                    // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to that
                    // number, without sending anything itself.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);
                }
                break;

            case R.id.btn_invite_contact:
                // The invite screen gets only the contact id under the key "id".
                IntentUtil.intent(getActivity(), InviteContactActivity.class, "id", id);
                break;

            default:
                break;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // 事件
    @Subscribe
    public void onEventMainThread(DataChangeEventBean event) {
        switch (event.getType()) {
            case SystemConst.UPDATA_CONTACT_DETAIL:// 更新联系人详情
                // Repeats the lookup and view filling of initValue, so changes to one block should
                // be mirrored in the other.
                contact = UserManger.getInstance().CurrentUser().findContact(id);
                if (TextUtils.isEmpty(contact.getHead())) {
                    ivContactAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_0201));
                } else {
                    ImageLoader.getInstance().displayImage(contact.getHead(), ivContactAvatar);
                }
                tvContactName.setText(contact.getRealname());
                tvContactPhone.setText(contact.getMobile());
                tvContactUnit.setText(contact.getCompany());
                tvContactAddr.setText(contact.getResidence());
                tvContactEmail.setText(contact.getEmail());
                tvContactQq.setText(contact.getQq());
                tvContactWeixin.setText(contact.getWechat());
                tvContactRemark.setText(contact.getRemark());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so a destroyed view no longer receives refresh
        // events that would touch its widgets.
        EventBus.getDefault().unregister(this);
    }
}
