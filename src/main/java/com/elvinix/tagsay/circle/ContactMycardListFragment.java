/*
 * Lists the signed-in user's own personal cards from the server and lets the user pick one by
 * tapping a row; the header's right button then uses that pick. If the intent extra "from" is
 * "share", the picked card is shared along with the user's name, company and avatar. Otherwise
 * AddFriendVerifyActivity opens with the contact's uid and the card id. The pick is kept in two
 * places: each entity's isSel flag, which drives row colours, and curCardId/curCardCompany, which
 * the right button reads. initEvent registers with EventBus so a PERSONAGE refresh reloads the
 * list, and onDestroyView unregisters.
 */
package com.elvinix.tagsay.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvinix.CinemaMode.ShareUtils;
import com.elvinix.CinemaMode.UserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.CardListAdapter;
import com.elvinix.tagsay.bean.CardBean;
import com.elvinix.tagsay.bean.CardBean.CardEntity.PersonalEntity;
import com.elvinix.tagsay.bean.LoginBean;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.qrcodeshow.personage.MakePersomageEditActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 联系人详情-选择名片类
 *
 */
public class ContactMycardListFragment extends BaseFragment implements View.OnClickListener{
	
	@ViewInject(R.id.lv_mycard)
	private ListView lvMycard;
	@ViewInject(R.id.btn_mark_card)
	private Button btnMarkCard;
	
	/**
	 * Uid of the contact being added, taken from the "linkman_uid" extra; it stays "" when the
	 * extra is missing or empty.
	 */
	private String linkmanUid = "";
	/**
	 * Id of the tapped card; "" means nothing is picked yet or the last fetch returned no cards.
	 */
	private String curCardId = "";
	private String curCardCompany = "";
	/**
	 * Mode taken from the "from" extra; only the value "share" changes what the right button does.
	 */
	private String from = "";
	/**
	 * Backing list the adapter draws from; it is cleared and refilled in place on each successful
	 * fetch.
	 */
	private List<PersonalEntity> cardArr = new ArrayList<PersonalEntity>();
	private CardListAdapter<PersonalEntity> adapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Set before delegating to the base onCreateView, which takes no layout argument of its
		// own.
		mLayoutId = R.layout.fragment_contact_mycard_list;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void initView() {
		((BaseActivity) getActivity()).setRightText(R.string.f_next);
	}

	@Override
	protected void initValue() {
		// Empty or missing extras leave the "" defaults in place rather than storing null.
		if(!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("linkman_uid"))){
			linkmanUid = getActivity().getIntent().getStringExtra("linkman_uid");
		}
		if(!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("from"))){
			from = getActivity().getIntent().getStringExtra("from");
		}
		// The adapter must exist before the request, because the success callback calls
		// adapter.setDatas.
		initAdapter();
		requestCardList();
	}

	@Override
	protected void initEvent() {
		// EventBus rejects registering the same subscriber twice, so the check keeps a repeated
		// initEvent from failing.
		if(!EventBus.getDefault().isRegistered(this)){
			 EventBus.getDefault().register(this);
		}
		btnMarkCard.setOnClickListener(this);
		((BaseActivity) getActivity()).getRightBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("share".equals(from)){
					//分享名片
					if(!TextUtils.isEmpty(curCardId)){
						LoginBean.LoginEntity login = SharedUtil.getUserInfo();
						ShareUtils.sharePersonage(getActivity(),curCardId,UserUtils.getUserName(login),curCardCompany, login.getHead_img());
					}else{
						ToastUtil.show(getAsstString(R.string.toast_not_share_card));
					}	
				}else{
					// Outside share mode the card id is passed as it is, so it may be "" if no row
					// was tapped.
					Intent intent = new Intent(getActivity(),AddFriendVerifyActivity.class);
					intent.putExtra("linkman_uid", linkmanUid);
					intent.putExtra("card_id", curCardId);
					startActivity(intent);
				}
			}
		});
	}
	
	private void initAdapter(){
		adapter = new CardListAdapter<PersonalEntity>(getActivity(),cardArr, R.layout.layout_mycard_list_item) {
			
			@Override
			public void convert(ViewHolder helper,final PersonalEntity item) {
				helper.setText(R.id.tv_card_realname, item.getRealname());
				helper.setText(R.id.tv_card_nickname, item.getNickname());
				//设置姓名
				if(!TextUtils.isEmpty(item.getRealname())){
					helper.setText(R.id.tv_card_realname, item.getRealname());
				}
				if(!TextUtils.isEmpty(item.getNickname())){
					helper.setText(R.id.tv_card_nickname, item.getNickname());
				}
				//判断一下姓名和昵称是否都存在
				ImageView ivLine = (ImageView)helper.getView(R.id.iv_card_name_line);
				// The divider between real name and nickname shows only when both are non-empty.
				if(!TextUtils.isEmpty(item.getRealname()) && !TextUtils.isEmpty(item.getNickname())){
					ivLine.setVisibility(View.VISIBLE);
				}else{
					ivLine.setVisibility(View.GONE);
				}
				//头像
				ImageView ivAvatar = (ImageView)helper.getView(R.id.iv_card_avatar);
				if(!TextUtils.isEmpty(item.getHead_img())){
					helper.setImageByUrlAndRoundCorner(R.id.iv_card_avatar, item.getHead_img());
				}else{
					ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_personal));
				}
				helper.setText(R.id.tv_card_company, item.getCompany());
				helper.setText(R.id.tv_card_job, item.getPosition());
				helper.setText(R.id.tv_cardname, item.getCard_name());
				final LinearLayout itemLayout = (LinearLayout) helper.getView(R.id.ll_card_layout);
				itemLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clearing every flag before setting this one keeps at most one card
						// selected.
						for(int i=0;i<cardArr.size();i++){
							cardArr.get(i).setIsSel(false);
						}
						item.setIsSel(true);
						curCardId = item.getId();
						curCardCompany = item.getCompany();
						itemLayout.setBackgroundResource(R.drawable.icon_add_packet_pressed);
						// Redrawing rebinds the rows, and convert then colours each row gray or
						// white from its isSel flag.
						adapter.notifyDataSetChanged();
					}
				});
				if(item.isSel()){
					itemLayout.setBackgroundColor(getResources().getColor(R.color.card_sel_bg_gray));	
				}else{
					itemLayout.setBackgroundColor(getResources().getColor(R.color.white));	
				}
			}

		};
		lvMycard.setAdapter(adapter);
	}
	
	/**
	 * Sends the current user's uid and replaces cardArr with the "personal" cards from the reply.
	 */
	private void requestCardList(){
		HashMap<String, String> listMap = new HashMap<String, String>();
    	listMap.put("uid", SharedUtil.getUserId());
    	GsonHttpUtil.addPost("http://www.api.example/api.php?c=Api&a=cardList", listMap,
    			new OnSuccessListener<CardBean>() {
					@Override
					public void onSuccess(CardBean bean) {
						// Only retcode 1 with a data object counts as success; any other reply
						// shows the server's retmsg.
						if(bean.getRetcode() == 1 && bean.getData() != null){
							if(cardArr.size() >= 0){
								cardArr.clear();
							}
							if(bean.getData().getPersonal() != null && bean.getData().getPersonal().size() > 0){
								cardArr.addAll(bean.getData().getPersonal());
							}else{
								// With no cards the selection is reset, so in share mode the right
								// button shows the not-share toast.
								curCardId = "";
								curCardCompany = "";
							}
							adapter.setDatas(cardArr);
							adapter.notifyDataSetChanged();
						}else{
							ToastUtil.show(bean.getRetmsg());
						}
					}

    			});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mark_card:
			//创建名片
			IntentUtil.intent(getActivity(), MakePersomageEditActivity.class, "from", "ContactMyCardListFragment");
			break;

		default:
			break;
		}
	}
	
	@Subscribe
	public void onEventMainThread(RefreshEvent event){
		// Only the PERSONAGE flag triggers a reload; all other flags are ignored.
		switch(event.getFlag()){
		case PERSONAGE:
			requestCardList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

}
