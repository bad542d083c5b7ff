package com.elvinix.tagsay.ui.make.activities.applysetting;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

/**
 * 报名设置底部: the "add an item" row. The whole row takes the click, which the adapter sets.
 */
public class ApplyFooterViewHolder extends AnimateViewHolder {

    public ApplyFooterViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Removal slides up by 30% of the height while fading over 300 ms, like the other rows.
     */
    @Override
    public void animateRemoveImpl(final ViewPropertyAnimatorListener listener) {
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
    public void animateAddImpl(final ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(itemView)
                .translationY(0)
                .alpha(1)
                .setDuration(300)
                .setListener(listener)
                .start();
    }
}
