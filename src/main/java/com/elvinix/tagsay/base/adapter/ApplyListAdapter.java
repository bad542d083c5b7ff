/*
 * Binds friend-request notices to rows that have a sliding delete menu, an avatar, a name and a
 * message. Depending on the request status, a row shows an accept button or a status text.
 * Accepting posts to doFriendApply and, on success, posts events that refresh the contact list and
 * the notices. Deleting posts to delFriendApply and removes the matching row locally. Tapping a
 * row opens a contact or card detail screen. Click handlers write the item's uid or id into
 * fields, and the request methods then read those fields.
 */
package com.elvinix.tagsay.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.data.bean.NoticeBean;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.ui.contacts.ContactDetailOnlineActivity;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.SlidingMenu;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 联络人 消息中心申请通知 数据适配器
 *
 */
public class ApplyListAdapter extends CommonAdapter<NoticeBean.ApplyEntity>{

	/**
	 * These carry the clicked item's uid and id from a click listener to the request method it
	 * calls. Each click overwrites them.
	 */
	private String uid = "";
	private String id = "";

	public ApplyListAdapter(Context context, List<NoticeBean.ApplyEntity> mDatas, int itemLayoutId){
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}
	private Context context;
	@Override
	public void convert(final ViewHolder helper, final NoticeBean.ApplyEntity item){
		// Every bind closes the sliding menu, so a row that is bound again does not start with its
		// delete action open.
		SlidingMenu slidingMenu = helper.getView(R.id.sliding_menu);
		slidingMenu.closeMenu();

		SelectableRoundedImageView friendAvatar = helper.getView(R.id.iv_friend_avatar);
		if(TextUtils.isEmpty(item.getHead_img())){
			friendAvatar.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_photo_default));
		}else{
			ImageUtil.setImageByUrl(friendAvatar, item.getHead_img());
		}
		UserUtils.setImageBorder(friendAvatar,item.getTo_sex());

		helper.setText(R.id.tv_friend_name, item.getNickname());
		helper.setText(R.id.tv_friend_msg, item.getTo_msg());

		// 添加好友
		Button btnAccept = helper.getView(R.id.btn_friend_accept);
		TextView tvAcceptAlrea = helper.getView(R.id.tv_already_accept);
		// Status "0" is pending and shows the accept button. Status "1" shows the added text. Any
		// other value, including null, shows the rejected text.
		if("0".equals(item.getStatus())){
			btnAccept.setVisibility(View.VISIBLE);
			tvAcceptAlrea.setVisibility(View.GONE);
		}else if("1".equals(item.getStatus())){
			btnAccept.setVisibility(View.GONE);
			tvAcceptAlrea.setVisibility(View.VISIBLE);
			tvAcceptAlrea.setText(context.getString(R.string.text_messages_added));
		}else{
			btnAccept.setVisibility(View.GONE);
			tvAcceptAlrea.setVisibility(View.VISIBLE);
			tvAcceptAlrea.setText(context.getString(R.string.text_messages_reject));
		}

		btnAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				uid = item.getUid();
				requestFriendApply();
			}
		});
		// 删除联络人申请信息
		helper.getView(R.id.tv_del_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				id = item.getId();
				SlidingMenu slidingMenu = helper.getView(R.id.sliding_menu);
				slidingMenu.closeMenu();
				requestDelFriendApply();
			}
		});
		// If the current user sent the request, this overrides the status display: the message is
		// hidden and the reject-to-me text is shown. It must run after the status branch so that
		// its settings win.
		if (item.getUid().equals(SharedUtil.getUserId())) {
			helper.getView(R.id.tv_friend_msg).setVisibility(View.GONE);
			btnAccept.setVisibility(View.GONE);
			tvAcceptAlrea.setVisibility(View.VISIBLE);
			tvAcceptAlrea.setText(R.string.text_messages_reject_to_me);
		}else {
			helper.getView(R.id.tv_friend_msg).setVisibility(View.VISIBLE);
		}

		helper.getView(R.id.ll_apply_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The REFRESH_NOTIFY_XXX event is posted on every row tap, before any navigation.
				EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_NOTIFY_XXX));
				LogUtil.e("onClick","getStatus:" + item.getStatus());
				// For an accepted request the contact detail shows the other party: to_uid when
				// the current user sent the request, otherwise uid.
				if("1".equals(item.getStatus())){
					Intent intent = new Intent(ApplyListAdapter.this.context, ContactDetailOnlineActivity.class);
					if(item.getUid().equals(SharedUtil.getUserId())){
						intent.putExtra("linkman_uid", item.getTo_uid());
					}else {
						intent.putExtra("linkman_uid", item.getUid());
					}
					intent.putExtra("name", item.getNickname());
					ApplyListAdapter.this.context.startActivity(intent);
				}else{
					// If the request is not accepted, the card detail opens when linkman_card_id
					// is non-empty and not "0". Otherwise the contact detail opens with from set
					// to "notify".
					if(!TextUtils.isEmpty(item.getLinkman_card_id())&&!"0".equals(item.getLinkman_card_id())){
						IntentUtil.intent(ApplyListAdapter.this.context, CardDetailActivity.class,"id",item.getLinkman_card_id());
					}else{
						Intent intent = new Intent(ApplyListAdapter.this.context,ContactDetailOnlineActivity.class);
						intent.putExtra("linkman_uid", item.getUid());
						intent.putExtra("name", item.getNickname());
						intent.putExtra("from", "notify");
						ApplyListAdapter.this.context.startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 请求 接受好友申请 信息
	 */
	private void requestFriendApply() {
		// Sends status "1" with an empty remark as the acceptance. The row does not change
		// locally; it updates only through the events posted on success.
		HashMap<String, String> listMap = new HashMap<String, String>();
		listMap.put("to_uid", uid);
		listMap.put("uid", SharedUtil.getUserId());
		listMap.put("status", "1");
		listMap.put("remark","");
		GsonHttpUtil.addPost("http://www.sample-host.example/api.php?c=Api&a=doFriendApply", listMap, new OnSuccessListener<ObjectBean>() {
			@Override
			public void onSuccess(ObjectBean bean) {
				// Success needs retcode 1 and non-null data. Any other reply shows the server's
				// retmsg as a toast.
				if (bean.getRetcode() == 1 && bean.getData() != null) {
					EventBus.getDefault().post(new DataChangeEvent(SystemConst.UPDATA_CONTACT_LIST));
					EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_NOTIFY));
				} else {
					ToastUtil.show(bean.getRetmsg());
				}
			}
		});
	}
	/**
	 * 请求 删除某个联络人的申请通知
	 */
	private void requestDelFriendApply() {
		HashMap<String, String> listMap = new HashMap<>();
		// Copied into a final local so the callback removes the row that was clicked, even if
		// another delete click changes id before the reply arrives.
		final String delId = id;
		listMap.put("id", delId);
		listMap.put("uid", SharedUtil.getUserId());
		GsonHttpUtil.addPost("http://www.sample-host.example/api.php?c=Api&a=delFriendApply", listMap,
				new OnSuccessListener<ObjectBean>() {
					@Override
					public void onSuccess(ObjectBean bean) {
						if (bean.getRetcode() == 1 && bean.getData() != null) {
							// Removes rows whose id equals the id sent with this request.
							for (int i = 0; i < getDatas().size(); i++) {
								if (delId.equals(getDatas().get(i).getId())) {
									getDatas().remove(i);
									notifyDataSetChanged();
								}
							}
						} else {
							ToastUtil.show(bean.getRetmsg());
						}
					}
				});
	}
}
