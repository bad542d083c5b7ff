/*
 * Binds notice entities to rows that show a title, a friendly push time, an intro and a sliding
 * delete menu. An unread dot appears only for type "1" notices whose is_read is 0. Tapping a type
 * "1" notice opens its detail page. If the notice was unread, it is marked read in the list, the
 * stored unread count drops by one and SET_MSGDOT is posted. Type "3" opens the approvals page.
 * Delete captures the item id in a field, posts delNotice and removes the matching row on success.
 */
package com.elvinix.tagsay.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.NoticeBean;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.ui.center.MyApproveActivity;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.ui.message.NoticeDetailActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.SlidingMenu;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心通知 数据适配器
 */
public class NoticeListAdapter extends CommonAdapter<NoticeBean.NoticeEntity>{

	public NoticeListAdapter(Context context, List<NoticeBean.NoticeEntity> mDatas, int itemLayoutId){
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}
	private Context context;

	/**
	 * Written by the delete click listener and read by requestNoticeDel.
	 */
	private String id="";

	@Override
	public void convert(final ViewHolder helper, final NoticeBean.NoticeEntity item){
		SlidingMenu slidingMenu = helper.getView(R.id.sliding_menu);
		slidingMenu.closeMenu();
		// Empty title, time or intro are shown as blank text.
		if(!TextUtils.isEmpty(item.getTitle())){
			helper.setText(R.id.tv_msg_title, item.getTitle());
		}else{
			helper.setText(R.id.tv_msg_title, "");
		}
		if(!TextUtils.isEmpty(item.getPush_time())){
			helper.setText(R.id.tv_msg_time, TimeUtil.friendlyTime(item.getPush_time()));
		}else{
			helper.setText(R.id.tv_msg_time, "");
		}
		if(!TextUtils.isEmpty(item.getIntro())){
			helper.setText(R.id.tv_msg_intro, item.getIntro());
		}else{
			helper.setText(R.id.tv_msg_intro, "");
		}
		// 删除消息通知
		helper.getView(R.id.tv_del_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				id = item.getId();
				SlidingMenu slidingMenu = helper.getView(R.id.sliding_menu);
				slidingMenu.closeMenu();
				requestNoticeDel();
			}
		});

		// Only type "1" notices can show the unread dot; every other type hides it.
		if("1".equals(item.getType()) ){

			if(item.getIs_read() == 0){
				helper.getView(R.id.iv_unread_dot).setVisibility(View.VISIBLE);
			}else{
				helper.getView(R.id.iv_unread_dot).setVisibility(View.GONE);
			}
		}else{
			helper.getView(R.id.iv_unread_dot).setVisibility(View.GONE);
		}

		helper.getView(R.id.ll_msg_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				if (!TextUtils.isEmpty(item.getType())) {

					if (item.getType().equals("1")) {
						IntentUtil.intent(context, NoticeDetailActivity.class, "id", item.getId());

						// The count is decremented only while the item is unread; for example, a
						// stored count of 5 becomes 4. Because is_read is set to 1 below, a second
						// tap on the same row does not decrement again.
						if (item.getIs_read() == 0) {
							List<NoticeBean.NoticeEntity> datas = getDatas();
							for(int i = 0; i < datas.size(); i++){
								// Finds the entry in the list with the same id and marks it read,
								// so the dot stays hidden when the row is bound again.
								if(datas.get(i).getId().equals(item.getId())){
									datas.get(i).setIs_read(1);
									setDatas(datas);
								}
							}
							SharedUtil.putUnreadCount(SharedUtil.getUnreadCount() - 1);
							EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SET_MSGDOT));
						}
					}else if (item.getType().equals("3")) {
						IntentUtil.intent(context, MyApproveActivity.class);
					}
				}
				// The dot is hidden and the item marked read after any tap, whatever its type,
				// even an empty one.
				helper.getView(R.id.iv_unread_dot).setVisibility(View.GONE);
				item.setIs_read(1);
			}
		});
	}

	/**
	 * 请求 删除某个消息通知
	 */
	private void requestNoticeDel() {
		HashMap<String, String> listMap = new HashMap<>();
		listMap.put("uid", SharedUtil.getUserId());
		// Held in a final local so the reply removes the row whose id was sent, even if id changes
		// before the reply arrives.
		final String delId = id;
		listMap.put("id", delId);
		GsonHttpUtil.addPost("http://www.sample-host.example/api.php?c=Api&a=delNotice", listMap,
				new OnSuccessListener<ObjectBean>() {
					@Override
					public void onSuccess(ObjectBean bean) {
						if (bean.getRetcode() == 1 && bean.getData() != null) {
							// Success needs retcode 1 and non-null data. Rows whose id equals the
							// id sent in this request are removed.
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
