/*
 * Binds a mixed, time-sorted list of three item kinds (plain notices, friend requests and group
 * join requests) into rows, picking a view type and a binding method from each item's runtime
 * class. Click handlers open detail screens and mark unread items read, posting a RefreshEvent and
 * redrawing. The request methods send a POST and, only when retcode is 1 and data is non-null,
 * either set the item's status to "1" or remove the item from the adapter's list; otherwise they
 * toast the server's retmsg. The mIsChange flag is shared between convertNotice, which sets it,
 * and setDataANdSort, which clears it.
 */
package com.elvinix.tagsay.ui.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseSortItem;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.NoticeBean;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.center.MyApproveActivity;
import com.elvinix.tagsay.ui.contacts.ContactDetailOnlineActivity;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoticesAdapter extends CommonAdapter<BaseSortItem> {

	/**
	 * Set true when convertNotice marks an unread notice as read while drawing it, and cleared by
	 * setDataANdSort; callers read it through getIsChanged to learn whether read flags changed
	 * since the data was last loaded.
	 */
	private boolean mIsChange = false;

	public NoticesAdapter(Context context, int... itemLayoutId) {
		super(context, itemLayoutId);
	}

	public boolean getIsChanged() {
		return this.mIsChange;
	}

	@Override
	public void convert(ViewHolder helper, BaseSortItem item) {
		// Items of any other BaseSortItem subtype fall through all three checks and get no
		// binding.
		if (item instanceof NoticeBean.ApplyEntity) {
			convertApply(helper, (NoticeBean.ApplyEntity) item);
		} else if (item instanceof NoticeBean.NoticeEntity) {
			convertNotice(helper, (NoticeBean.NoticeEntity) item);
		} else if (item instanceof NoticeBean.GroupApplyEntity) {
			convertGroupApply(helper, (NoticeBean.GroupApplyEntity) item);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// NoticeEntity maps to 0, ApplyEntity to 1 and GroupApplyEntity to 2; any other class also
		// falls back to 0.
		int type = 0;
		if (getItem(position) instanceof NoticeBean.ApplyEntity) {
			type = 1;
		} else if (getItem(position) instanceof NoticeBean.NoticeEntity) {
			type = 0;
		} else if (getItem(position) instanceof NoticeBean.GroupApplyEntity) {
			type = 2;
		}
		return type;
	}

	public void setDataANdSort(List<BaseSortItem> list) {
		// Collections.sort reorders the caller's own list in place, newest a_sort_time first,
		// before that same list becomes the adapter data.
		Comparator comp = new NoticesSortComparator();
		Collections.sort(list, comp);
		this.setDatas(list);
		// Freshly loaded data carries no read changes made locally, so the flag starts over.
		mIsChange = false;
	}

    public void convertNotice(ViewHolder helper, NoticeBean.NoticeEntity item) {
		helper.setText(R.id.tv_msg_title, item.getTitle());
		helper.setText(R.id.tv_msg_time, TimeUtil.friendlyTime(item.getPush_time()));
        helper.setText(R.id.tv_msg_intro, item.getIntro());

		// Here is_read is an int compared with 0, while ApplyEntity keeps it as the string "0".
		helper.getView(R.id.iv_unread_dot).setVisibility(
				item.getIs_read() == 0 ? View.VISIBLE : View.GONE);
		// 更新过一次未读
		if (item.getIs_read() == 0) {
			// After the dot has been drawn once, the item is flagged read only in memory, so the
			// next rebind hides the dot; mIsChange records that this happened.
			item.setIs_read(1);
			mIsChange = true;
		}
    }

    public void clickNotice(NoticeBean.NoticeEntity item) {
        // Marking read before navigating lets the list redraw without the dot, and the event tells
        // other screens to refresh the message list.
        if (item.getIs_read() == 0) {
            item.setIs_read(1);
            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_MESSAGE_LIST));
            notifyDataSetChanged();
        }
        // Routing by type: "1" opens NoticeDetailActivity with the notice id under "id", "3" opens
        // MyApproveActivity, and "2", any other value, null or empty do nothing.
        if (!TextUtils.isEmpty(item.getType())) {
            if (item.getType().equals("1")) {
                IntentUtil.intent(getContext(), NoticeDetailActivity.class, "id", item.getId());
            } else if (item.getType().equals("2")) {
                // 类型2不跳转
            } else if (item.getType().equals("3")) {
                IntentUtil.intent(getContext(), MyApproveActivity.class);
            }
        }
    }

	public void convertApply(ViewHolder helper, final NoticeBean.ApplyEntity item) {
		SelectableRoundedImageView ivAvatar = (SelectableRoundedImageView) helper.getView(R.id.iv_friend_avatar);
		ImageUtil.setImageByUrl(ivAvatar, item.getHead_img(), R.drawable.pic_photo_default);
		helper.setText(R.id.tv_friend_name, item.getNickname());
		helper.setText(R.id.tv_friend_msg, item.getTo_msg());

		Button btAccept = (Button) helper.getView(R.id.btn_friend_accept);
		TextView tvAcceptAlrea = (TextView) helper.getView(R.id.tv_already_accept);

		helper.getView(R.id.iv_unread_dot).setVisibility(
				("0".equals(item.getIs_read())) ?
						View.VISIBLE : View.GONE);

		// Both views are reset to a default first because row views are reused; each status branch
		// then changes only what differs. Status "0" shows the accept button, "1" shows the added
		// text, and any other value, null included, shows the rejected text.
		btAccept.setVisibility(View.GONE);
		tvAcceptAlrea.setVisibility(View.VISIBLE);
		if ("0".equals(item.getStatus())) {//好友请求--等待验证
			btAccept.setVisibility(View.VISIBLE);
			tvAcceptAlrea.setVisibility(View.GONE);
		} else if ("1".equals(item.getStatus())) {//好友请求--等待验证--已添加
			tvAcceptAlrea.setText(Assistant.getInstance().getString(R.string.text_messages_added));
		} else {//好友请求--等待验证--已拒绝
			tvAcceptAlrea.setText(Assistant.getInstance().getString(R.string.text_messages_reject));
		}

		// The listener is replaced on every bind so it captures the item now shown in this row.
		btAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestFriendApply(item);
			}
		});

		// A request whose uid is the current user's own was sent by them, so this overrides the
		// status layout above and must stay after it; getUid must be non-null because equals is
		// called on it.
		if (item.getUid().equals(UserManger.getUserId())) {
			helper.getView(R.id.tv_friend_msg).setVisibility(View.GONE);
			btAccept.setVisibility(View.GONE);
			tvAcceptAlrea.setVisibility(View.VISIBLE);
			tvAcceptAlrea.setText(R.string.text_messages_reject_to_me);
		} else {
			helper.getView(R.id.tv_friend_msg).setVisibility(View.VISIBLE);
		}
	}

	public void clickApply(NoticeBean.ApplyEntity item) {
		LogUtil.i("onClick", "getStatus:" + item.getStatus());

		// Status "1" opens the other party's contact screen; anything else prefers the card screen
		// when linkman_card_id is set and not "0", and otherwise opens the contact screen tagged
		// "from" = "notify".
		if ("1".equals(item.getStatus())) {//是好友
			Intent intent = new Intent(getContext(), ContactDetailOnlineActivity.class);
			// The other party is to_uid when the current user sent the request, otherwise uid; for
			// example, uid equal to the current user's id passes to_uid.
			intent.putExtra("linkman_uid", item.getUid().equals(UserManger.getUserId()) ? item.getTo_uid() : item.getUid());
			intent.putExtra("name", item.getNickname());
			getContext().startActivity(intent);
		} else { //不是好友
			if (!TextUtils.isEmpty(item.getLinkman_card_id()) && !"0".equals(item.getLinkman_card_id())) {
				CardDetailActivity.startActivity(getContext(), item.getLinkman_card_id());
			} else {
				Intent intent = new Intent(getContext(), ContactDetailOnlineActivity.class);
				intent.putExtra("linkman_uid", item.getUid().equals(UserManger.getUserId()) ? item.getTo_uid() : item.getUid());
				intent.putExtra("name", item.getNickname());
				intent.putExtra("from", "notify");
				getContext().startActivity(intent);
			}
		}
		//点击后标记为已读[如果是未读的]
		if ("0".equals(item.getIs_read())) {
			item.setIs_read("1");
			EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_MESSAGE_LIST));
			notifyDataSetChanged();
		}
	}

	private void convertGroupApply(ViewHolder helper, final NoticeBean.GroupApplyEntity item) {
		SelectableRoundedImageView ivAvatar = (SelectableRoundedImageView) helper.getView(R.id.iv_friend_avatar);
		ImageUtil.setImageByUrl(ivAvatar, item.getHead_img());
		// Unlike friend requests, the name slot shows to_msg and the message slot shows remark.
		helper.setText(R.id.tv_friend_name, item.getTo_msg());
		helper.setText(R.id.tv_friend_msg, item.getRemark());

		Button btAccept = (Button) helper.getView(R.id.btn_friend_accept);
		TextView tvAcceptAlrea = (TextView) helper.getView(R.id.tv_already_accept);
		TextView mTvFriendMsg = (TextView) helper.getView(R.id.tv_friend_msg);

		btAccept.setVisibility(View.GONE);
		tvAcceptAlrea.setVisibility(View.VISIBLE);
		mTvFriendMsg.setVisibility(View.VISIBLE);

		// Same status scheme as friend requests, except the remark line is also hidden while a
		// request is pending.
		if ("0".equals(item.getStatus())) {//入群请求--等待验证
			btAccept.setVisibility(View.VISIBLE);
			tvAcceptAlrea.setVisibility(View.GONE);
			mTvFriendMsg.setVisibility(View.GONE);//等待验证时隐藏此
		} else if ("1".equals(item.getStatus())) {//入群请求--等待验证--已添加
			tvAcceptAlrea.setText(Assistant.getInstance().getString(R.string.text_messages_added));
		} else {//入群请求--等待验证--已拒绝
			tvAcceptAlrea.setText(Assistant.getInstance().getString(R.string.text_messages_reject));
		}

		// Tapping the avatar opens the requester's profile by from_uid, tagged as coming from a
		// notification.
		helper.getView(R.id.iv_friend_avatar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getContext(), ContactDetailOnlineActivity.class);
				intent.putExtra("linkman_uid", item.getFrom_uid());
				intent.putExtra("name", item.getNickname());
				intent.putExtra("from", "notify");
				getContext().startActivity(intent);
			}
		});
		btAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestGroupApply(item);
			}
		});
		// Requests the current user sent themselves override the status layout. Otherwise the
		// pending rule is applied again so the remark line stays hidden only for status "0".
		if (item.getFrom_uid().equals(UserManger.getUserId())) {
			helper.getView(R.id.tv_friend_msg).setVisibility(View.GONE);
			btAccept.setVisibility(View.GONE);
			tvAcceptAlrea.setVisibility(View.VISIBLE);
			tvAcceptAlrea.setText(R.string.text_messages_reject_to_me);
		} else {
			helper.getView(R.id.tv_friend_msg).setVisibility("0".equals(item.getStatus()) ? View.GONE : View.VISIBLE);
		}
	}

	public void clickGroupApply(final NoticeBean.GroupApplyEntity item) {
		if ("0".equals(item.getStatus())) {
		}
	}

    /**
     * 删除通知
     */
    public void requestNoticeDel(final NoticeBean.NoticeEntity item, final int position) {
        // Sends the current uid and the notice id; on success the same item object is removed from
        // the adapter's list and the view is redrawn.
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", UserManger.getUserId());
        listMap.put("id", item.getId());
        GsonHttpUtil.addPost("https://www.app-server.example/api4.php?c=Api&a=delNotice", listMap, new OnSuccessListener<ObjectBean>() {
            @Override
            public void onSuccess(ObjectBean bean) {
                // Both a retcode of 1 and non-null data are required; any other reply only shows
                // retmsg.
                if (bean.getRetcode() == 1 && bean.getData() != null) {
                    getDatas().remove(item);
                    NoticesAdapter.this.notifyDataSetChanged();
                } else {
                     ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }

	/**
	 * 接受好友申请
	 */
	public void requestFriendApply(final NoticeBean.ApplyEntity item) {
		HashMap<String, String> listMap = new HashMap<>();
		// Accepting is status "1" with an empty remark. On success the local status becomes "1" so
		// convertApply redraws the row as added, and the contact list is reloaded.
		listMap.put("to_uid", item.getUid());//申请人的用户ID
		listMap.put("uid", UserManger.getUserId());
		listMap.put("status", "1");
		listMap.put("remark", "");
		GsonHttpUtil.addPost("https://www.app-server.example/api4.php?c=Api&a=doFriendApply", listMap,
				new OnSuccessListener<ObjectBean>() {
					@Override
					public void onSuccess(ObjectBean bean) {
						if (bean.getRetcode() == 1 && bean.getData() != null) {
							item.setStatus("1");
							notifyDataSetChanged();
							ContactManager.refreshData(null);//刷新通讯录列表
						} else {
							 ToastUtil.show( bean.getRetmsg());
						}
					}
				});
	}

	/**
	 * 删除好友申请
	 */
	public void requestDelFriendApply(final NoticeBean.ApplyEntity item) {
		// Deletes the request by its own id; the row disappears only after the server confirms.
		HashMap<String, String> listMap = new HashMap<>();
		listMap.put("id", item.getId());
		listMap.put("uid", UserManger.getUserId());
		GsonHttpUtil.addPost("https://www.app-server.example/api4.php?c=Api&a=delFriendApply", listMap,
				new OnSuccessListener<ObjectBean>() {
					@Override
					public void onSuccess(ObjectBean bean) {
						if (bean.getRetcode() == 1 && bean.getData() != null) {
							getDatas().remove(item);
							notifyDataSetChanged();
						} else {
							ToastUtil.show(bean.getRetmsg());
						}
					}
				});
	}

	/**
	 * 接受入组请求
	 */
	public void requestGroupApply(final NoticeBean.GroupApplyEntity item) {
		// Accepts by sending status "1". On success the row redraws as added and two events ask
		// the contact list and the notification view to refresh.
		HashMap<String, String> listMap = new HashMap<>();
		listMap.put("uid", UserManger.getUserId());
		listMap.put("id", item.getId());
		//已同意
		listMap.put("status", "1");
		GsonHttpUtil.addPost("https://www.app-server.example/api4.php?c=Api&a=doGroupApply", listMap,
				new OnSuccessListener<ObjectBean>() {
					@Override
					public void onSuccess(ObjectBean bean) {
						if (bean.getRetcode() == 1 && bean.getData() != null) {
							item.setStatus("1");
							notifyDataSetChanged();
							EventBus.getDefault().post(new DataChangeEvent(SystemConst.UPDATA_CONTACT_LIST));
							EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_NOTIFY));
						} else {
							ToastUtil.show(bean.getRetmsg());
						}
					}
				});
	}

	/**
	 * 删除群申请
	 */
	public void requestDelGroupApply(final NoticeBean.GroupApplyEntity item) {
		// Uses the same endpoint as requestGroupApply but sends status "-1", and on success
		// removes the item instead of changing its status.
		HashMap<String, String> listMap = new HashMap<>();
		listMap.put("uid", UserManger.getUserId());
		listMap.put("id", item.getId());
		//已拒绝
		listMap.put("status", "-1");
		GsonHttpUtil.addPost("https://www.app-server.example/api4.php?c=Api&a=doGroupApply", listMap,
				new OnSuccessListener<ObjectBean>() {
					@Override
					public void onSuccess(ObjectBean bean) {
						if (bean.getRetcode() == 1 && bean.getData() != null) {
							getDatas().remove(item);
							notifyDataSetChanged();
						} else {
							ToastUtil.show(bean.getRetmsg());
						}
					}
				});
	}
}
