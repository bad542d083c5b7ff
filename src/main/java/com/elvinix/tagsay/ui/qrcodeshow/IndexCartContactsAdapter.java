/*
 * Shows a list of SortCartModel rows grouped under letter header rows, with SectionIndexer lookups
 * for a ListView. setDatas puts a title model of type "1" before each run of items that share a
 * first sort letter, and marks every item as type "2". getItemViewType and getItemViewLayout read
 * that type string to pick the row layout, and getView hands each row to the matching abstract
 * convertTitle or convertName. Each notifyDataSetChanged counts the selected rows into selectSize
 * and reports the count through onSelectSiezChange.
 */
package com.elvinix.tagsay.ui.qrcodeshow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.SortCartModel;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexCartContactsAdapter extends CommonAdapter<SortCartModel> implements SectionIndexer {

    /**
     * View type codes returned by getItemViewType. TYPE_COUNT is the count that getViewTypeCount
     * reports to the list.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_NAME = 2;
    private static final int TYPE_COUNT = 3;
    private int itemTitleLayoutId;
    private int itemNameLayoutId;
    /**
     * Number of rows whose isSelect() is true. notifyDataSetChanged recomputes it, so a value set
     * through setSelectSize only lasts until the next notify.
     */
    private int selectSize;

    public IndexCartContactsAdapter(Context context, int itemTitleLayoutId, int itemNameLayoutId) {
        // The base adapter starts with an empty list and is given only the name layout.
        // getViewHolder picks the real layout for each row.
        super(context, new ArrayList<SortCartModel>(), new int[]{itemNameLayoutId});
        this.itemTitleLayoutId = itemTitleLayoutId;
        this.itemNameLayoutId = itemNameLayoutId;
    }

    /**
     * Left empty because getView sends each row to convertTitle or convertName.
     */
    @Override
    public void convert(ViewHolder helper, SortCartModel item) {

    }

    public abstract void convertTitle(ViewHolder helper, SortCartModel item);

    public abstract void convertName(ViewHolder helper, SortCartModel item);

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection( int section) {
        // Scans in order and returns the first row whose upper-cased first sort letter equals the
        // section's char code. For example, section 66 ('B') matches the title row "B". Returns -1
        // when no row matches. Every row needs a non-empty sort letter string.
        for (int i = 0; i < getCount(); i++) {
            String sortStr =mDatas.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built from the layout for this row's type, so a recycled view keeps
        // matching the row kind.
        ViewHolder viewHolder = getViewHolder(position, convertView, parent);
        int currentType = getItemViewType(position);
        if (currentType == TYPE_TITLE) {
            convertTitle(viewHolder, getItem(position));
        }
        if (currentType == TYPE_NAME) {
            convertName(viewHolder, getItem(position));
        }
        return viewHolder.getConvertView();
    }

    @Override
    protected ViewHolder getViewHolder(int position, View convertView, ViewGroup parent){
        return ViewHolder.get(mContext, convertView, parent, getItemViewLayout(position), position);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Type "2" means a name row and "1" means a title row. Any other value gives 100.
        if("2".equals(mDatas.get(position).getType())){
            return TYPE_NAME;
        } else if("1".equals(mDatas.get(position).getType())){
            return TYPE_TITLE;
        } else {
            return 100;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the first sort letter, taken here without upper-casing.
        return mDatas.get(position).getSortLetters().charAt(0);
    }

    @Override
    public void setDatas(List<SortCartModel> mDatas) {
        // Iterates a copy of the caller's list, but the item objects are shared and get their type
        // set to "2" in place.
        List<SortCartModel> mListCopy = new ArrayList<>(mDatas);
        List<SortCartModel> mList = new ArrayList<>();
        String sortLetter = "";
        for(SortCartModel data: mListCopy){
            data.setType("2");
            // Only consecutive runs are grouped. For example, "Amy", "Ann", "Bob" gives [A, Amy,
            // Ann, B, Bob], while an unsorted list gives repeated headers. The comparison is
            // case-sensitive.
            if(!sortLetter.equals(String.valueOf(data.getSortLetters().charAt(0)))){
                sortLetter = data.getSortLetters().substring(0, 1);
                SortCartModel titleModel = new SortCartModel();
                titleModel.setType("1");
                titleModel.setTitle(sortLetter);
                titleModel.setSortLetters(sortLetter);
                mList.add(titleModel);
            }
            mList.add(data);
        }
        super.setDatas(mList);
    }

    /**
     * When isAddHead is true, this calls setDatas(List), which a subclass may override. When it is
     * false, every item becomes a name row and no titles are added.
     */
    public void setDatas(List<SortCartModel> mDatas, boolean isAddHead) {
        //设置带标题的adpter
        if (isAddHead) {
            setDatas(mDatas);
        } else {
            //不设置标题处理
            List<SortCartModel> mListCopy = new ArrayList<>(mDatas);
            List<SortCartModel> mList = new ArrayList<>();
            for (SortCartModel data : mListCopy) {
                data.setType("2");
                mList.add(data);
            }
            super.setDatas(mList);
        }
    }

    /**
     * Hands the list straight to the base adapter. No titles are inserted and the items keep
     * whatever type they already had.
     */
    protected void setmDatas(List<SortCartModel> mDatas){
        super.setDatas(mDatas);
    }

    /**
     * Returns 0 when the row's type is neither "1" nor "2".
     */
    public int getItemViewLayout(int position){
        if("1".equals(mDatas.get(position).getType())){
            return itemTitleLayoutId;
        } else if("2".equals(mDatas.get(position).getType())){
            return itemNameLayoutId;
        }
        return 0;
    }

    public int getSelectSize() {
        return selectSize;
    }

    public void setSelectSize(int selectSize) {
        this.selectSize = selectSize;
    }

    /**
     * After the base notify, this counts selected rows over a copy of the data, title rows
     * included. The callback fires on every notify, even when the count has not changed.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int siez = 0;
        if(getCount() > 0){
            List<SortCartModel> list = new ArrayList<>(getDatas());
            for(SortCartModel model: list){
                if(model.isSelect()){
                    siez++;
                }
            }
            selectSize = siez;
        } else {
            selectSize = 0;
        }
        onSelectSiezChange(getSelectSize());
    }

    public abstract void onSelectSiezChange(int siez);
}
