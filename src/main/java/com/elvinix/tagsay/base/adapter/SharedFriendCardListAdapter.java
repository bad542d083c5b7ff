/*
 * Binds each ContactCardEntity in a list to one row of a single item layout. The CommonAdapter
 * base calls convert once per row, passing a ViewHolder for that row. convert fills in the name,
 * company, job and card-name text, shows or hides the divider between the two names, and shows
 * either the avatar from its URL or a default drawable.
 */
package com.elvinix.tagsay.base.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.makes.card.ContactCardEntity;

import java.util.List;

public class SharedFriendCardListAdapter extends CommonAdapter<ContactCardEntity> {

    /**
     * Kept as an Activity so convert can read the default avatar drawable from its resources.
     */
    private Activity activity;

    public SharedFriendCardListAdapter(Activity context, List<ContactCardEntity> mDatas, int itemLayoutId) {
        // A one-element array, so every row uses the one layout id passed in.
        super(context, mDatas, new int[]{itemLayoutId});
        this.activity=context;
    }

    @Override
    public void convert(ViewHolder helper, ContactCardEntity item) {
        helper.setText(R.id.tv_card_realname, item.getRealname());
        helper.setText(R.id.tv_card_nickname, item.getNickname());
        if(!TextUtils.isEmpty(item.getRealname())){
            helper.setText(R.id.tv_card_realname, item.getRealname());
        }
        if(!TextUtils.isEmpty(item.getNickname())){
            helper.setText(R.id.tv_card_nickname, item.getNickname());
        }
        ImageView ivLine = helper.getView(R.id.iv_card_name_line);
        // The divider shows only when both names are non-empty; with a real name and an empty
        // nickname it is GONE. Both branches set visibility, because a reused row may still hold
        // the previous item's state.
        if(!TextUtils.isEmpty(item.getRealname()) && !TextUtils.isEmpty(item.getNickname())){
            ivLine.setVisibility(View.VISIBLE);
        }else {
            ivLine.setVisibility(View.GONE);
        }
        ImageView ivAvatar = helper.getView(R.id.iv_card_avatar);
        if (!TextUtils.isEmpty(item.getHead_img())) {
            helper.setImageByUrlAndRoundCorner(R.id.iv_card_avatar, item.getHead_img());
        } else {
            ivAvatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic_photo_default_personal));
        }

        helper.setText(R.id.tv_card_company, item.getCompany());
        helper.setText(R.id.tv_card_job, item.getPosition());
        helper.setText(R.id.tv_cardname, item.getCard_name());
    }
}
