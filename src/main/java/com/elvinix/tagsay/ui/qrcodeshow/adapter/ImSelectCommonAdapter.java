/*
 * Specializes the indexed contact adapter for picking contacts. Title rows use
 * layout_contact_title2_item, and name rows show an avatar, a title, a card name and optional
 * content. In checkbox mode, tapping a row or its box toggles selection, up to nine rows.
 * Otherwise, tapping asks for confirmation, then sends the row as a card message and backs out of
 * the activity. setDatas is overridden to pass lists through without inserting titles.
 */
package com.elvinix.tagsay.ui.qrcodeshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.SortCartModel;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.ui.qrcodeshow.IndexCartContactsAdapter;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsaytool.dialog.CustomDialogUtils;

import java.util.List;

public abstract class ImSelectCommonAdapter extends IndexCartContactsAdapter{

    private boolean isCheckBox;
    /**
     * Title rows whose sort letters start with this prefix get their header hidden.
     */
    private String SORT_GONE = "@";
    private BaseFragment fragment;

    public ImSelectCommonAdapter(Context context,BaseFragment fragment, boolean isCheckBox, int itemNameLayoutId) {
        super(context, R.layout.layout_contact_title2_item, itemNameLayoutId);
        this.isCheckBox = isCheckBox;
        this.fragment = fragment;
    }

    @Override
    public void convertTitle(ViewHolder helper, SortCartModel item) {
        String strSort = item.getSortLetters();
        // The header is hidden when the sort letters or the title are empty, or when the sort
        // letters start with "@".
        if(TextUtils.isEmpty(strSort) || TextUtils.isEmpty(item.getTitle()) || strSort.startsWith(SORT_GONE)){
            helper.getView(R.id.tv_contact_title).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_contact_title).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_contact_title, item.getTitle());
        }
    }

    @Override
    public void convertName(ViewHolder helper, final SortCartModel item) {
        TextView tvContactName = helper.getView(R.id.tv_contact_name);
        tvContactName.setText(item.getTitle());
        helper.setImageByUrl(R.id.iv_contact_avatar, item.getImgUrl(), R.drawable.pic_photo_default_personal);
        // tv_tag and tv_content are looked up and null-checked, so a name layout passed in without
        // them still binds.
        if(helper.getView(R.id.tv_tag) != null){
            helper.setText(R.id.tv_tag,item.getCardName());
        }
        TextView tvContent = helper.getView(R.id.tv_content);
        if(tvContent != null){
            if(TextUtils.isEmpty(item.getCongent())){
                tvContent.setVisibility(View.GONE);
            }else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(item.getCongent());
            }
        }
        // Tapping the avatar opens the card detail screen for the row's qrCodeId.
        helper.setOnClickListener(R.id.iv_contact_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardDetailActivity.startActivity(getContext(),item.getQrCodeId());
            }
        });
        LogUtil.i("qqq","getView: item.isSelect(): " + item.isSelect());
        final CheckBox cbIsSelect = helper.getView(R.id.cb_is_select);
        if(isCheckBox){
            cbIsSelect.setVisibility(View.VISIBLE);
            // The checked state is set from the model on every bind, because recycled views keep
            // the previous row's state.
            cbIsSelect.setChecked(item.isSelect());
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelect(item);
                }
            };
            // The checkbox and the whole row share one listener, so either tap toggles the same
            // model.
            helper.setOnClickListener(R.id.cb_is_select, listener);
            helper.setOnClickListener(R.id.ll_contact_item, listener);
        } else {
            cbIsSelect.setVisibility(View.GONE);
            helper.setOnClickListener(R.id.ll_contact_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialogUtils.builderAffirmDialog(fragment, Assistant.getInstance().getString(R.string.text_qrcode_send_card_hint), new CustomDialogUtils.OnClickListener() {
                        @Override
                        public boolean onClick(DialogInterface dialog, CustomDialogUtils.Result result, int which) {
                            // Only a Yes answer sends the card, after which the adapter's context
                            // is cast to Activity to go back. That cast needs the adapter to have
                            // been created with an Activity context.
                            if(result == CustomDialogUtils.Result.Yes) {
                                EaseCommonUtils.sendCardMessage(item);
                                ((Activity)getContext()).onBackPressed();
                            }
                            return true;
                        }
                    });
                }
            });
        }

    }

    private void onSelect(SortCartModel item) {
        // Checking is only allowed while fewer than 9 rows are selected. Unchecking is always
        // allowed.
        if(item.isSelect() || getSelectSize() < 9){
            item.setIsSelect(!item.isSelect());
        }
        // Runs even when the limit blocks the toggle. notifyDataSetChanged recounts selectSize and
        // calls onSelectSiezChange. For example, with 9 rows selected, a tap on an unselected row
        // leaves it unchanged, and a tap on a selected one clears it and drops the count to 8.
        notifyDataSetChanged();
    }


    @Override
    public void setDatas(List<SortCartModel> mDatas) {
        // Passes the list through without title rows and without setting types, so items must
        // already carry "1" or "2" to get a layout. Because the base setDatas(list, true) calls
        // this override, it adds no titles in this subclass either.
        super.setmDatas(mDatas);
    }
}
