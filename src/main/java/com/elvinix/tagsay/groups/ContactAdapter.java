/*
 * Binds rows of an indexed contact list: convertTitle fills section-header rows and convertName
 * fills contact rows, both with data from a SortModel. A contact row shows the name, avatar with a
 * sex-based border, a VIP badge and an add or message button. Taps open different screens
 * depending on two fields: linkman_uid, where "0" means a plain contact with no app account, and
 * is_friend, where "1" means a friend. The stored activity supplies resources, starts every screen
 * and provides the fragment manager that shows WarnDialog.
 */
package com.elvinix.tagsay.groups;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseImUtils;
import com.joooonho.SelectableRoundedImageView;
import com.elvinix.CinemaMode.UserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.IndexContactsAdapter;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.circle.ContactDetailActivity;
import com.elvinix.tagsay.circle.ContactDetailOnlineActivity;
import com.elvinix.tagsay.circle.ContactMycardListActivity;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.WarnDialog;

import java.util.HashMap;

/**
 * Package: com.elvinix.tagsay.groups 
 * Description: 联系人列表适配器
 */
public class ContactAdapter extends IndexContactsAdapter {
    /**
     * Host activity, the same object passed to the superclass; used for drawables and strings,
     * startActivity and getFragmentManager in every click handler.
     */
    Activity	mActivity;

    public ContactAdapter(Activity context) {
        // The title layout and the info layout go to the superclass; convertTitle reads
        // tv_contact_title and convertName reads the contact views, so each method only works on
        // the layout holding its ids.
        super(context, R.layout.layout_contact_title_item, R.layout.layout_contact_info_item);
        this.mActivity = context;
    }

    @Override
    public void convertTitle(ViewHolder holder, final SortModel item) {
        // Sort letters starting with "@" get no visible header; the else branch sets VISIBLE again
        // because a reused row view may still carry GONE from an earlier item.
        if (item.getSortLetters().startsWith("@")) {//以@开头的话，不做显示
            holder.getView(R.id.tv_contact_title).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_contact_title).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_contact_title, item.getSortLetters());
        }
    }

    @Override
    public void convertName(ViewHolder holder, final SortModel item) {
        final TextView tvName = (TextView) holder.getView(R.id.tv_contact_name);
        // The call-dialog and row-tap handlers below read this TextView back, so they use the same
        // displayed name.
        tvName.setText(UserUtils.getNickName(item));

        SelectableRoundedImageView ivAvatar = (SelectableRoundedImageView) holder.getView(R.id.iv_contact_avatar);
        ImageView sendMsg = (ImageView) holder.getView(R.id.iv_send_msg);
        final ImageView add = (ImageView) holder.getView(R.id.iv_add);
        View viewLine = holder.getView(R.id.view_line);//虚线
        final ImageView callPhone = (ImageView) holder.getView(R.id.iv_call_phone);

        ImageView levelImg = (ImageView) holder.getView(R.id.iv_level_flag);

        //若linkman_uid为空或是0，隐藏+号
        if (item.getLinkman_uid() != null && !"0".equals(item.getLinkman_uid())) {
            // Only rows with a non-null, non-"0" linkman_uid get here; friends see a message icon
            // and others an add-friend icon on the same button, and the button's click handler
            // repeats this friend test. The dashed divider is shown or hidden together with the
            // button.
            if (item.getIs_friend() != null && item.getIs_friend().equals("1")) {
                add.setImageResource(R.drawable.icon_send_message);
                add.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
            } else {
                add.setImageResource(R.drawable.icon_add_tagsayfriend);
                add.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
            }
        } else {
            add.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }

        // Levels "1" to "3" pick one of three VIP badges; any other value, null included, hides
        // the badge. Every branch sets visibility, so a reused row never keeps an old badge.
        if ("1".equals(item.getLevel())) {
            levelImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.mark_vip1));
            levelImg.setVisibility(View.VISIBLE);
        } else if ("2".equals(item.getLevel())) {
            levelImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.mark_vip2));
            levelImg.setVisibility(View.VISIBLE);
        } else if ("3".equals(item.getLevel())) {
            levelImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.mark_vip3));
            levelImg.setVisibility(View.VISIBLE);
        } else {
            levelImg.setVisibility(View.GONE);
        }

        // A null or empty head URL falls back to the default personal picture; otherwise ImageUtil
        // loads the URL. The border from sex is applied in both cases.
        if (TextUtils.isEmpty(item.getHead())) {
            ivAvatar.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pic_photo_default_personal));
        } else {
            ImageUtil.setImageByUrl(ivAvatar, item.getHead());
        }
        UserUtils.setImageBorder(ivAvatar, item.getSex());


        // Friends open a chat keyed by linkman_uid with nickname and head; others open
        // ContactMycardListActivity with linkman_uid as its extra.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getIs_friend() != null && item.getIs_friend().equals("1")) {
                    EaseImUtils.chat(mActivity, item.getLinkman_uid(), UserUtils.getNickName(item), item.getHead());
                } else {
                    IntentUtil.intent(mActivity, ContactMycardListActivity.class,
                            "linkman_uid", item.getLinkman_uid());
                }
            }
        });

        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with the smsto: scheme opens a messaging composer addressed to the
                // mobile value as stored, untrimmed.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + item.getMobile()));
                mActivity.startActivity(intent);
            }
        });

        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone_number = item.getMobile();
                // With no number, only linkman_uid "0" gives a toast; any other value, including
                // null, shows the dialog whose OK opens a chat.
                if (TextUtils.isEmpty(phone_number)) {
                    if ("0".equals(item.getLinkman_uid())) { //0代表非讯度名片用户
                        ToastUtil.show(R.string.toast_phone_null);
                    } else { //弹出对话框，让用户去找好友要
                        final WarnDialog dialog = new WarnDialog();//提示对话框
                        dialog.setStrMsg(mActivity.getResources().getString(R.string.dialog_title_demand_phone));//对话框标题
                        dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                            @Override
                            public void ok() {
                                dialog.dismiss();
                                // Uses the name currently shown in tvName, trimmed, rather than
                                // computing the nickname again.
                                EaseImUtils.chat(mActivity, item.getLinkman_uid(), tvName.getText().toString().trim(), item.getHead());
                            }
                        });
                        dialog.show(mActivity.getFragmentManager(), null);
                    }
                } else {
                    // Trimming can leave nothing: "  " becomes "" and the tap then does nothing,
                    // so only a non-blank number opens the confirm dialog.
                    phone_number = phone_number.trim();
                    if (!TextUtils.isEmpty(phone_number)) {
                        // phone_number is reassigned above, so the anonymous listener needs this
                        // final copy to capture it.
                        final String finalPhone_number = phone_number;
                        final WarnDialog dialog = new WarnDialog();//提示对话框
                        dialog.setStrMsg(phone_number);//对话框标题
                        dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                            @Override
                            public void ok() {
                                dialog.dismiss();
                                // ACTION_CALL dials at once without showing the dialer, so the
                                // dialog is the only confirmation; it requires the CALL_PHONE
                                // permission.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + finalPhone_number));
                                mActivity.startActivity(intent);
                            }

                        });
                        dialog.show(mActivity.getFragmentManager(), null);
                        dialog.setRightBtnStr(mActivity.getResources().getString(R.string.t_call));
                    }
                }
            }
        });

        // A row tap picks the detail screen by linkman_uid: "0" sends each non-empty field in a
        // map to ContactDetailActivity, so empty fields arrive as missing keys; any other value
        // opens ContactDetailOnlineActivity with just the id and the shown name.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getLinkman_uid() != null) {
                    if ("0".equals(item.getLinkman_uid())) {
                        HashMap<String, String> map = new HashMap<>();
                        if (!TextUtils.isEmpty(item.getId()))
                            map.put("id", item.getId());
                        if (!TextUtils.isEmpty(item.getHead()))
                            map.put("head_img", item.getHead());
                        if (!TextUtils.isEmpty(item.getName()))
                            map.put("name", item.getName());
                        if (!TextUtils.isEmpty(item.getMobile()))
                            map.put("mobile", item.getMobile());
                        if (!TextUtils.isEmpty(item.getCompany()))
                            map.put("company", item.getCompany());
                        if (!TextUtils.isEmpty(item.getResidence()))
                            map.put("residence", item.getResidence());
                        if (!TextUtils.isEmpty(item.getEmail()))
                            map.put("email", item.getEmail());
                        if (!TextUtils.isEmpty(item.getQq()))
                            map.put("qq", item.getQq());
                        if (!TextUtils.isEmpty(item.getWechat()))
                            map.put("wechat", item.getWechat());
                        if (!TextUtils.isEmpty(item.getRemark()))
                            map.put("remark", item.getRemark());
                        IntentUtil.intent(mActivity, ContactDetailActivity.class, map);
                    } else {
                        Intent intent = new Intent(mActivity, ContactDetailOnlineActivity.class);
                        intent.putExtra("linkman_uid", item.getLinkman_uid());
                        // getText() returns a CharSequence, so this extra is stored as a
                        // CharSequence and not a String.
                        intent.putExtra("name", tvName.getText());
                        mActivity.startActivity(intent);
                    }
                } else {
                    ToastUtil.show("Linkman_uid is null");//正常情况不会为null
                }
            }
        });
    }
}
