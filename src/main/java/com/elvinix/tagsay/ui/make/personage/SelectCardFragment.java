/*
 * Shows the user's own cards and saved contact cards in one sectioned ListView and returns the
 * tapped card to the launching activity. loadServiceContact posts a request. On success it
 * replaces the stored CardEntity rows with the server's personal cards. On any outcome, setData
 * reads both tables and loadData flattens them into contactList as heading strings followed by
 * entities. The search box builds filtered copies for the adapter and leaves contactList as the
 * full source; clearing the box restores it.
 */
package com.elvinix.tagsay.ui.make.personage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.makes.MakeListBean;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.data.bean.makes.card.ContactCardEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class SelectCardFragment extends BaseFragment {

	@ViewInject(R.id.et_search)
	private ClearEditText etSearch;
	@ViewInject(R.id.lv_member)
	private ListView lvMember;
	@ViewInject(R.id.layout_data_null)
	private View layoutDataNull;

	/**
	 * The full, unfiltered list: String headings interleaved with CardEntity and ContactCardEntity
	 * items. It is refilled only by loadData.
	 */
	private List<Object> contactList;

	private CommonAdapter<Object> adapter;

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

		contactList = new ArrayList<>();
		// View type 0 is for String headings and 1 is for any other item, matching the order of
		// the two layout ids passed here.
		adapter = new CommonAdapter<Object>(getActivity(),new int[]{R.layout.layout_contact_title2_item,R.layout.layout_cart_contact_user_info_item}) {

			@Override
			public int getItemViewType(int position) {
				Object entity = getItem(position);
				return entity instanceof String ? 0 : 1;
			}

			@Override
			public void convert(ViewHolder helper, Object item) {
				// Items that are not a String or one of the two entity types are left unbound.
				if( item instanceof String ) {
					convertTitle(helper, (String)item);
				} else if( item instanceof ContactCardEntity ){
					convertContactEntity(helper, (ContactCardEntity)item);
				} else if( item instanceof CardEntity ){
					convertPersonalEntity(helper, (CardEntity)item);
				}
			}

			public void convertTitle(ViewHolder helper, String item) {
				helper.getView(R.id.tv_contact_title).setVisibility(View.VISIBLE);
				helper.setText(R.id.tv_contact_title, item);
			}

			public void convertPersonalEntity(ViewHolder helper, final CardEntity item){

				// Realname is shown when present; an empty or null value falls back to nickname.
				String name = item.getRealname();
				if(StringUtil.isEmptyOrNull(name)){
					name = item.getNickname();
				}
				helper.setText(R.id.tv_contact_name,name);
				helper.setImageByUrl(R.id.iv_contact_avatar, item.getHead_img());
				// The tag view may be missing from the row layout, so it is filled only if found.
				if(helper.getView(R.id.tv_tag) != null) {
					helper.setText(R.id.tv_tag,item.getCard_name());
				}
				helper.setText(R.id.tv_content, item.getMobile());
				// Tapping anywhere on the row returns this card and closes the screen.
				helper.setConvertOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectCardFragment.this.setResult(item);
					}
				});
			}

			public void convertContactEntity(ViewHolder helper, final ContactCardEntity item){

				String name = item.getRealname();
				if(StringUtil.isEmptyOrNull(name)){
					name = item.getNickname();
				}
				helper.setText(R.id.tv_contact_name,name);
				helper.setImageByUrl(R.id.iv_contact_avatar, item.getHead_img());
				if(helper.getView(R.id.tv_tag) != null) {
					helper.setText(R.id.tv_tag,item.getCard_name());
				}
				helper.setText(R.id.tv_content, item.getMobile());
				helper.setConvertOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectCardFragment.this.setResult(item);
					}
				});
			}
		};
		lvMember.setAdapter(adapter);
		loadServiceContact();
	}

	/**
	 * 设置页面的显示状态
	 */
	private void initLayout(){
		// The empty placeholder shows only when the user is logged in and the full contactList is
		// empty. A search with no matches still hides it if contactList has items, and it is
		// always hidden when logged out.
		if(UserManger.isLogin()){
			if (contactList.size() > 0) {
				layoutDataNull.setVisibility(View.GONE);
			} else {
				layoutDataNull.setVisibility(View.VISIBLE);
			}
		} else {
			layoutDataNull.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvent() {

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text restores the full list; any other text filters it.
				String filter_str = s.toString();
				if (TextUtils.isEmpty(filter_str)) {
					if (contactList != null) {
						notifyDataSetChanged();
					}
				} else {
					filterData(filter_str);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void notifyDataSetChanged() {
		adapter.setDatas(contactList);
		adapter.notifyDataSetChanged();
		initLayout();
	}

	/**
	 * 过滤查询结果
	 * @param filterStr 要过滤的关键字
	 */
	private void filterData(String filterStr) {

		// A fresh list is built on each call, so filtering never changes contactList.
		List<Object> tempDateList = new ArrayList<>();
		if (TextUtils.isEmpty(filterStr)) {
			tempDateList = contactList;
		} else {
			for (Object object : contactList) {
				if(isFilter(filterStr, object)){
					tempDateList.add(object);
				}
			}
		}
		if (tempDateList != null) {
			adapter.setDatas(tempDateList);
			adapter.notifyDataSetChanged();
			initLayout();
		}
	}

	/**
	 * Heading strings never match, so filtered results contain no section titles. For example,
	 * "138" keeps any card whose nickname, realname or mobile contains "138".
	 */
	private boolean isFilter(String filter, Object object){
		boolean isFilter = false;
		if(object instanceof CardEntity) {
			CardEntity entity = (CardEntity)object;
			isFilter = isContains(filter, entity.getNickname(), entity.getRealname(), entity.getMobile());
		} else if( object instanceof ContactCardEntity ) {
			ContactCardEntity entity = (ContactCardEntity)object;
			isFilter = isContains(filter, entity.getNickname(), entity.getRealname(), entity.getMobile());
		}
		return isFilter;
	}

	/**
	 * A case-sensitive substring test that skips null or empty fields and stops at the first field
	 * that contains the key.
	 */
	private boolean isContains(String key, String ...data) {
		boolean found = false;
		if( data != null && data.length != 0 ) {
			for (String item :data) {
				if( !StringUtil.isEmptyOrNull(item) && item.contains(key) ) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * 获取页面数据
	 */
	public void loadServiceContact(){
		Map<String, String> map = new HashMap<>();
		// Only uid varies; the other parameters are fixed strings.
		map.put("uid", UserManger.getUserId());
		map.put("type", "0");
		map.put("p", "0");
		map.put("r", "10000");
		GsonHttpUtil.addPost("https://api.example/api4.php?c=Api&a=myCodes", map, new OnSuccessListener<MakeListBean>() {
			@Override
			public void onSuccess(MakeListBean data) {

				// When retcode is 1, the stored CardEntity rows are replaced with the returned
				// personal cards. Any other code shows retmsg and keeps the cached rows. Either
				// way setData then shows what is in the database.
				if(data.getRetcode() == 1) {
					DbUtils.getInstance().delAndInsert(CardEntity.class, data.getData().getPersonal());
				} else {
					ToastUtil.show(data.getRetmsg());
				}
				setData();
			}
		}, new GsonHttpUtil.OnErrorListener() {
			@Override
			public void onError(String error) {
				// A failed request still shows the cached rows from the local tables.
				LogUtil.i("qqq", "error: " + error);
				setData();
			}
		}, true);
	}

	private void setData(){
		List<CardEntity> myList = (List<CardEntity>) DbUtils.getInstance().findList(CardEntity.class);

		List<ContactCardEntity> localLis = (List<ContactCardEntity>) DbUtils.getInstance().findList(ContactCardEntity.class);
		loadData(myList, localLis);
	}

	/**
	 * 格式化数据
	 */
	private void loadData(List<CardEntity> myList, List<ContactCardEntity> localList){
		// A heading is added whenever its list is non-null, even if that list is empty. For
		// example, two own cards and a null contact list give [heading, card1, card2].
		List<Object> circleList = new ArrayList<>();
		if (myList != null) {
			circleList.add("我的名片");
			circleList.addAll(myList);
		}
		if (localList != null) {
			circleList.add("好友名片");
			circleList.addAll(localList);
		}
		// The list is cleared and refilled in place rather than replaced, so the same instance
		// stays the filtering source.
		if (contactList.size() > 0) {
			contactList.clear();
		}
		contactList.addAll(circleList);
		notifyDataSetChanged();
	}

	/**
	 * 返回
	 */
	private void setResult(Object item){
		// Both branches use the same capitalised keys. For contact cards, "Mobile" comes from
		// getTel, while own cards use getMobile.
		Intent intent = new Intent();
		if(item instanceof CardEntity) {
			intent.putExtra("id", ((CardEntity)item).getId());
			intent.putExtra("Mobile", ((CardEntity)item).getMobile());
			intent.putExtra("Nickname", ((CardEntity)item).getNickname());
			intent.putExtra("Head_img", ((CardEntity)item).getHead_img());
		} else if(item instanceof ContactCardEntity) {
			intent.putExtra("id", ((ContactCardEntity)item).getId());
			intent.putExtra("Mobile", ((ContactCardEntity)item).getTel());
			intent.putExtra("Nickname", ((ContactCardEntity)item).getNickname());
			intent.putExtra("Head_img", ((ContactCardEntity)item).getHead_img());
		}
		// If the fragment is detached, the result is dropped and nothing is finished.
		if(getActivity() != null) {
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}
}
