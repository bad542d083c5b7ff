/*
 * Shows article entries as a checkable list and caps the selection at nine items, while the
 * selected flag itself lives on each SortCartModel. Tapping the avatar opens the article details
 * screen with the item passed as a parcelable extra. Tapping the checkbox or the row goes through
 * onSelect, which flips the flag and calls notifyDataSetChanged. That refresh recounts the flagged
 * items into selectSize and reports the count to the subclass through onSelectSiezChange.
 */
package com.elvinix.tagsay.qrcodeshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.SortCartModel;
import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ImSelectArticleAdapter extends CommonAdapter<SortCartModel> {

    /**
     * Number of selected items as of the last notifyDataSetChanged, so it can lag if flags are
     * changed without a refresh.
     */
    private int selectSize;

    public ImSelectArticleAdapter(Context context) {
        super(context, new int[]{R.layout.layout_cart_article_info_item});
    }

    @Override
    public void convert(ViewHolder helper, final SortCartModel item) {
        helper.setImageByUrl(R.id.iv_contact_avatar, item.getImgUrl());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getCongent());

        CheckBox cbIsSelect = (CheckBox) helper.getView(R.id.cb_is_select);
        cbIsSelect.setChecked(item.isSelect());
        helper.setOnClickListener(R.id.iv_contact_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.intentParcelable(getContext(), SortArticleDetailsActivity.class,
                        "read_only_data", item);
            }
        });

        // The checkbox and the whole row share one listener so that both toggle the same item in
        // the same way.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                onSelect(item);
            }
        };
        helper.setOnClickListener(R.id.cb_is_select, onClickListener);
        helper.setOnClickListener(R.id.ll_contact_item, onClickListener);
    }

    private void onSelect(SortCartModel item) {
        // A selected item can always be unselected, but an unselected one is only selected while
        // fewer than nine are selected, so with nine already selected a tap on a new row does
        // nothing.
        if (item.isSelect() || getSelectSize() < 9) { // 小于9个，不能多于9个，加上当前需要选择的，可能等于9个
            // 切换checked状态
            item.setIsSelect(!item.isSelect());
            notifyDataSetChanged(); // 刷新列表数据
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (getCount() > 0) {
            int siez = 0;
            // Counts over a copy of the data list rather than iterating getDatas() directly.
            List<SortCartModel> list = new ArrayList<SortCartModel>(getDatas());
            for (SortCartModel model : list) {
                if (model.isSelect()) {
                    siez++;
                }
            }
            selectSize = siez;
        } else {
            selectSize = 0;
        }

        // Fires on every refresh, including ones not caused by a tap, even when the count has not
        // changed.
        onSelectSiezChange(getSelectSize());
    }

    public int getSelectSize() {
        return selectSize;
    }

    public abstract void onSelectSiezChange(int count);
}
