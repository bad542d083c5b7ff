/*
 * Lets the user pick cards from their own cards and friends' cards, and sends each picked
 * CardEntity as a chat card message to the target named in the activity's intent. A CardManager
 * callback delivers the lists: my cards come first, and friends' cards are requested when my cards
 * arrive not flagged as database data or when loading them fails. Each delivery rebuilds a flat
 * list of String section titles and card objects for a two-layout adapter. The search box rebuilds
 * that list filtered by name or phone, every rebuild clears the selection, and the right button
 * confirms the count before sending and finishing.
 */
package com.elvinix.tagsay.ui.qrcodeshow;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.easeui.model.EaseCard;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.data.bean.makes.card.ContactCardEntity;
import com.elvinix.tagsay.manager.card.CardManager;
import com.elvinix.tagsay.manager.card.CardManagerCallback;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsaytool.dialog.CustomDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 名片选择
 */
public class ImSelectCardFragment extends LazyFragment {

    @ViewInject(R.id.layout_data_null)
    private View layoutDataNull;
    @ViewInject(R.id.et_search)
    private ClearEditText etSearch;
    @ViewInject(R.id.lv_member)
    private ListView lvMember;

    /**
     * Holds a mixed list of String section titles and card objects, told apart by getItemViewType.
     */
    private CommonAdapter<Object> mAdapter;

    /**
     * Selected cards, matched with List.contains and remove, so by equals; every setData call
     * empties it.
     */
    private List<Object> mSelectData = new ArrayList<>();// 选择数据
    /**
     * The flat list the adapter shows; one instance is reused and refilled by setData.
     */
    private List<Object> data = new ArrayList<>();
    /**
     * Unfiltered copies of the two card lists, kept so each search can be rerun from the full
     * data.
     */
    private List<CardEntity> mMyCards = new ArrayList<>();
    private List<ContactCardEntity> mFriendsCards = new ArrayList<>();

    private String sotrId;
    private String sotrTitle;
    /**
     * The chat target, read from the intent and copied into every card message sent.
     */
    private String toUid;
    private String toNick;
    private String toAvatar;

    /**
     * The %s receives the number of selected cards when the confirm prompt is built.
     */
    private String dialogHintMsg = "确定发送这%s个名片吗？";
    private boolean isCheckBox;
    /**
     * Read from the intent with a default of 1, and set on each card message.
     */
    private int chatType;
    private int type;

    private CardManager mCardManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_im_select_card;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        Intent intent = getActivity().getIntent();
        // Missing extras fall back to 1 for chatType and type and to true for isCheckBox; missing
        // string extras are null.
        chatType = intent.getIntExtra("chatType", 1);
        sotrId = intent.getStringExtra("id");
        sotrTitle = intent.getStringExtra("title");
        toUid = intent.getStringExtra("toUid");
        toNick = intent.getStringExtra("toNick");
        toAvatar = intent.getStringExtra("toAvatar");
        isCheckBox = intent.getBooleanExtra("isCheckBox", true);
        type = intent.getIntExtra("type", 1);

        // The adapter is built before the card manager because the manager's callbacks call
        // setData, which writes to mAdapter.
        initAdatpter();

        // 获取我的名片
        mCardManager = new CardManager(new CardManagerCallback() {
            @Override
            public void onGetCards(List<CardEntity> cards, boolean isDbData) {
                // Stores my cards and rebuilds the list. Friends' cards are requested only when
                // this delivery is not flagged as database data, so a database-flagged delivery
                // does not start that request.
                setmMyCards(cards);
                if (!isDbData) {
                    mCardManager.getFriendsCards(true, false);
                }
            }

            @Override
            public void onGetCardsFail(String msg) {
                // On failure, friends' cards are still requested so that section can load.
                ToastUtil.show(msg);
                mCardManager.getFriendsCards(true, false);
            }

            @Override
            public void onGetFriendsCards(List<ContactCardEntity> cards, boolean isDbData) {
                setFriendsCards(cards);
                // Dismisses the loading indicator that onInitData shows.
                dismissLoading();
            }

            @Override
            public void onGetFriendsCardsFail(String msg) {
                ToastUtil.show(msg);
            }
        });

    }

    private void initAdatpter() {
        mAdapter = new CommonAdapter<Object>(getActivity(), new int[]{R.layout.layout_contact_title2_item, R.layout.layout_cart_contact_user_info_item}) {
            @Override
            public int getItemViewType(int position) {
                Object obj = getItem(position);
                if (obj instanceof String) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public void convert(ViewHolder helper, Object item) {
                // Only String and CardEntity items get their views filled in.
                if (item instanceof String) {
                    convertTitle(helper, (String)item);
                } else if (item instanceof CardEntity) {
                    convertEntity(helper, (CardEntity)item);
                }
            }

            public void convertTitle(ViewHolder helper, String item) {
                helper.getView(R.id.tv_contact_title).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_contact_title, item);
            }

            public void convertEntity(ViewHolder helper, final CardEntity item) {
                String name = item.getRealname();
                // Shows the real name, falling back to the nickname when the real name is empty or
                // null.
                if (StringUtil.isEmptyOrNull(name)) {
                    name = item.getNickname();
                }
                helper.setText(R.id.tv_contact_name, name);

                helper.setImageByUrl(R.id.iv_contact_avatar, StringUtil.getFirstNotNullStr(item.getHead_img(), item.getAvatar()));
                helper.setText(R.id.tv_content, item.getMobile());
                // The checked state is recomputed from mSelectData on every bind because rows are
                // recycled.
                helper.setChecked(R.id.cb_is_select, mSelectData.contains(item));

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same listener serves the checkbox and the whole row. After the
                        // selection is toggled, the list is redrawn so the checkbox matches
                        // mSelectData even when the row was tapped.
                        if(mSelectData.contains(item)){
                            mSelectData.remove(item);
                        }else{
                            mSelectData.add(item);
                        }

                        notifyDataSetChanged();
                    }
                };
                
                helper.setOnClickListener(R.id.cb_is_select, listener);
                helper.setConvertOnClickListener(listener);
            }
        };

        lvMember.setAdapter(mAdapter);
    }

    // 设置我的名片数据源
    private void setmMyCards(List<CardEntity> cards) {
        // Clearing before copying makes null or empty input leave an empty list. The rebuild that
        // follows is unfiltered and also clears the current selection.
        this.mMyCards.clear();
        if (cards != null && !cards.isEmpty()) {
            this.mMyCards.addAll(cards);
        }

        setData("");// 刷新数据
    }

    /**
     * 设置好友名片数据
     */
    private void setFriendsCards(List<ContactCardEntity> friendsCards) {
        // Same pattern as setmMyCards: null or empty input leaves the list empty, then an
        // unfiltered rebuild runs.
        this.mFriendsCards.clear();
        if (friendsCards != null && !friendsCards.isEmpty()) {
            this.mFriendsCards.addAll(friendsCards);
        }

        setData("");// 刷新数据
    }

    /**
     * 刷新数据
     */
    private void setData(String keyword) {
        // Both lists restart empty, so any change to the search text or any new card delivery
        // drops the current selection.
        data.clear();
        mSelectData.clear();

        // mMyCards is created at declaration and only cleared or filled, so it is never null here,
        // and the section title is added even when no card matches.
        if (mMyCards != null) {
            data.add("我的名片");

            if (StringUtil.isEmptyOrNull(keyword)) {
                data.addAll(mMyCards);
            } else {
                for (CardEntity item : mMyCards) {
                    // With keyword 138, a card whose mobile contains 138 is kept. Real name,
                    // nickname, mobile and mobile2 are all checked with case-sensitive
                    // String.contains.
                    if (isContains(keyword, item.getRealname(), item.getNickname(), item.getMobile(), item.getMobile2())) {
                        data.add(item);
                    }
                }
            }
        }

        if (mFriendsCards != null) {
            data.add("好友名片");

            if (StringUtil.isEmptyOrNull(keyword)) {
                data.addAll(mFriendsCards);
            } else {
                for (ContactCardEntity item : mFriendsCards) {
                    if (isContains(keyword, item.getRealname(), item.getNickname(), item.getMobile(), item.getMobile2())) {
                        data.add(item);
                    }
                }
            }
        }

        mAdapter.setDatas(data);
        mAdapter.notifyDataSetChanged();
        initLayout();
    }

    /**
     * Returns true at the first value that is non-empty and contains key. Null or empty values are
     * skipped, and no values or no match give false. setData calls it only with a non-empty
     * keyword.
     */
    private boolean isContains(String key, String... values) {
        boolean result = false;
        if (values == null || values.length == 0) {
            return result;
        }
        for (String item : values) {
            if (!StringUtil.isEmptyOrNull(item) && item.contains(key)) {
                return true;
            }
        }
        return result;
    }

    // 初始化布局
    private void initLayout() {
        // The empty-data layout is shown only when the flat list, titles included, has no entries.
        if (data.size() > 0) {
            layoutDataNull.setVisibility(View.GONE);
        } else {
            layoutDataNull.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent() {
        initRigthBtn();
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change rebuilds from the full text; clearing the box passes an empty
                // keyword and restores the unfiltered list.
                String keyword = s.toString();
                setData(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initRigthBtn() {
        getBaseActivity().setRightBtnText(R.string.f_send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * 发送
     */
    private void send() {
        if (mSelectData.isEmpty()) {
            return;
        }
        String msg = new String(dialogHintMsg);
        // With two cards selected, the prompt's %s becomes 2.
        msg = String.format(msg, mSelectData.size());
        CustomDialogUtils.builderAffirmDialog(getThis(), msg, new CustomDialogUtils.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, CustomDialogUtils.Result result, int which) {
                if (result == CustomDialogUtils.Result.Yes) {
                    // On Yes, each selected CardEntity becomes one card message with QR type 0, a
                    // title from UserUtils.getShareName, and the company as content. Its image is
                    // head_img, or avatar when head_img is empty; other item types are skipped.
                    for(Object item : mSelectData){
                        if(item instanceof CardEntity){
                            EaseCard easeCard = new EaseCard();
                            easeCard.setQrCodeId(((CardEntity) item).getId());
                            easeCard.setQrType("0");
                            easeCard.setCardName(((CardEntity) item).getCard_name());
                            easeCard.setChatType(chatType);
                            easeCard.setTitle(UserUtils.getShareName(((CardEntity) item).getNickname(), ((CardEntity) item).getRealname()));
                            easeCard.setCongent(((CardEntity) item).getCompany());
                            String headImg = ((CardEntity) item).getHead_img();
                            if(StringUtil.isEmptyOrNull(headImg)){
                                headImg = ((CardEntity) item).getAvatar();
                            }
                            easeCard.setImgUrl(headImg);
                            easeCard.setToChatUserId(toUid);
                            easeCard.setToChatUserNickname(toNick);
                            easeCard.setToChatHead(toAvatar);
                            EaseCommonUtils.sendCardMessage(easeCard);
                        }
                    }

                    // The activity is finished after Yes whatever was sent; getActivity is null if
                    // the fragment was detached while the dialog was open.
                    if(getActivity() != null){
                        getActivity().finish();
                    }
                }

                return true;
            }
        });
    }

    @Override
    public void onInitData() {
        // Shows the loading indicator and starts the first request for my cards, which begins the
        // callback chain set up in initValue. mCardManager must already exist, so initValue has to
        // run first.
        super.onInitData();

        showLoading();
        mCardManager.getMyCards(true, true);
    }

    @Override
    public void refreshData() {
        // Requests my cards again with a different first flag and no loading indicator; the
        // callback chain may then fetch friends' cards again as well.
        mCardManager.getMyCards(false, true);
    }
}
