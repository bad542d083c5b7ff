/*
 * Index-list adapter for the contact list that splits ordinary rows into extra view types and maps
 * an index letter to a list position. getItemViewType refines the base type 1 into
 * customer-service, unregistered and not-yet-friend rows, and getViewTypeCount grows to match.
 * Title rows show the nickname, and item rows are rendered by AdapterUtil.convertContact.
 */
package com.elvinix.tagsay.ui.contacts;

import android.app.Activity;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.IndexContactsAdapter;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.utils.AdapterUtil;
import com.elvinix.tagsay.utils.StringUtil;

public class ContactAdapter extends IndexContactsAdapter {

    public static final int ITEM_TYPE_OFFLINE = 2; //联系人(未注册)
    public static final int ITEM_TYPE_NO_FRIEDN = 3; //联系人(未加好友)
    public static final int ITEM_TYPE_KEFU = 4;//联系人(客服)

    Activity mActivity;

    public ContactAdapter(Activity context) {
        super(context, R.layout.layout_contact_title_item, R.layout.layout_item_contact_info);
        mActivity = context;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to be below this count, so the extra
        // types 2 to 4 must fit inside it.
        return super.getViewTypeCount() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Only rows the base reports as type 1 are refined, in this order: two fixed linkman uids
        // give KEFU, then an empty or zero linkman_uid gives OFFLINE, then an empty or zero
        // is_friend gives NO_FRIEDN. A linkman_uid of "0" is therefore OFFLINE whatever its
        // is_friend value.
        if (type == 1) {
            ContactEntity contactEntity = getItem(position);
            if (contactEntity != null) {
                if ("tagsaydebug_kefu".equals(contactEntity.getLinkman_uid())
                        || "tagsay_kefu".equals(contactEntity.getLinkman_uid())) {
                    type = ITEM_TYPE_KEFU;
                } else {
                    if (StringUtil.isEmptyOrZero(contactEntity.getLinkman_uid())) {
                        type = ITEM_TYPE_OFFLINE;
                    } else if (StringUtil.isEmptyOrZero(contactEntity.getIs_friend())) { //不是已成为好友的联系人
                        type = ITEM_TYPE_NO_FRIEDN;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public int getPositionForSection(int section) {
        // The scan finds the first row whose sort letters, uppercased, start with the section
        // character, and returns its index plus two. A first "B" row at data index 3 returns 5,
        // and no match returns -1. Empty sort letters would make charAt throw.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDatas.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i + 2;
            }
        }
        return -1;
    }

    @Override
    public void convertTitle(ViewHolder holder, ContactEntity item) {
        holder.setText(R.id.tv_contact_title, item.getNickname());
    }

    @Override
    public void convertItem(ViewHolder holder, ContactEntity item) {
        AdapterUtil.convertContact(holder, item);
    }
}
