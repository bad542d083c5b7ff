/*
 * Builds a sectioned contact list on top of IndexCartContactsAdapter, where setDatas marks items
 * as type "2" and inserts two header entries of type "1". convertTitle renders the header rows and
 * convertName renders the item rows. In checkbox mode a tap toggles the item's selected flag,
 * capped at nine selected items. Otherwise a row tap asks for confirmation, then sends the item as
 * a card message and leaves the screen. Tapping the avatar always opens activityClass with the
 * item as a parcelable extra.
 */
package com.elvinix.tagsay.qrcodeshow.adapter;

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
import com.elvinix.tagsay.bean.SortCartModel;
import com.elvinix.tagsay.qrcodeshow.IndexCartContactsAdapter;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsaytool.dialog.CustomDialogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ImSelectCommonAdapter extends IndexCartContactsAdapter {

    /**
     * A sort-letter prefix that hides an entry's section title.
     */
    private String SORT_GONE = "@";
    private boolean isCheckBox;

    private Class activityClass;
    private String title1;
    private String title2;
    private BaseFragment fragment;

    public ImSelectCommonAdapter(Context context, BaseFragment fragment, boolean isCheckBox, Class activityClass,
                                 int layoutId, String title1, String title2) {
        // The title layout is fixed, while the item layout comes from the caller, so item views
        // such as tv_tag and tv_content may be absent.
        super(context, R.layout.layout_contact_title2_item, layoutId);
        this.isCheckBox = isCheckBox;
        this.activityClass = activityClass;
        this.title1 = title1;
        this.title2 = title2;
        this.fragment = fragment;
    }

    @Override
    public void convertTitle(ViewHolder holder, final SortCartModel item) {
        String strSort = item.getSortLetters();
        // The title is hidden when there are no sort letters, when there is no title text, or when
        // the sort letters start with "@".
        if (TextUtils.isEmpty(strSort)
                || TextUtils.isEmpty(item.getTitle())
                || strSort.startsWith(SORT_GONE)) {
            holder.getView(R.id.tv_contact_title).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_contact_title).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_contact_title, item.getTitle());
        }
    }

    @Override
    public void convertName(ViewHolder holder, final SortCartModel item) {
        TextView tvName = (TextView) holder.getView(R.id.tv_contact_name);
        tvName.setText(item.getTitle());

        holder.setImageByUrl(R.id.iv_contact_avatar, item.getImgUrl());
        // Null checks let item layouts that lack tv_tag or tv_content still bind without errors.
        if (holder.getView(R.id.tv_tag) != null) {
            holder.setText(R.id.tv_tag, item.getCardName());
        }

        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        if (tvContent != null) {
            if (TextUtils.isEmpty(item.getCongent())) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(View.VISIBLE);

                tvContent.setText(item.getCongent());
            }
        }

        holder.setOnClickListener(R.id.iv_contact_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.intentParcelable(getContext(), activityClass, "read_only_data", item);
            }
        });
        LogUtil.i("qqq", "getView: item.isSelect(): " + item.isSelect());
        CheckBox cbIsSelect = (CheckBox) holder.getView(R.id.cb_is_select);
        // The checkbox only shows, and selection only happens, when the adapter was built with
        // isCheckBox true.
        if (isCheckBox) {
            cbIsSelect.setVisibility(View.VISIBLE);
            cbIsSelect.setChecked(item.isSelect());

            View.OnClickListener onClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    onSelect(item);
                }
            };
            holder.setOnClickListener(R.id.cb_is_select, onClickListener);
            holder.setOnClickListener(R.id.ll_contact_item, onClickListener);
        } else {
            cbIsSelect.setVisibility(View.GONE);

            // Without checkboxes a row tap sends the contact rather than selecting it.
            holder.setOnClickListener(R.id.ll_contact_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialogUtils.builderAffirmDialog(fragment,
                            Assistant.getInstance().getString(R.string.text_qrcode_send_card_hint), new CustomDialogUtils.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, CustomDialogUtils.Result result, int which) {
                                    if (result == CustomDialogUtils.Result.Yes) {
                                        // After sending, the context is cast to Activity and
                                        // backed out of, so this mode needs the adapter to be
                                        // built with an Activity context.
                                        EaseCommonUtils.sendCardMessage(item);

                                        ((Activity) getContext()).onBackPressed();
                                    }
                                }
                            });
                }
            });
        }
    }


    private void onSelect(SortCartModel item) {
        // Unselecting is always allowed, but selecting only happens while fewer than nine are
        // selected, which keeps the count at nine at most.
        if (item.isSelect() || getSelectSize() < 9) { // 小于9个，不能多于9个，加上当前需要选择的，可能等于9个
            // 切换checked状态
            item.setIsSelect(!item.isSelect());
            notifyDataSetChanged(); // 刷新列表数据
        }
    }

    @Override
    public void setDatas(List<SortCartModel> mDatas) {
        // Items are read from a copy, but they are the same model objects, so setType("2") changes
        // the caller's items.
        List<SortCartModel> copyList = mDatas != null ? new ArrayList<>(mDatas) : new ArrayList<SortCartModel>();
        List<SortCartModel> mList = new ArrayList<>();
        String sortLetter = "";
        int i = 0;

        // 在开头和第一个非“*”分组前各加入一个title
        if (mDatas != null && mDatas.size() != 0) {
            // The first header always leads the list with sort letter "*".
            addTitleItem(mList, title1, "*");

            for (SortCartModel mData : copyList) {
                mData.setType("2");
                // Only the first sort letter is compared, and since sortLetter starts empty the
                // first item always counts as a new group, so every item needs non-empty sort
                // letters.
                if (!sortLetter.equals(String.valueOf(mData.getSortLetters().charAt(0)))) {
                    sortLetter = mData.getSortLetters().substring(0, 1);
                    if (!"*".equals(sortLetter)) {
                        // The counter i ensures that the second header is inserted only once,
                        // before the first item whose group is not "*". For example, sort letters
                        // "*a", "*b", "Bx" give title1, *a, *b, title2, Bx.
                        if (i == 0) {
                            addTitleItem(mList, title2, "A");
                            i++;
                        }
                    }
                }
                mList.add(mData);
            }

            // If every item is in the "*" group, the second header is appended after all items
            // instead.
            if (i == 0) {
                addTitleItem(mList, title2, "A");
                i++;
            }

            super.setmDatas(mList);

        } else {
            // Null or empty input yields an empty list with no headers at all.
            super.setmDatas(mList);
        }
    }

    /**
     * Builds a header row of type "1" carrying only a title and sort letters.
     */
    private void addTitleItem(List<SortCartModel> mList, String title1, String sortLetters) {
        SortCartModel sortModel1 = new SortCartModel();
        sortModel1.setType("1"); // title Type
        sortModel1.setTitle(title1);
        sortModel1.setSortLetters(sortLetters);
        mList.add(sortModel1);
    }
}
