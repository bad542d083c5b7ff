/*
 * Lists the logged-in user's personal cards, fetched from the server by uid, so the user can pick
 * one; the pick opens AddFriendVerifyActivity with the contact from the "linkman_uid" extra and
 * that card's id. The header's right button shares the current card when the "from" extra is
 * "share", and opens CardDetailActivity otherwise. A RefreshEvent with the PERSONAGE flag reloads
 * the list, and the EventBus subscription lasts from initEvent until onDestroyView.
 */
package com.elvinix.tagsay.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.CardListAdapter;
import com.elvinix.tagsay.data.bean.CardBean;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.circle.AddFriendVerifyActivity;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择名片
 */
public class ContactMycardListFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.lv_mycard)
    private ListView lvMycard;

    @ViewInject(R.id.btn_mark_card)
    private Button   btnMarkCard;

    /**
     * Filled from intent extras in initValue. Each keeps its empty default when its extra is
     * missing or empty.
     */
    private String   linkmanUid   = "";
    private String   curCardId    = "";
    private String   curCardCompany ="";
    private String   from ="";
    /**
     * Given to the adapter at construction and refilled in place by requestCardList.
     */
    private List<CardEntity> cardArr = new ArrayList<>();

    private CardListAdapter<CardEntity> adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_contact_mycard_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        getBaseActivity().setRightText(R.string.text_go_mark);
    }

    @Override
    protected void initValue() {
        // Reading the extra only when it is non-empty keeps the field from becoming null.
        if(!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("linkman_uid"))) {
            linkmanUid = getActivity().getIntent().getStringExtra("linkman_uid");
        }
        if(!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("from"))) {
            from = getActivity().getIntent().getStringExtra("from");
        }

        // The adapter must exist before the request, because the response handler calls
        // adapter.setDatas.
        initAdapter();
        requestCardList();
    }

    @Override
    protected void initEvent() {
        // EventBus throws on a second registration of the same subscriber. This registration is
        // undone in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        btnMarkCard.setOnClickListener(this);

        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a current card id; without one, a toast explains that there is no
                // card to share.
                if("share".equals(from)) {
                    if (!TextUtils.isEmpty(curCardId)) {
                        ShareUtils.sharePersonage(getActivity(), curCardId, UserManger.getInstance().getUserName(), curCardCompany, UserManger.getInstance().getHeadImg());
                    } else {
                        ToastUtil.show(ContactMycardListFragment.this.getString(R.string.toast_not_share_card));
                    }
                }else{
                    CardDetailActivity.startActivity(getActivity());
                }
            }
        });
    }

    private void initAdapter(){
        adapter = new CardListAdapter<CardEntity>(getActivity(),cardArr, R.layout.layout_mycard_list_item) {
            @Override
            public void convert(final ViewHolder helper, final CardEntity item) {

                //清空内容
                helper.setText(R.id.tv_card_realname,item.getRealname());
                helper.setText(R.id.tv_card_nickname,item.getNickname());

                if(!TextUtils .isEmpty(item.getRealname())) {
                    helper.setText(R.id.tv_card_realname, item.getRealname());
                }
                if(!TextUtils .isEmpty(item.getNickname())) {
                    helper.setText(R.id.tv_card_nickname, item.getNickname());
                }

                final ImageView ivLine = helper.getView(R.id.iv_card_name_line);
                // The divider between the two names shows only when both are non-empty. With only
                // a real name or only a nickname, it is hidden.
                if(!TextUtils.isEmpty(item.getRealname())&&!TextUtils.isEmpty(item.getNickname())){
                    ivLine.setVisibility(View.VISIBLE);
                }else{
                    ivLine.setVisibility(View.GONE);
                }

                final ImageView ivAvatar = helper.getView(R.id.iv_card_avatar);
                // When there is no image URL, the default picture is set explicitly, which
                // replaces whatever image the reused row view last showed.
                if(!TextUtils.isEmpty(item.getHead_img())) {
                    helper.setImageByUrlAndRoundCorner(R.id.iv_card_avatar,item.getHead_img());
                }else{
                    ivAvatar.setImageDrawable(ContactMycardListFragment.this.getResources().getDrawable(R.drawable.pic_photo_default_personal));
                }

                helper.setText(R.id.tv_card_company,item.getCompany());
                helper.setText(R.id.tv_card_job,item.getPosition());
                helper.setText(R.id.tv_cardname,item.getCard_name());

                // Each row's listener captures its own card, so tapping sends that card's id along
                // with linkmanUid.
                helper.setConvertOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddFriendVerifyActivity.class);
                        intent.putExtra("linkman_uid",linkmanUid);
                        intent.putExtra("card_id",item.getId());
                        startActivity(intent);
                    }
                });

            }
        };

        lvMycard.setAdapter(adapter);
    }

    /**
     * Loads the logged-in user's cards. A response with no personal cards empties the list, and a
     * retcode other than 1 shows the server message.
     */
    private void requestCardList(){
        HashMap<String, String> listMap = new HashMap<>();
        // The server is asked for the cards of the logged-in user's id.
        listMap.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost("http://www.cards.example/api4.php?c=Api&a=cardList", listMap, new OnSuccessListener<CardBean>() {
            @Override
            public void onSuccess(CardBean bean) {
                if (bean.getRetcode() == 1) {
                    // A successful response with null data leaves the current list as it is. With
                    // data, the list is cleared and refilled before the adapter is told to redraw.
                    if (bean.getData() != null) {
                        cardArr.clear();
                        if(bean.getData().getPersonal() != null && bean.getData().getPersonal().size()>0){
                            cardArr.addAll(bean.getData().getPersonal());
                        }
                        adapter.setDatas(cardArr);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Any retcode other than 1 leaves the list unchanged and shows the server's
                    // message.
                    ToastUtil.show(bean.getRetmsg());
                }
            }

        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mark_card:
                // Opens the same screen as a row tap, but sends curCardId instead of a row's card
                // id.
                Intent intent = new Intent(getActivity(), AddFriendVerifyActivity.class);
                intent.putExtra("linkman_uid",linkmanUid);
                intent.putExtra("card_id",curCardId);
                startActivity(intent);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.getFlag()) {
            // Only the PERSONAGE flag reloads; other flags are ignored.
            case PERSONAGE:
                requestCardList();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initEvent, so a destroyed view receives no refresh
        // events.
        EventBus.getDefault().unregister(this);
    }
}
