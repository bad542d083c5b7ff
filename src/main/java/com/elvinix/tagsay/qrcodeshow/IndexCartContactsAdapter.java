/*
 * Turns a sorted list of SortCartModel rows into an indexed list with a header row before each run
 * of rows that share a first sort letter. setDatas marks headers with type "1" and data rows with
 * type "2". getItemViewType and getItemViewLayout read that mark, and getView uses it to pick the
 * layout and call the subclass's convertTitle or convertName. The SectionIndexer methods map
 * between a character code and list positions by looking at each row's first sort letter.
 * notifyDataSetChanged recounts the selected rows and reports the count through
 * onSelectSiezChange.
 */
package com.elvinix.tagsay.qrcodeshow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.bean.SortCartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 带索引的adapter
 */
public abstract class IndexCartContactsAdapter extends CommonAdapter<SortCartModel> implements SectionIndexer {

    //用于区分渲染视图（头部，数据，...）
    private static final int TYPE_TITLE = 1;
    /**
     * View type for data rows; getItemViewType returns it for rows whose type string is "2".
     */
    private static final int TYPE_NAME = 2;
    /**
     * Reported by getViewTypeCount as the number of view types.
     */
    private static final int TYPE_COUNT = 3;
    /**
     * Count of rows whose isSelect() is true; notifyDataSetChanged recomputes it each time it
     * runs.
     */
    private int selectSize;

    private int itemTitleLayoutId;
    private int itemNameLayoutId;

    /**
     * Only the name layout is passed to the base adapter with an empty list. The title layout is
     * kept here and chosen per row in getItemViewLayout.
     */
    public IndexCartContactsAdapter(Context context, int itemTitleLayoutId, int itemNameLayoutId) {
        super(context, new ArrayList(), new int[]{
                itemNameLayoutId
        });
        this.itemTitleLayoutId = itemTitleLayoutId;
        this.itemNameLayoutId = itemNameLayoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built from the layout getItemViewLayout picks for this row, so header rows
        // and name rows inflate different layouts.
        final ViewHolder viewHolder = getViewHolder(position, convertView, parent);
        int currentType = getItemViewType(position);
        // Rows typed neither "1" nor "2" get neither callback, and their holder is returned
        // unbound.
        if (currentType == TYPE_TITLE) {
            convertTitle(viewHolder, getItem(position));
        } else if (currentType == TYPE_NAME) {
            convertName(viewHolder, getItem(position));
        }
        return viewHolder.getConvertView();
    }

    /**
     * Left empty because getView calls convertTitle or convertName itself instead.
     */
    @Override
    public void convert(ViewHolder helper, SortCartModel item) {
    }

    public abstract void convertName(ViewHolder helper, SortCartModel item);

    public abstract void convertTitle(ViewHolder helper, SortCartModel item);

    public Object[] getSections() {
        return null;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose upper-cased first sort letter equals the
        // section code, or -1 if none does. For example, section 66 ('B') over rows [B-header,
        // Bob] returns 0, the header. Every row needs a non-empty sort letter string, or charAt(0)
        // throws.
        for (int i = 0; i < getCount(); i++) {
            //这里获取一个首字母即可
            String sortStr = mDatas.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    protected ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, getItemViewLayout(position), position);
    }

    /**
     * 一共有几种类型
     */
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * type指ViewType
     */
    public int getItemViewType(int position) {
        // Maps the type string to a view type: "2" gives TYPE_NAME, "1" gives TYPE_TITLE, and
        // anything else gives 100.
        return "2".equals(mDatas.get(position).getType()) ? TYPE_NAME : "1".equals(mDatas.get(position).getType()) ? TYPE_TITLE : 100;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character's code as it is, without upper-casing, so a row sorted under
        // 'a' gives 97.
        return mDatas.get(position).getSortLetters().charAt(0);
    }

    @Override
    public void setDatas(List<SortCartModel> mDatas) {
        // Iterates over a copy of the caller's list, but the models themselves are shared, and
        // setType("2") changes the caller's objects.
        List<SortCartModel> copyList = new ArrayList<>(mDatas);
        List<SortCartModel> mList = new ArrayList<>();
        String sortLetter = "";
        for (SortCartModel mData : copyList) {
            mData.setType("2");
            // A header is inserted whenever the first letter differs from the previous row's. This
            // comparison is case-sensitive and assumes the input is sorted: letters A, A, B give
            // [A-header, A, A, B-header, B], while A, B, A give three headers.
            if (!sortLetter.equals(String.valueOf(mData.getSortLetters().charAt(0)))) {
                // Same one-character string that the comparison above used.
                sortLetter = mData.getSortLetters().substring(0, 1);
                SortCartModel sortModel = new SortCartModel();
                sortModel.setType("1");
                sortModel.setTitle(sortLetter);
                sortModel.setSortLetters(sortLetter);
                mList.add(sortModel);
            }
            mList.add(mData);
        }
        // Stores the expanded list with its headers, so positions and getCount() include the
        // header rows.
        super.setDatas(mList);
    }

    /**
     * When isAddHead is false, every row is typed "2" and no headers are inserted, so
     * getPositionForSection finds the first data row of a letter.
     */
    public void setDatas(List<SortCartModel> mDatas, boolean isAddHead) {
        if (isAddHead) {
            this.setDatas(mDatas);
        } else {
            List<SortCartModel> copyList = new ArrayList<>(mDatas);
            List<SortCartModel> mList = new ArrayList<>();
            for (SortCartModel mData : copyList) {
                mData.setType("2");
                mList.add(mData);
            }
            super.setDatas(mList);
        }

    }

    /**
     * Stores the list as given, with no header insertion and no type reset, so the rows must
     * already carry "1" or "2".
     */
    protected void setmDatas(List<SortCartModel> mDatas) {
        super.setDatas(mDatas);
    }

    public int getItemViewLayout(int position) {
        // Rows with an unknown type get layout id 0.
        return "1".equals(mDatas.get(position).getType()) ? this.itemTitleLayoutId : "2".equals(mDatas.get(position).getType()) ? this.itemNameLayoutId : 0;
    }

    public int getSelectSize() {
        return selectSize;
    }

    /**
     * A value set here lasts only until the next notifyDataSetChanged recount.
     */
    public void setSelectSize(int selectSize) {
        this.selectSize = selectSize;
    }


    @Override
    public void notifyDataSetChanged() {
        // The recount runs after the base notification and walks a copy of getDatas(), so header
        // rows count too if their isSelect() is true.
        super.notifyDataSetChanged();
        if (getCount() > 0) {
            int siez = 0;
            List<SortCartModel> list = new ArrayList<>(getDatas());
            for (SortCartModel model : list) {
                if (model.isSelect()) {
                    siez++;
                }
            }
            selectSize = siez;
        } else {
            selectSize = 0;
        }
        // The callback fires on every notification, including with 0 when the list is empty.
        onSelectSiezChange(getSelectSize());
    }

    public abstract void onSelectSiezChange(int siez);
}
