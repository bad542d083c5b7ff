/*
 * Holds the home header bar row, whose content group carries an edit icon and a completion text.
 * popContentBarView detaches that group from the row so it can be shown elsewhere, and
 * recoverContentBar puts it back. refresh switches between the icon and the text. The animate
 * overrides slide and fade the whole row when it is added or removed.
 */
package com.elvinix.tagsay.ui.home;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinix.tagsay.R;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public class HomeHeaderBarViewHolder extends AnimateViewHolder {
	public ViewGroup vContentViewGroup;
	public ImageView vEditImageView;
	public TextView vCompleteTextView;

	public HomeHeaderBarViewHolder(View itemView) {
		super(itemView);
		vContentViewGroup=(ViewGroup)itemView.findViewById(R.id.ly_content);
		vCompleteTextView=(TextView)itemView.findViewById(R.id.tv_edit);
		vEditImageView=(ImageView)itemView.findViewById(R.id.iv_edit);
		
	}

	/**
	 * The group is returned even when itemView is not a ViewGroup; the caller is expected to hand
	 * it back through recoverContentBar.
	 */
	public View popContentBarView() {
		if (itemView instanceof  ViewGroup) {
			ViewGroup vItem = (ViewGroup) itemView;
			vItem.removeView(vContentViewGroup);
		}
		return vContentViewGroup;
	}
	public void recoverContentBar(){
		// Re-adds the group only when it has no parent, so repeat calls do nothing; it is appended
		// after the row's other children.
		if (vContentViewGroup.getParent() == null && itemView instanceof ViewGroup) {
			ViewGroup vItem = (ViewGroup) itemView;
			vItem.addView(vContentViewGroup);
		}
		
	}
	private void showEditIv(){
		if(vCompleteTextView!=null) vCompleteTextView.setVisibility(View.GONE);
		if(vEditImageView!=null) vEditImageView.setVisibility(View.VISIBLE);
	}
	private void showEditTv(){
		if(vCompleteTextView!=null) vCompleteTextView.setVisibility(View.VISIBLE);
		if(vEditImageView!=null) vEditImageView.setVisibility(View.GONE);
	}

	/**
	 * Edit mode shows the completion text; otherwise the edit icon is shown.
	 */
	public void refresh(boolean isEdit) {
		if(isEdit){
			showEditTv();
		}else{
			showEditIv();
		}
	}
	
	@Override
	public void animateRemoveImpl(ViewPropertyAnimatorListener listener) {
		// Removal slides the row up by 30% of its height while fading out over 300 ms; for a 200
		// px row that is -60 px. preAnimateAddImpl sets the same offset and alpha 0, and
		// animateAddImpl reverses them.
		ViewCompat.animate(itemView)
		.translationY(-itemView.getHeight() * 0.3f)
		.alpha(0)
		.setDuration(300)
		.setListener(listener)
		.start();
	}
	@Override
	public void preAnimateAddImpl() {
		ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.3f);
		ViewCompat.setAlpha(itemView, 0);
		
	}
	@Override
	public void animateAddImpl(ViewPropertyAnimatorListener listener) {
		ViewCompat.animate(itemView)
		.translationY(0)
		.alpha(1)
		.setDuration(300)
		.setListener(listener)
		.start();
		
	}

}
