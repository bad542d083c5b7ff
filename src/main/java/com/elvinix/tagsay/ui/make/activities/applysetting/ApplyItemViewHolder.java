/*
 * Holds one field row of the sign-up list. It looks up the label, delete and checkbox views, shows
 * the item's label (with an icon for text items), and animates the row on add and remove.
 * ApplyAdapter sets mIsCanDrag on each bind and calls onItemSelected and onItemClear around a
 * drag; these toggle the row's highlight and mIsDraging.
 */
package com.elvinix.tagsay.ui.make.activities.applysetting;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.model.applymodel.ApplyItem;
import com.elvinix.tagsay.data.model.applymodel.CheckboxItem;
import com.elvinix.tagsay.data.model.applymodel.RadioItem;
import com.elvinix.tagsay.data.model.applymodel.TextItem;
import com.elvinix.tagsay.data.model.applymodel.TextareaItem;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

/**
 * @fileName com.elvinix.tagsay.ui.make.activities.applysetting
 */
public class ApplyItemViewHolder extends AnimateViewHolder {
    public ApplyItemViewHolder(View itemView) {
        super(itemView);
        // Stays null in layouts without a delete view; the adapter checks for that before
        // attaching a listener.
        vDelView = itemView.findViewById(R.id.iv_del);
        View vName = itemView.findViewById(R.id.tv_name);
        // The label and checkbox are looked up by id and stay null when the inflated layout lacks
        // them.
        if (vName != null) {
            vNameView = (TextView) vName;
        }
        View vCheckbox = itemView.findViewById(R.id.cb_name);
        if (vCheckbox != null) {
            vCheckBox = (CheckBox) vCheckbox;
        }
    }

    public void bindData(ApplyItem item) {
        if (item != null) {

            if (item instanceof TextItem) {
                // Text items also get a leading icon: a user icon for "姓名", a phone icon for "手机",
                // and a generic one for any other text.
                vNameView.setText(((TextItem) item).getText());

                if ("姓名".equals(((TextItem) item).getText())) {
                    vNameView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.icon_user_grey, 0, 0, 0);
                } else if ("手机".equals(((TextItem) item).getText())) {
                    vNameView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.icon_phone_grey, 0, 0, 0);
                } else {
                    vNameView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.icon_designation_grey, 0, 0, 0);
                }

            } else if (item instanceof TextareaItem) {
                // The other types show the value of their own title getter, and no icon is set
                // here.
                vNameView.setText(((TextareaItem) item).getTextarea());
            } else if (item instanceof RadioItem) {
                vNameView.setText(((RadioItem) item).getRadio());
            } else if (item instanceof CheckboxItem) {
                vNameView.setText(((CheckboxItem) item).getCheckbox());
            }
        }
    }

    @Override
    public void animateRemoveImpl(final ViewPropertyAnimatorListener listener) {
        // Uses the same slide-up and fade as the header row: 30% of the height over 300 ms.
        ViewCompat.animate(itemView)
                .translationY(-itemView.getHeight() * 0.3f)
                .alpha(0)
                .setDuration(300)
                .setListener(listener)
                .start();
    }

    @Override
    public void preAnimateAddImpl() {
        // The start state for an add animation matches the end state of a removal.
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

    /**
     * True between onItemSelected and onItemClear.
     */
    public boolean mIsDraging = false;
    /**
     * Reset by the adapter on every bind and read by its isCanDrag.
     */
    public boolean mIsCanDrag = true;

    public void onItemSelected() {
        // Light grey highlight while the row is being dragged or swiped.
        itemView.setBackgroundColor(Color.parseColor("#eeeeee"));
        mIsDraging = true;
    }

    public void onItemClear() {
        // Sets the background back to white when the interaction ends.
        itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        mIsDraging = false;
    }

    public View vDelView;
    public TextView vNameView;
    public CheckBox vCheckBox;

}
