/*
 * Holds the views of one grid card and fills them from a ContactCardEntity. The photo falls back
 * from head_img to avatar and then to a default drawable. The name falls back from nickname to
 * realname, and position and company are shown as given.
 */
package com.elvinix.tagsay.ui.ecards;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.makes.card.ContactCardEntity;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

 /**
 * GridItemViewHolder.java
 * 热门名片item 布局ViewHolder
 */
public class GridItemViewHolder extends RecyclerView.ViewHolder {
	public ImageView vPhotoView;           // 头像
	public TextView vNameTextView;         // 名字称呼
	public TextView vTimeTextView;         // 时间
	public TextView vPositionTextView;     // 职位
	public TextView vCompanyTextView;      // 所在公司

	/**
	 * Subviews are looked up once here, so recycled holders only need bindData.
	 */
	public GridItemViewHolder(View itemView) {
		super(itemView);
		vPhotoView = (ImageView) itemView.findViewById(R.id.iv_photo);
		vNameTextView = (TextView) itemView.findViewById(R.id.tv_name);
		vTimeTextView = (TextView) itemView.findViewById(R.id.tv_time);
		vPositionTextView = (TextView) itemView.findViewById(R.id.tv_position);
		vCompanyTextView = (TextView) itemView.findViewById(R.id.tv_company);
	}

	public void bindData(ContactCardEntity entity) {
		String headImg = entity.getHead_img();
		if(StringUtil.isEmptyOrNull(headImg)){
			headImg = entity.getAvatar();
		}

		// When neither image field has a value, the view tag is cleared before ImageUtil is called
		// with the default drawable.
		if(StringUtil.isEmptyOrNull(headImg)){
			vPhotoView.setTag(null);
		}
		ImageUtil.setImageByUrl(vPhotoView, headImg, R.drawable.pic_photo_default_0301);

		// An empty nickname falls back to realname, which may itself be empty.
		String name = entity.getNickname();
		if(StringUtil.isEmptyOrNull(name)){
			name = entity.getRealname();
		}
		vNameTextView.setText(name);
		vPositionTextView.setText(entity.getPosition());
		vCompanyTextView.setText(entity.getCompany());
	}

}
