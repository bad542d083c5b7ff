/*
 * Shows friend applications involving the current user in a pull-to-refresh list, with an
 * empty-state view when the server returns none. Each row shows the applicant and a state: pending
 * rows have an accept button, while others show added or rejected text. Accepting posts the
 * decision, reloads the list and posts events so the contact list and notifications refresh.
 * Tapping a row opens contact details or a card view, depending on the status and whether the row
 * carries a card id. The uid field carries the applicant's uid from the button click into
 * requestFriendApply.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.ui.contacts.ContactDetailOnlineActivity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.NewFriendListAdapter;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.data.bean.FriendApplyBean;
import com.elvinix.tagsay.data.bean.FriendApplyBean.FriendApplyEntity.FriendEntity;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.qrcodeshow.personage.MakePersomageDetailsActivity;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

/**
 * 联系人通知-新朋友类
 *
 */
public class ContactNewFriendFragment extends BaseFragment  {
	
	@ViewInject(R.id.lv_new_friend)
	private PulltoRefreshListView lvNewFriend;
	/**
	 * Empty-state view, shown in place of the list when the server returns no applications.
	 */
	@ViewInject(R.id.rl_null)
	private RelativeLayout ivNullData;
	
	/**
	 * Uid of the applicant last accepted; each accept click overwrites it just before the request
	 * reads it.
	 */
	private String uid = "";
    /**
     * Application id that requestDelFriendApply sends, and then removes from datas on success.
     */
    private String id = "";
    private ArrayList<FriendEntity> datas = new ArrayList<FriendEntity>();
	private NewFriendListAdapter<FriendEntity> adapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_contact_new_friend;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
	
	@Override
	protected void initView() {
		initAdapter();
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initValue() {
		requestFriendApplyList();
	}


	@Override
	protected void initEvent() {
		
	}
	
	private void initAdapter(){
		adapter = new NewFriendListAdapter<FriendEntity>(getActivity(),datas,R.layout.layout_new_friend_item) {
			
			@Override
			public void convert(ViewHolder helper, final FriendEntity item) {
				// Null entries are skipped, leaving the recycled row views as they were.
				if(item!=null){
					ImageView avatar = (ImageView)helper.getView(R.id.iv_friend_avatar);
					if(TextUtils.isEmpty(item.getHead_img())){
						avatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default));
					}else{
						ImageUtil.setImageByUrl(avatar, item.getHead_img());
					}
					helper.setText(R.id.tv_friend_name, item.getNickname());
					helper.setText(R.id.tv_friend_msg, item.getTo_msg());
					Button btnAccept = (Button) helper.getView(R.id.btn_friend_accept);
					TextView tvAcceptAlrea = (TextView) helper.getView(R.id.tv_already_accept);
					// Status "0" is pending, "1" is accepted and any other value is treated as
					// rejected.
					if("0".equals(item.getStatus())){
						//未处理
						btnAccept.setVisibility(View.VISIBLE);
						tvAcceptAlrea.setVisibility(View.GONE);
					}else if("1".equals(item.getStatus())){
						//已同意
						btnAccept.setVisibility(View.GONE);
						tvAcceptAlrea.setVisibility(View.VISIBLE);
						tvAcceptAlrea.setText(R.string.text_messages_added);
					}else{
						//拒绝
						btnAccept.setVisibility(View.GONE);
						tvAcceptAlrea.setVisibility(View.VISIBLE);
						tvAcceptAlrea.setText(R.string.text_messages_reject);
					}
					btnAccept.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View view) {
		                	uid = item.getUid();
		                	requestFriendApply();
		                }
		            });
					// A row whose uid is the current user is an application the user sent. The
					// button and message are hidden and the reject_to_me text replaces what the
					// status branch above set.
					if(item.getUid().equals(SharedUtil.getUserId())){
	            		helper.getView(R.id.tv_friend_msg).setVisibility(View.GONE);
	            		btnAccept.setVisibility(View.GONE);
						tvAcceptAlrea.setVisibility(View.VISIBLE);
						tvAcceptAlrea.setText(R.string.text_messages_reject_to_me);
	            	}else{
	            		helper.getView(R.id.tv_friend_msg).setVisibility(View.VISIBLE);
	            	}
					//名片
					helper.getView(R.id.ll_apply_item).setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View view) {
		                	// Accepted rows open the other party's details: to_uid for the user's
		                	// own applications, otherwise uid.
		                	if("1".equals(item.getStatus())){
		                		//跳转到详情页
			                	Intent intent = new Intent(getActivity(),ContactDetailOnlineActivity.class);
				            	if(item.getUid().equals(SharedUtil.getUserId())){
				            		intent.putExtra("linkman_uid", item.getTo_uid());
				            	}else{
				            		intent.putExtra("linkman_uid", item.getUid());	
				            	}
				            	intent.putExtra("name", item.getNickname());
				            	intent.putExtra("from", "notify");
				            	getActivity().startActivity(intent);
		                	}else{
		                		//没有互加好友，有名片
		                		if(!TextUtils.isEmpty(item.getLinkman_card_id()) && 
		                				!"0".equals(item.getLinkman_card_id())){
		                			Intent intent = new Intent(getActivity(),MakePersomageDetailsActivity.class);
		                			intent.putExtra("id", item.getLinkman_card_id());
		                			// Passed as the string "false", not a boolean extra.
		                			intent.putExtra("showbutton", "false");
									getActivity().startActivity(intent);
		                		}else{
		                			Intent intent = new Intent(getActivity(),ContactDetailOnlineActivity.class);
						           //没有名片
									intent.putExtra("linkman_uid", item.getUid());	
					            	intent.putExtra("name", item.getNickname());
					            	intent.putExtra("from", "notify");
					            	getActivity().startActivity(intent);
		                		}
		                	}
		                	
		                }
		            });
				}
			}
		};
		lvNewFriend.setAdapter(adapter);
		// Only pulling from the top refreshes; the PULL_FROM_END branch below just stops the
		// indicator.
		lvNewFriend.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lvNewFriend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase pullToRefreshBase) {
				// The mode enum's name is compared as text, so "PULL_FROM_START" matches
				// Mode.PULL_FROM_START.
				String mode = pullToRefreshBase.getCurrentMode().toString();
				if ("PULL_FROM_END".equals(mode)) {
					lvNewFriend.onRefreshComplete();
				} else if ("PULL_FROM_START".equals(mode)) {
					requestFriendApplyList();
				}
			}
		});
	}
	
	/**
	 * Fetches every application for the current user and hands the list to the list view through
	 * setmList rather than through datas.
	 */
	private void requestFriendApplyList(){
		HashMap<String, String> listMap = new HashMap<String, String>();
    	listMap.put("uid", SharedUtil.getUserId());
    	GsonHttpUtil.addPost("http://www.api.example/api.php?c=Api&a=friendApplyList", listMap,
    			new OnSuccessListener<FriendApplyBean>() {
			
					@Override
					public void onSuccess(FriendApplyBean bean) {
						if(bean.getRetcode() == 1 && bean.getData() != null){
            				// Example: an empty list shows the empty-state view and hides the
            				// list, while one or more entries do the reverse.
            				if(bean.getData().getList().size() == 0){
            					ivNullData.setVisibility(View.VISIBLE);
                                lvNewFriend.setVisibility(View.GONE);
            				}else{
            					ivNullData.setVisibility(View.GONE);
                                lvNewFriend.setVisibility(View.VISIBLE);
            				}
            				lvNewFriend.setmList(bean.getData().getList());
	                        lvNewFriend.setDataState();
						}else{
							ToastUtil.show(bean.getRetmsg());
						}
						// The refresh indicator is stopped on success, on a failed retcode, and in
						// the error listener below, so a pull never leaves it spinning.
						lvNewFriend.onRefreshComplete();
					}

    			},new OnDefErrorListener(){
    				@Override
    				public void onError(String error) {
    					// The default error handling runs first, then the indicator is stopped.
    					super.onError(error);
    					lvNewFriend.onRefreshComplete();
    				}
    			});
	}
	
	private void requestFriendApply(){
		HashMap<String, String> listMap = new HashMap<String, String>();
    	listMap.put("to_uid", uid);
    	listMap.put("uid", SharedUtil.getUserId());
    	// Status "1" is the accepted value, the same code the rows test for "accepted", and the
    	// remark is sent empty.
    	listMap.put("status", "1");
    	listMap.put("remark", "");
    	GsonHttpUtil.addPost("http://www.api.example/api.php?c=Api&a=doFriendApply", listMap,
    			new OnSuccessListener<ObjectBean>() {
			
					@Override
					public void onSuccess(ObjectBean bean) {
						if(bean.getRetcode() == 1 && bean.getData() != null){
							// On success the list is reloaded so the accepted row shows its new
							// state. The events ask other screens to refresh the contact list and
							// notifications.
							requestFriendApplyList();
							EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_CONTACT_LIST));
		                	EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_NOTIFY));
						}else{
							ToastUtil.show(bean.getRetmsg());
						}
					}

    			});
	}

	private void requestDelFriendApply(){
		HashMap<String, String> listMap = new HashMap<String, String>();
		// Copied into a final local so the callback matches against the id that was sent, even if
		// the field changes before the reply arrives.
		final String delId = id;
    	listMap.put("id", delId);
    	listMap.put("uid", SharedUtil.getUserId());
    	GsonHttpUtil.addPost("http://www.api.example/api.php?c=Api&a=delFriendApply", listMap,
    			new OnSuccessListener<ObjectBean>() {
			
					@Override
					public void onSuccess(ObjectBean bean) {
						if(bean.getRetcode() == 1 && bean.getData() != null){
							// Removes matching entries from datas and redraws, then posts a
							// notification refresh.
							for (int i = 0; i < datas.size(); i++) {
								if (delId.equals(datas.get(i).getId())) {
									datas.remove(i);
									adapter.notifyDataSetChanged();
								}
							}
							EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_NOTIFY));
						}else{
							ToastUtil.show(bean.getRetmsg());
						}
					}

    			});
	}
	
}
