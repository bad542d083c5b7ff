/*
 * Shows the detail screen for one online contact. initValue reads the linkman_uid extra and posts
 * a detail request. On success, the returned ContactEntity and its id are stored, and initContent
 * fills every view and then reveals the root layout that initView hid. A bottom PopupWindow built
 * in initView offers share, remark, unfriend and delete actions; it is reachable only through the
 * title-bar right button, which initContent wires when the contact is a friend. Remark edits and
 * card removals both go through requestSetContact, and the isDelCard flag tells the ContactManager
 * callback which of the two finished. EventBus events, registered in initView and unregistered in
 * onDestroyView, refresh the group label or switch the screen to the non-friend state.
 */
package com.elvinix.tagsay.ui.contacts;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseImUtils;
import com.meg7.widget.CustomShapeImageView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.contact.ContactBean;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.data.bean.makes.card.ContactCardEntity;
import com.elvinix.tagsay.dialog.AddGroupDialog;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.contact.ContactManagerCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.center.adapter.HobbyAdapter;
import com.elvinix.tagsay.ui.circle.RequestUnfriended;
import com.elvinix.tagsay.ui.circle.ShareFriendCardActivity;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as its own click listener for the views registered in initEvent, dispatching on view id in
 * onClick.
 */
public class ContactDetailOnlineFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.iv_detail_avatar) private CustomShapeImageView ivDetailAvatar;
    @ViewInject(R.id.tv_detail_sign) private TextView tvDetailSign;
    @ViewInject(R.id.tv_detail_nickname) private TextView tvDetailNickname;
    @ViewInject(R.id.tv_detail_realname) private TextView tvDetailRealname;
    @ViewInject(R.id.iv_detail_level) private ImageView ivDetailLevel;
    @ViewInject(R.id.tv_detail_id) private TextView tvDetailId;
    @ViewInject(R.id.tv_remark_name) private TextView tvRemarkName;
    @ViewInject(R.id.tv_sort_name) private TextView tvSortName;
    @ViewInject(R.id.tv_detail_weixin) private TextView tvDetailWeixin;
    @ViewInject(R.id.tv_detail_qq) private TextView tvDetailQq;
    @ViewInject(R.id.tv_phone01) private TextView tvPhone01;
    @ViewInject(R.id.tv_phone02) private TextView tvPhone02;
    @ViewInject(R.id.iv_name_line) private ImageView ivNameLine;
    @ViewInject(R.id.sv_contact_detail) private ScrollView svContactDetail;
    @ViewInject(R.id.ll_detail_layout) private RelativeLayout llDetailLayout;
    @ViewInject(R.id.btn_detail_addfriend) private Button btnDetailAddfriend;
    @ViewInject(R.id.ll_detail_card) private LinearLayout llDetailCard;
    @ViewInject(R.id.rl_detail_weixin) private RelativeLayout rlDetailWeiXin;
    @ViewInject(R.id.rl_detail_qq) private RelativeLayout rlDetailQQ;
    @ViewInject(R.id.rl_detail_phone1) private RelativeLayout rlDetailPhone1;
    @ViewInject(R.id.rl_detail_phone2) private RelativeLayout rlDetailPhone2;
    @ViewInject(R.id.rl_detail_group) private RelativeLayout rlDetailGroup;
    @ViewInject(R.id.gv_detail_hobby) private ScrollGridView gvDetailHobby;
    @ViewInject(R.id.ll_detail_userinfo) private LinearLayout llDetailUserinfo;
    @ViewInject(R.id.ll_detail_hobby) private LinearLayout llDetailHobby;
    @ViewInject(R.id.ll_detail_card_list) private LinearLayout llDetailCardList;
    @ViewInject(R.id.ll_not_card_hint) private LinearLayout llNotCardHint;
    @ViewInject(R.id.ll_remark_sort_info) private LinearLayout llRemarkSortInfo;

    private HobbyAdapter adapter;
    private ContactEntity contact;
    private ContactManager mContactManager;
    /**
     * Comma-joined ids of the contact's cards, for example "a,b", with no trailing comma;
     * requestSetContact writes it into the contact model through setLinkman_card_ids.
     */
    private String cardIds = "";
    /**
     * Starts as an empty array so the check at the end of initView hides the hobby grid before any
     * details have arrived.
     */
    private String[] hobbyStr = new String[0];
    private String linkmanUid = "";
    /**
     * Contact record id taken from the detail response, distinct from linkmanUid; local lookups,
     * deletion, sharing and group editing all use it, so it stays empty until the request
     * succeeds.
     */
    private String id = "";
    /**
     * Defaults to "0" until the response carries a group id; passed to the group editor and
     * updated when a group change event arrives.
     */
    private String curGroupId = "0";
    /**
     * "1" means the contact is already a friend; any other value, including null from the
     * response, is treated as not a friend.
     */
    private String isFriend = "";
    private String remarkName = "";
    /**
     * Avatar URL chosen in initContent (avatar first, head_img as fallback), reused when sharing a
     * contact that has no cards.
     */
    private String headUrl = "";
    private ArrayList<ContactCardEntity> cardList = new ArrayList<>();
    private PopupWindow popupWindow;
    private View popView;
    private LinearLayout popLayout;
    private TextView popShare,popremark,popUnfriended,popDelfriend,popLevel,popCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before delegating, so the layout id is already set when super.onCreateView
        // runs.
        mLayoutId = R.layout.fragment_contact_detail_online;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The isRegistered check prevents a second registration if initView runs again for the
        // same instance; EventBus rejects registering a subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Kept hidden until initContent has filled the views, so empty placeholders never show.
        llDetailLayout.setVisibility(View.GONE);

        popView = getActivity().getLayoutInflater().inflate(R.layout.layout_general_window, null);
        // The height set below replaces the WRAP_CONTENT passed here, so the popup spans the
        // screen and its translucent background covers everything behind the menu.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        ColorDrawable color = new ColorDrawable(0x4d202020);
        // Focusable plus outside-touchable lets back presses and touches outside the window
        // dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popView);
        popupWindow.setBackgroundDrawable(color);
        popupWindow.setAnimationStyle(R.style.AnimBottom); // 设置动画
        popLayout = (LinearLayout)popView.findViewById(R.id.windowLayout);

        popShare = (TextView)popView.findViewById(R.id.tv_window_btn01);
        popremark = (TextView)popView.findViewById(R.id.tv_window_btn02);
        popUnfriended = (TextView)popView.findViewById(R.id.tv_window_btn04);
        popDelfriend = (TextView)popView.findViewById(R.id.tv_window_btn05);
        popCancel = (TextView)popView.findViewById(R.id.tv_window_cancel);

        popShare.setText(getString(R.string.f_share));
        popremark.setText(getString(R.string.text_remark_name));
        popUnfriended.setText(getString(R.string.window_text_unfriended));
        popDelfriend.setText(getString(R.string.window_text_delfriend));

        // Because the popup fills the screen, touches on the dimmed area still land inside it;
        // this interceptor compares each touch with popLayout's bounds and dismisses when the
        // touch falls outside. Returning false lets the touch continue, so the menu buttons still
        // receive their clicks.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getX()<popLayout.getLeft()
                        || event.getX()> popLayout.getRight()
                        || event.getY()<popLayout.getTop()
                        || event.getY()>popLayout.getBottom()){
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        // Share picks its content from the contact's cards. With exactly one card, that card's
        // name, company and icon are shared. With several cards, ShareFriendCardActivity opens so
        // the user can choose. With no cards, it falls back to the names shown on screen and
        // headUrl. A null contact is looked up again by id first, and only a toast is shown if
        // that also fails.
        popShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if(contact == null){
                    contact = ContactManager.findContactById(id);
                }
                if(contact != null && contact.getLinkman_card_list() != null && !contact.getLinkman_card_list().isEmpty()) {
                    if(contact.getLinkman_card_list().size() == 1){
                        ContactCardEntity contactCard = contact.getLinkman_card_list().get(0);
                        // The "u" prefix is put in front of the linkman uid in both share paths.
                        ShareUtils.sharePersonage(getActivity(), "u" + contact.getLinkman_uid(),
                                UserUtils.getShareName(contactCard.getNickname(),contactCard.getRealname()),
                                contactCard.getCompany(),
                                UserUtils.getShareIcon(contactCard.getAvatar(),contactCard.getHead_img()));
                    }else{
                        Intent intent = new Intent(getActivity(), ShareFriendCardActivity.class);
                        intent.putExtra("id", id);
                        getActivity().startActivity(intent);
                    }
                }else if(contact != null){
                    ShareUtils.sharePersonage(getActivity(), "u" + contact.getLinkman_uid(),
                            UserUtils.getShareName(tvDetailNickname.getText().toString().trim(),
                                                   tvDetailRealname.getText().toString().trim()),
                            contact.getCompany(),
                            headUrl);
                }else{
                    ToastUtil.show("无法分享该联系人");
                }
            }
        });

        popremark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setRemark dismisses the popup itself, so this listener does not.
                setRemark();
            }
        });

        popUnfriended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unfriending is handed to RequestUnfriended with both the linkman uid and the
                // contact id; the screen only changes when a RELIEVE_FRIEND event reaches
                // onEventMainThread.
                popupWindow.dismiss();
                RequestUnfriended requestUnfriended = new RequestUnfriended(getActivity());
                requestUnfriended.requestUnfriendedFun(linkmanUid,id);
            }
        });

        popDelfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Deletion needs confirmation; on OK, requestDelContact runs, and the manager
                // callback's onDelContact closes the host activity.
                final WarnDialog dialog = new WarnDialog();
                dialog.setStrMsg(getString(R.string.dialog_title_delfriend));
                dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                    @Override
                    public void ok() {
                        dialog.dismiss();
                        requestDelContact();
                    }
                });
                dialog.show(getActivity().getFragmentManager(), null);
            }
        });

        popCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // On first creation hobbyStr is still the empty initial array here, so the grid starts
        // hidden; initContent makes it visible once hobbies arrive.
        if (hobbyStr == null || hobbyStr.length == 0) {
            gvDetailHobby.setVisibility(View.GONE);
        }

        Log.i("qqq", "// 获取到好友分组信息====================================");

    }

    /**
     * Opens a text dialog prefilled with the remark currently shown. On OK, the text goes into
     * remarkName and is saved through requestSetContact. isDelCard stays false on this path, so
     * the callback shows a success toast and updates the remark label and title instead of
     * reloading.
     */
    @SuppressWarnings("AccessStaticViaInstance")
    private void setRemark(){
        if(popupWindow!=null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        final AddGroupDialog dialog = new AddGroupDialog();
        dialog.setStrMsg(getString(R.string.text_add_remark));
        dialog.setEdtHintText(getString(R.string.text_add_remark_hint));
        dialog.setEdtText(tvRemarkName.getText().toString().trim());
        dialog.setSubMsgGone();
        dialog.setOnOkListener(new AddGroupDialog.OnOkListener() {
            @Override
            public void ok() {
                remarkName = dialog.getEdtText();
                requestSetContact();
                dialog.dismiss();
            }
        });
        dialog.show(getActivity().getFragmentManager(), null);
    }

    /** 初始化名片列表 **/
    private void initCardList(){
        // Rebuilds every card row from cardList; removeAllViews comes first so a reload after a
        // card deletion does not append duplicate rows. The getActivity check skips the work once
        // the fragment is detached.
        if(getActivity() != null){
            llDetailCardList.removeAllViews();
            if(cardList != null && cardList.size() > 0){
                for (int i = 0; i < cardList.size(); i++) {
                    // A fresh row is inflated for each card, since null is passed as the convert
                    // view.
                    final ViewHolder viewHolder = ViewHolder.get(getContext(), null, llDetailCardList, R.layout.layout_detail_cardlist_item, i);
                    viewHolder.setImageByUrl(R.id.iv_card_avatar,cardList.get(i).getAvatar(),R.drawable.pic_photo_default_personal_corner);
                    String companyName = cardList.get(i).getCompany();
                    viewHolder.setText(R.id.tv_card_company_name, companyName);
                    viewHolder.setText(R.id.tv_card_job, cardList.get(i).getPosition());
                    llDetailCardList.addView(viewHolder.getConvertView());
                    // Copied into a final local so the anonymous listeners below can use this
                    // row's index.
                    final int finalI = i;
                    LinearLayout llCard = (LinearLayout) viewHolder.getView(R.id.ll_card_item);
                    llCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CardDetailActivity.startActivity(getActivity(), cardList.get(finalI).getId());
                        }
                    });
                    // Long-press removal is allowed only while more than one card exists, so the
                    // contact always keeps at least one. On confirm, cardIds is rebuilt from every
                    // card whose id differs from the pressed one; for cards a, b, c with b
                    // pressed, the loop gives "a,c," and the substring drops the trailing comma to
                    // give "a,c". isDelCard is set before saving so the callback reloads the
                    // details.
                    llCard.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (cardList.size() > 1) {
                                final WarnDialog dialog = new WarnDialog();
                                dialog.setStrMsg(getString(R.string.dialog_del_card));
                                dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                                    @Override
                                    public void ok() {
                                        dialog.dismiss();
                                        cardIds = "";
                                        for (int i = 0; i < cardList.size(); i++) {
                                            if (!cardList.get(i).getId().equals(cardList.get(finalI).getId())) {
                                                cardIds += cardList.get(i).getId() + ",";
                                            }
                                        }
                                        cardIds = cardIds.substring(0, cardIds.length() - 1);
                                        isDelCard = true;
                                        requestSetContact();
                                    }
                                });
                                dialog.show(getActivity().getFragmentManager(), null);
                            }else{
                                ToastUtil.show(R.string.toast_card_only_one);
                            }
                            // Returning true consumes the long press so the row's click listener
                            // does not also open the card.
                            return true;
                        }
                    });
                    // The left strip cycles through five backgrounds by index; for example, row 7
                    // gives 7 % 5 = 2, which is name_card_03.
                    int bgNum = i % 5;
                    switch (bgNum){
                        case 0:
                            viewHolder.getView(R.id.view_left).setBackgroundResource(R.drawable.name_card_01);
                            break;
                        case 1:
                            viewHolder.getView(R.id.view_left).setBackgroundResource(R.drawable.name_card_02);
                            break;
                        case 2:
                            viewHolder.getView(R.id.view_left).setBackgroundResource(R.drawable.name_card_03);
                            break;
                        case 3:
                            viewHolder.getView(R.id.view_left).setBackgroundResource(R.drawable.name_card_04);
                            break;
                        case 4:
                            viewHolder.getView(R.id.view_left).setBackgroundResource(R.drawable.name_card_05);
                            break;
                    }

                }
            }
        }
    }

    @Override
    protected void initValue() {
        // The linkman uid comes from the host activity's intent extra; if the extra is absent it
        // is null and is sent that way in the request map.
        linkmanUid = getActivity().getIntent().getStringExtra("linkman_uid");
        adapter = new HobbyAdapter(getActivity());
        gvDetailHobby.setAdapter(adapter);
        requestContactDetail();
        // The callback covers both saves and deletion. A successful delete finishes the activity.
        // A successful save either reloads the details after a card removal or updates the remark
        // label and title after a remark change. isDelCard is reset on success and on failure so
        // the next save starts from the remark path.
        mContactManager = new ContactManager(new ContactManagerCallback() {
            @Override
            public void onDelContact(String contactId) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            @Override
            public void onDelContactFail(String msg) {
                ToastUtil.show(msg);
            }
            @Override
            public void onAddContact(ContactEntity contact) {
                if(isDelCard) {
                    requestContactDetail();
                }else{
                    ToastUtil.show(getString(R.string.t_set_suc));
                    tvRemarkName.setText(remarkName);
                    getActivity().setTitle(remarkName + getString(R.string.t_title_contact_info));
                }
                isDelCard = false;
            }
            @Override
            public void onAddContactFail(String msg) {
                super.onAddContactFail(msg);
                ToastUtil.show(msg);
                isDelCard = false;
            }
        });
    }

    @Override
    protected void initEvent() {
        // Every view registered here has a matching case in onClick; the WeChat and QQ rows get no
        // listener.
        btnDetailAddfriend.setOnClickListener(this);
        findViewById(R.id.ll_remark_sort_info).setOnClickListener(this);
        rlDetailGroup.setOnClickListener(this);
        llDetailUserinfo.setOnClickListener(this);
        rlDetailPhone1.setOnClickListener(this);
        rlDetailPhone2.setOnClickListener(this);
    }

    //请求联系人详情
    private void requestContactDetail() {
        // The request sends the signed-in user's id as uid together with the contact's
        // linkman_uid.
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", UserManger.getUserId());
        listMap.put("linkman_uid", linkmanUid);
        GsonHttpUtil.addPost("https://www.contacts-app.example/api4.php?c=Api&a=linkmanInfo", listMap, new OnSuccessListener<ContactBean>() {
            @Override
            public void onSuccess(ContactBean contactBean) {
                // The response counts as success only when retcode is 1 and data is present; any
                // other response just shows retmsg and leaves the screen hidden.
                if(contactBean.getRetcode() == 1 && contactBean.getData() != null) {
                    // id is stored before initContent runs, because sharing, remark saves,
                    // deletion and group editing all look the contact up by this id.
                    id = contactBean.getData().getId();
                    contact = contactBean.getData();
                    initContent();
                }else {
                    ToastUtil.show(contactBean.getRetmsg());
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    private void initContent(){
        // getBaseActivity can be null when the response arrives after the fragment has been
        // detached, in which case nothing is drawn.
        if(contact != null && getBaseActivity()!=null) {
            getBaseActivity().setTitle(UserUtils.getNickName(contact) + getString(R.string.t_title_contact_info));
            if(!TextUtils.isEmpty(contact.getAvatar())){
                headUrl = contact.getAvatar();
            }else {
                headUrl = contact.getHead_img();
            }
            ImageUtil.setImageByUrl(ivDetailAvatar, headUrl, R.drawable.pic_photo_default);

            // Names are only set when present, so an empty field keeps the layout's text; the
            // divider between them shows only when both names exist.
            if (!TextUtils.isEmpty(contact.getRealname())) {
                tvDetailRealname.setText(contact.getRealname());
            }
            if (!TextUtils.isEmpty(contact.getNickname())) {
                tvDetailNickname.setText(contact.getNickname());
            }
            if (!TextUtils.isEmpty(contact.getRealname()) && !TextUtils.isEmpty(contact.getNickname())) {
                ivNameLine.setVisibility(View.VISIBLE);
            } else {
                ivNameLine.setVisibility(View.GONE);
            }
            // The account id is shown after a localized label taken from the Assistant singleton.
            tvDetailId.setText(Assistant.getInstance().getString(R.string.t_account_id) + contact.getAccount());
            if (!TextUtils.isEmpty(contact.getSignature())) {
                tvDetailSign.setText(contact.getSignature());
            }
            if (!TextUtils.isEmpty(contact.getRemark())) {      //设置备注
                tvRemarkName.setText(contact.getRemark());
                remarkName = contact.getRemark();
            }
            // The group name is resolved through ContactManager; if no group matches, curGroupId
            // is still updated but the label keeps its previous text.
            if (!TextUtils.isEmpty(contact.getGroup_id())) {    //设置分组
                curGroupId = contact.getGroup_id();
                GroupEntity model = ContactManager.findGroupById(curGroupId);
                if (model != null) {
                    tvSortName.setText(model.getName());
                }
            }
            // Each phone, QQ and WeChat row is hidden when its value is empty, which also keeps
            // the dial handlers from seeing stale numbers.
            if (!TextUtils.isEmpty(contact.getMobile())) {      //设置手机
                rlDetailPhone1.setVisibility(View.VISIBLE);
                tvPhone01.setText(contact.getMobile());
            }else {
                rlDetailPhone1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(contact.getMobile2())) {
                rlDetailPhone2.setVisibility(View.VISIBLE);
                tvPhone02.setText(contact.getMobile2());
            }else {
                rlDetailPhone2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(contact.getQq())) {
                rlDetailQQ.setVisibility(View.VISIBLE);
                tvDetailQq.setText(contact.getQq());
            }else {
                rlDetailQQ.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(contact.getWechat())) {
                rlDetailWeiXin.setVisibility(View.VISIBLE);
                tvDetailWeixin.setText(contact.getWechat());
            }else {
                rlDetailWeiXin.setVisibility(View.GONE);
            }
            // Levels "1" to "3" select a VIP badge; any other value, null included, hides the
            // badge. The constant-first equals avoids a null pointer exception.
            if ("1".equals(contact.getLevel())) {
                ivDetailLevel.setImageResource(R.drawable.mark_vip1);
                ivDetailLevel.setVisibility(View.VISIBLE);
            } else if ("2".equals(contact.getLevel())) {
                ivDetailLevel.setImageResource(R.drawable.mark_vip2);
                ivDetailLevel.setVisibility(View.VISIBLE);
            } else if ("3".equals(contact.getLevel())) {
                ivDetailLevel.setImageResource(R.drawable.mark_vip3);
                ivDetailLevel.setVisibility(View.VISIBLE);
            } else {
                ivDetailLevel.setVisibility(View.GONE);
            }
            // Non-empty card lists are copied into cardList, drawn, and joined into cardIds; ids x
            // and y give "x,y," and then "x,y". The size check guarantees the string is non-empty
            // before the substring trims it.
            if (contact.getLinkman_card_list() != null && contact.getLinkman_card_list().size() > 0) {
                cardList.clear();
                cardList.addAll(contact.getLinkman_card_list());
                initCardList();
                llDetailCardList.setVisibility(View.VISIBLE);
                llNotCardHint.setVisibility(View.GONE);
                cardIds = "";
                for (int i = 0; i < cardList.size(); i++) {
                    cardIds += cardList.get(i).getId() + ",";
                }
                cardIds = cardIds.substring(0, cardIds.length() - 1);
            } else {
                llDetailCardList.setVisibility(View.GONE);
                llNotCardHint.setVisibility(View.VISIBLE);
            }
            // Hobbies arrive as one comma-separated string; "a,b" becomes two adapter entries. The
            // grid is made visible explicitly because initView may have hidden it.
            if (!TextUtils.isEmpty(contact.getHobby())) {   //设置爱好
                hobbyStr = contact.getHobby().split(",");
                adapter.setHobbyStr(hobbyStr);
                adapter.notifyDataSetChanged();
                llDetailHobby.setVisibility(View.VISIBLE);
                gvDetailHobby.setVisibility(View.VISIBLE);
            }else {
                llDetailHobby.setVisibility(View.GONE);
            }
            isFriend = contact.getIs_friend();
            LogUtil.i("initValue","isFriend:"+isFriend);
            // Only friends get the send-message button text, the remark and group section, and the
            // three-dot title button, which opens the popup anchored to the bottom of the screen.
            if("1".equals(isFriend)){        //已添加
                btnDetailAddfriend.setText(getString(R.string.t_send_msg));
                llRemarkSortInfo.setVisibility(View.VISIBLE);
                ((BaseActivity)getActivity()).setRightBtnIco(R.drawable.icon_three_point);
                getBaseActivity().getRightBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.showAtLocation(ivDetailAvatar, Gravity.BOTTOM, 0, 0);
                    }
                });
            }else {     //未添加
                btnDetailAddfriend.setText(getString(R.string.text_addfriend_btn));
                llRemarkSortInfo.setVisibility(View.GONE);
            }
            //设置用户详细资料为null的时候，隐藏section
            if(StringUtil.isEmptyOrNull(contact.getQq()) && StringUtil.isEmptyOrNull(contact.getWechat()) && StringUtil.isEmptyOrNull(contact.getMicroblog())
                    && StringUtil.isEmptyOrNull(contact.getSex()) && StringUtil.isEmptyOrNull(contact.getAge()) && StringUtil.isEmptyOrNull(contact.getZodiac())
                    && StringUtil.isEmptyOrNull(contact.getConstellation()) && StringUtil.isEmptyOrNull(contact.getAddress()) && StringUtil.isEmptyOrNull(contact.getCompany_address())
                    && StringUtil.isEmptyOrNull(contact.getSchool()) && StringUtil.isEmptyOrNull(contact.getSpecialty()) && StringUtil.isEmptyOrNull(contact.getHobby())){
                llDetailUserinfo.setVisibility(View.GONE);
            }else{
                llDetailUserinfo.setVisibility(View.VISIBLE);
            }
            svContactDetail.scrollTo(10, 10);   //防止ScrollView刚进来的时候自动滚动
            // The root layout is revealed only after every field above has been filled.
            llDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True while a card-removal save is pending; onAddContact reads it to choose between reloading
     * and the remark success path.
     */
    private boolean isDelCard = false;
    /**
     * Looks up the contact by id, then writes both remarkName and cardIds into it before passing
     * it to addContact. A remark save therefore resends the current card ids, and a card removal
     * resends the current remark. If no contact matches the id, a toast is shown and the activity
     * closes.
     */
    private void requestSetContact() {
        ContactEntity model = ContactManager.findContactById(id);
        if(model == null){
            ToastUtil.show(R.string.text_no_find_contact);
            if(getActivity() != null){
                getActivity().finish();
            }
        }else {
            model.setRemark(remarkName);
            model.setLinkman_card_ids(cardIds);
            mContactManager.addContact(model);
        }
    }
    private void requestDelContact() {
        // Deletes by contact id; the outcome arrives through the onDelContact or onDelContactFail
        // callback set up in initValue.
        mContactManager.delContactById(id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_detail_addfriend:
                // Friends open a chat using the linkman uid, display name and head_img; for anyone
                // else, the button opens ContactMycardListActivity with the linkman uid to start
                // adding them.
                if("1".equals(isFriend)){       //点击已添加，进入聊天界面
                    EaseImUtils.chat(getActivity(), contact.getLinkman_uid(),UserUtils.getNickName(contact),contact.getHead_img());
                }else{      //点击添加
                    IntentUtil.intent(getActivity(), ContactMycardListActivity.class, "linkman_uid", linkmanUid);
                }
                break;
            case R.id.ll_remark_sort_info:
                setRemark();
                break;
            case R.id.rl_detail_group:              //设置分组
                Bundle bundle = new Bundle();
                // The editor receives the contact id and current group; onEventMainThread
                // refreshes the label when an UPDATA_CONTACT_GROUP event arrives.
                Intent intent = new Intent(getActivity(), ContactSetGroupActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("id", id);
                intent.putExtra("curGroupId", curGroupId);
                startActivity(intent);
                break;
            case R.id.rl_detail_phone1:       //打电话
                // A number is dialed only when the row holds non-empty text, which initContent
                // sets from the contact's mobile fields.
                if(!TextUtils.isEmpty(tvPhone01.getText().toString().trim())) {
                    String phone_number = tvPhone01.getText().toString().trim();
                    IntentUtil.dialIntent(getActivity(),phone_number);
                }
                break;
            case R.id.rl_detail_phone2:       //打电话
                if(!TextUtils.isEmpty(tvPhone02.getText().toString().trim())) {
                    String phone_number = tvPhone02.getText().toString().trim();
                    IntentUtil.dialIntent(getActivity(),phone_number);
                }
                break;
            case R.id.ll_detail_userinfo:   //查看用户详情
                // The whole contact goes to the info screen; this row is only reachable after the
                // details have loaded, because the root layout stays hidden until then.
                ContactPersonInfoActivity.startActivity(getActivity(), contact);
                break;
        }
    }

    /**
     * Handles two independent event types in one subscriber. A group change re-reads the contact
     * by id and updates the label and curGroupId only if both the contact and its group are found.
     * RELIEVE_FRIEND puts the screen into the same non-friend state initContent uses, and also
     * hides the title button.
     */
    @Subscribe
    public void onEventMainThread(DataChangeEvent event) {
        if(event.getType() == SystemConst.UPDATA_CONTACT_GROUP){
            ContactEntity model = ContactManager.findContactById(id);
            if(model == null){
                return;
            }
            GroupEntity group = ContactManager.findGroupById(model.getGroup_id());
            if(group != null) {
                tvSortName.setText(group.getName());
                curGroupId = model.getGroup_id();
            }
        }

        if(event.getType() == SystemConst.RELIEVE_FRIEND){
            isFriend = "0";
            ((BaseActivity)getActivity()).getRightBtn().setVisibility(View.GONE);
            btnDetailAddfriend.setText(getString(R.string.text_addfriend_btn));
            llRemarkSortInfo.setVisibility(View.GONE);

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters what initView registered, so events stop reaching views that are already
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
