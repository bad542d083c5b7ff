/*
 * Lists the cards that belong to one contact and shares the tapped card. initValue finds the
 * contact by the "id" intent extra and loads that contact's cards from the database, matching by
 * its linkman uid. The adapter is only created when the contact exists; otherwise the list has no
 * adapter. A tap shares the card with a display name built from nickname and real name, plus a
 * head image that falls back to the avatar.
 */
package com.elvinix.tagsay.ui.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.adapter.SharedFriendCardListAdapter;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.makes.card.ContactCardEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ShareFriendCardFragment extends BaseFragment {

	@ViewInject(R.id.lv_share_card)
	private ListView lvShareCard;

	private List<ContactCardEntity> cardList;
	private SharedFriendCardListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_share_friend_card;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initValue() {
		String id = getActivity().getIntent()
				.getStringExtra("id");// 联系人id
		// Starts as an empty list so it is never null, even when the contact is not found.
		cardList = new ArrayList<>();
		ContactEntity contactEntity = ContactManager
				.findContactById(id);
		if (contactEntity != null) {
			cardList = (List<ContactCardEntity>) DbUtils.getInstance().findListWhere(ContactCardEntity.class, "uid", "in", contactEntity.getLinkman_uid());
			initAdapter();
		}

	}

    public void initAdapter(){
		adapter = new SharedFriendCardListAdapter(getActivity(), cardList, R.layout.layout_mycard_list_item);
		lvShareCard.setAdapter(adapter);
    }

	@Override
	protected void initEvent() {

		// Binds the list from the fragment's root view before attaching the click listener.
		lvShareCard = (ListView) view.findViewById(R.id.lv_share_card);
		lvShareCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				ContactCardEntity item = cardList.get((int) id);
				if (item != null) {
					String name = UserUtils.getShareName(item.getNickname(), item.getRealname());
					String headImg = item.getHead_img();
					// An empty or null head image falls back to the card's avatar.
					if(StringUtil.isEmptyOrNull(headImg)){
						headImg = item.getAvatar();
					}
					ShareUtils.sharePersonage(
							getActivity(),
							item.getId(),
							name,
							item.getCompany(), 
							headImg);
				}

			}

		});
	}

}
