package com.elvinix.tagsay.ui.home;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.manager.nav.NavManager;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

/**
 * Holder of one card of the home grid, and of the add card after the last one, which has no icon,
 * title or delete button.
 */
public class HomeItemViewHolder extends AnimateViewHolder {
    public CardView vCardView;
    public ImageView vIconImageView;
    public TextView vTitleTextView;
    public ImageView vDelImageView;

    /**
     * The adapter clears this for the add card, which never moves.
     */
    public boolean isCanDrag = true;
    public boolean mIsDraging = false;

    public HomeItemViewHolder(View itemView) {
        super(itemView);
        vCardView = (CardView) itemView.findViewById(R.id.card_view);
        vIconImageView = (ImageView) itemView.findViewById(R.id.iv_img);
        vTitleTextView = (TextView) itemView.findViewById(R.id.tv_title);
        vDelImageView = (ImageView) itemView.findViewById(R.id.iv_del);
    }

    public void bindData(NavEntity item) {
        vIconImageView.setImageResource(NavManager.getIcon(item));
        vTitleTextView.setText(item.getTitle());
    }

    /**
     * A grey card marks the one being dragged, and onItemClear restores white.
     */
    public void onItemSelected() {
        vCardView.setCardBackgroundColor(Color.parseColor("#eeeeee"));
        mIsDraging = true;
    }

    public void onItemClear() {
        vCardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
        mIsDraging = false;
    }

    @Override
    public void animateRemoveImpl(ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(itemView)
                .scaleX(0)
                .scaleY(0)
                .alpha(0)
                .setDuration(300)
                .setListener(listener)
                .start();
    }

    @Override
    public void preAnimateAddImpl() {
        ViewCompat.setScaleX(itemView, 0);
        ViewCompat.setScaleY(itemView, 0);
        ViewCompat.setAlpha(itemView, 0);
    }

    @Override
    public void animateAddImpl(ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(itemView)
                .scaleX(1)
                .scaleY(1)
                .alpha(1)
                .setDuration(300)
                .setListener(listener)
                .start();
    }
}
