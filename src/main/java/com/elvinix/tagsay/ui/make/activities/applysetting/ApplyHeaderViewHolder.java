/*
 * Holds the header row of the sign-up list: the clickable deadline area and its text, which
 * ApplyAdapter fills and wires to the date-time picker. It also defines the row's add and remove
 * animations.
 */
package com.elvinix.tagsay.ui.make.activities.applysetting;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.widget.TextView;

import com.elvinix.tagsay.R;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

/**
 * 报名设置头部
 */
public class ApplyHeaderViewHolder extends AnimateViewHolder {

    public ApplyHeaderViewHolder(View itemView) {
        super(itemView);
        vDeadlineView = itemView.findViewById(R.id.rl_activity_deadline);
        vDeadlineTextView = (TextView) itemView.findViewById(R.id.tx_activity_deadline);
    }

    @Override
    public void animateRemoveImpl(final ViewPropertyAnimatorListener listener) {
        // Removal slides the row up by 30% of its height while fading it out over 300 ms; the
        // listener reports the end of the animation.
        ViewCompat.animate(itemView)
                .translationY(-itemView.getHeight() * 0.3f)
                .alpha(0)
                .setDuration(300)
                .setListener(listener)
                .start();
    }

    @Override
    public void preAnimateAddImpl() {
        // Places the row at the same raised, invisible point where removal ends, so animateAddImpl
        // can slide it back.
        ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.3f);
        ViewCompat.setAlpha(itemView, 0);
    }

    @Override
    public void animateAddImpl(final ViewPropertyAnimatorListener listener) {
        // Brings the row back to its resting place and full opacity over 300 ms.
        ViewCompat.animate(itemView)
                .translationY(0)
                .alpha(1)
                .setDuration(300)
                .setListener(listener)
                .start();
    }

    public View vDeadlineView;
    public TextView vDeadlineTextView;
}
