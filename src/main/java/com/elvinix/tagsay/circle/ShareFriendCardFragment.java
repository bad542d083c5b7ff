/*
 * Lists one person's cards so each can be shared. initValue reads the "cards" list and the head,
 * realname and nickname extras from the host intent. It stamps those profile values onto every
 * card, then builds a Handler that performs the share. The list adapter is given that Handler and
 * sends it a Message per share: obj holds the card id, and the data bundle may carry "company".
 * The handler passes these, the chosen display name and the head image URL to
 * ShareUtils.sharePersonage.
 */
package com.elvinix.tagsay.circle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvinix.CinemaMode.ShareUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.adapter.SharedFriendCardListAdapter;
import com.elvinix.tagsay.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 分享好友名片fragment
 */
public class ShareFriendCardFragment extends BaseFragment {

    @ViewInject(R.id.lv_share_card)
    private ListView lvShareCard;
    private List<ContactBean.ContactEntity.ContactCardEntity> cardList;
    /**
     * Start as empty strings, so a missing or empty extra leaves "" rather than null for the
     * handler to read.
     */
    private String headUrl = "", realName = "", nickName = "", company = "";


    private SharedFriendCardListAdapter adapter;

    private Handler shareHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_share_friend_card;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        cardList = new ArrayList<>();
        // Without a "cards" extra the list stays empty and the adapter shows no rows.
        if (getActivity().getIntent().getSerializableExtra("cards") != null) {
            cardList = (ArrayList<ContactBean.ContactEntity.ContactCardEntity>)
                    getActivity().getIntent().getSerializableExtra("cards");
        }
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("head"))) {
            headUrl = getActivity().getIntent().getStringExtra("head");
        }
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("realname"))) {
            realName = getActivity().getIntent().getStringExtra("realname");
        }
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("nickname"))) {
            nickName = getActivity().getIntent().getStringExtra("nickname");
        }
        // Every card gets the same head image and names, overwriting whatever each card carried in
        // the extra.
        for (int i = 0; i < cardList.size(); i++) {
            cardList.get(i).setHead_img(headUrl);
            cardList.get(i).setRealname(realName);
            cardList.get(i).setNickname(nickName);
        }
        // A Handler built without a Looper binds to the thread running initValue, so share
        // messages are handled on that thread.
        shareHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The real name wins when non-empty; e.g. realName "" with nickName set shares
                // under the nickname.
                String username = "";
                if (!TextUtils.isEmpty(realName)) {
                    username = realName;
                } else {
                    username = nickName;
                }
                String cardId = (String) msg.obj;
                String company = "";
                if (msg.getData() != null) {
                    // getString returns null when the bundle lacks a "company" key, so company can
                    // be null here.
                    company = msg.getData().getString("company");
                }
                ShareUtils.sharePersonage(getActivity(), cardId, username, company, headUrl);
            }
        };
        // Must run after shareHandler is created, because the adapter is handed the handler at
        // construction.
        initAdapter();
    }

    public void initAdapter() {
        // 填充数据
        adapter = new SharedFriendCardListAdapter(getActivity(),
                cardList, R.layout.layout_mycard_list_item, shareHandler);
        // lvShareCard must already be bound here, or the call fails.
        lvShareCard.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        // Looks the list up again from the root view using the id also used for injection.
        lvShareCard = (ListView) view.findViewById(R.id.lv_share_card);
    }
}
