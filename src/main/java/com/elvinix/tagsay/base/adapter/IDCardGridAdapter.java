/*
 * Grid adapter for the user's cards. The last cell opens card creation, and every other cell shows
 * an avatar, a name and an open check. setDatas always appends a blank CardEntity, so the final
 * position is that entry, not data. Tapping a card's check leaves at most that card open locally
 * and posts its new state to the server. On success the grid redraws and a RefreshEvent is posted
 * on the EventBus.
 */
package com.elvinix.tagsay.base.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * ID名片适配器
 */
public class IDCardGridAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list object itself, plus the blank trailing entry that setDatas adds.
	 */
	List<CardEntity> mDatas = new ArrayList<CardEntity>();
	private Activity activity;

	public IDCardGridAdapter(Activity activity, List<CardEntity> datas) {
		setDatas(datas);
		this.activity = activity;
	}

	/**
	 * 绑定不同的item数据
	 */
	public void convert(ViewHolder helper, final CardEntity item) {
		LogUtil.i("convert", helper.getPosition() + "");
		ImageView ivAvatar = helper.getView(R.id.iv_card_avatar);
		if (TextUtils.isEmpty(item.getHead_img())) {
			ivAvatar.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.pic_photo_default_personal_corner));
		} else {
			ImageUtil.setImageByUrl(ivAvatar, item.getHead_img());
		}
		ivAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CardDetailActivity.startActivity(activity, item.getId());
			}
		});
		String realName = item.getNickname();
		// The nickname is preferred, and the real name is used when the nickname is empty or null.
		if (StringUtil.isEmptyOrNull(realName)) {
			realName = item.getRealname();
		}
		helper.setText(R.id.iv_mark_sele, realName);

		// Only the string "1" counts as open; any other value, including null, shows unchecked.
		if ("1".equals(item.getIs_open())) {
			helper.setChecked(R.id.iv_mark_sele, true);
		} else {
			helper.setChecked(R.id.iv_mark_sele, false);
		}

		helper.setOnClickListener(R.id.iv_mark_sele, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCheck(item);
			}
		});
	}

	/**
	 * Walks every card. The card whose id matches entity flips between "1" and "0" and is sent to
	 * the server, and every other card with an id is set to "0", so at most one stays open. Null
	 * cards and cards without an id are skipped. If the first network check fails, it shows a
	 * toast and returns before changing anything.
	 */
	private void setCheck(CardEntity entity) {
		if (mDatas == null || mDatas.isEmpty()) {
			return;
		}
		for (CardEntity item : mDatas) {
			if (!GsonHttpUtil.isNetworkConnecting()) {
				ToastUtil.show(R.string.f_nowifi);
				return;
			}

			if (item != null && !StringUtil.isEmptyOrNull(item.getId())) {
				if (item.getId().equals(entity.getId())) {
					if ("1".equals(entity.getIs_open())) {
						item.setIs_open("0");
					} else {
						item.setIs_open("1");
					}
					requestSetLinkmanCard(entity);
				} else {
					item.setIs_open("0");
				}
			}
		}

	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// 最后一项是新建名片入口
		if (position == mDatas.size() - 1) {
			// This test depends on the blank entry from setDatas. With 3 cards, mDatas has size 4
			// and position 3 gets the new-card layout.
			holder = new ViewHolder(activity, parent, R.layout.layout_idcard_new, position);
			holder.setConvertOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CardDetailActivity.startActivity(activity);
				}
			});
		} else {
			// A new holder is built on every call, so convertView is not reused. A binding error
			// is logged and the row is still returned.
			holder = new ViewHolder(activity, parent, R.layout.layout_idcard_list_item, position);
			try {
				this.convert(holder, this.mDatas.get(position));
			} catch (Exception e) {
				Log.e("IDCardGridAdapter", "convert failed at position " + position, e);
			}
		}

		return holder.getConvertView();
	}

	/**
	 * 设置新数据
	 */
	public void setDatas(List<CardEntity> datas) {
		mDatas = datas;
		if (mDatas == null) {
			mDatas = new ArrayList<CardEntity>();
		}
		// Appends to the passed list itself, so the caller's list also gains the blank entry.
		// Passing the same list twice adds two blank entries.
		mDatas.add(new CardEntity());
	}

	private void requestSetLinkmanCard(final CardEntity entity) {
		String url = "http://www.app-host.example/api4.php?c=Api&a=setLinkmanCard";
		HashMap<String, String> listMap = new HashMap<String, String>();
		listMap.put("id", entity.getId());
		listMap.put("uid", UserManger.getUserId());
		listMap.put("is_open", entity.getIs_open());

		// Sends the card id, the current user id and the card's is_open value. Only retcode 1 with
		// non-null data counts as success; any other reply toasts retmsg and the grid is not
		// redrawn.
		GsonHttpUtil.addPost(url, listMap, new OnSuccessListener<ObjectBean>() {

			@Override
			public void onSuccess(ObjectBean bean) {
				if (bean.getRetcode() != 1 || bean.getData() == null) {
					ToastUtil.show(bean.getRetmsg());
				} else {
					notifyDataSetChanged();
					EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.UPDATA_OPEN_CARD));
				}
			}
		}, false);
	}
}
