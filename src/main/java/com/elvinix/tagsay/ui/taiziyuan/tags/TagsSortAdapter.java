/*
 * Holds the tag list that a RecyclerView shows one row per tag, and lets MoveItemCallback reorder
 * it. onItemMove moves the entry in the list and tells the view, while the selection callbacks dim
 * and restore the row being dragged. The list handed to setData is the one reordered, so getData
 * and the caller both see the new order.
 */
package com.elvinix.tagsay.ui.taiziyuan.tags;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.article.tags.TagsEntity;
import com.elvinix.tagsay.ui.home.MoveItemCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签排序: 每个标签一格, 长按拖动换位置; getData 按当前顺序返回标签
 */
public class TagsSortAdapter extends RecyclerView.Adapter<TagsSortAdapter.TagViewHolder>
        implements MoveItemCallback.ItemTouchHelperListener {

    /**
     * Never null, because setData replaces null with an empty list. getItemCount and onItemMove
     * can therefore use it directly.
     */
    private List<TagsEntity> mData = new ArrayList<>();

    /**
     * Stores the given list itself and does not notify the view, so call notifyDataSetChanged
     * after setting.
     */
    public void setData(List<TagsEntity> data) {
        mData = data == null ? new ArrayList<TagsEntity>() : data;
    }

    public List<TagsEntity> getData() {
        return mData;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_tags_sort, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        holder.vNameTextView.setText(mData.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public boolean isCanDrag(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return true;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Positions outside the list are ignored instead of throwing.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= mData.size() || toPosition >= mData.size()) {
            return;
        }
        // 拖动的标签移到目标位置, 其余标签依次让位
        mData.add(toPosition, mData.remove(fromPosition));
        // Example: in [A, B, C, D], moving 0 to 2 removes A to get [B, C, D], then inserts it at
        // 2, giving [B, C, A, D]. notifyItemMoved animates that same single move.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onItemLongPress(int position) {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 拖动中的标签半透明
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setAlpha(0.6f);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Restores full opacity when the drag ends, since row views are recycled and would
        // otherwise stay dimmed.
        viewHolder.itemView.setAlpha(1f);
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView vNameTextView;

        TagViewHolder(View itemView) {
            super(itemView);
            vNameTextView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
