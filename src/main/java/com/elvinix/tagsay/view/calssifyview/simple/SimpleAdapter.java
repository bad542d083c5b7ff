/*
 * Holds the groups as a list of lists and serves them through two inner RecyclerView adapters.
 * MainAdapter shows one item per group, and SubAdapter shows the items of the group it was last
 * opened on. Both build their holders with the same onCreateViewHolder, and both bind by passing
 * this object to the holder's CanMergeView. Drag moves, merges and drag-outs change mData in place
 * through the inner adapters, which then notify their lists; a merge records where the target
 * group ends up so that onMergedEnd can report it. Changes made from outside need the notify
 * methods, which reach the main list, or notifySubDataSetChanged for the folder.
 */
package com.elvinix.tagsay.view.calssifyview.simple;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elvinix.tagsay.view.calssifyview.adapter.BaseMainAdapter;
import com.elvinix.tagsay.view.calssifyview.adapter.BaseSubAdapter;
import com.elvinix.tagsay.view.calssifyview.simple.widget.CanMergeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a ClassifyView as a list of groups, each a list of items; a group of more than one item
 * is a folder. It makes the main and the folder adapter from one view holder type: each holder's
 * CanMergeView shows the item pictures that getView makes. Subclasses answer the drag questions
 * (canMove, canMerge, ...) and hear of clicks, merges and items leaving a folder.
 */
public abstract class SimpleAdapter<T, VH extends SimpleAdapter.ViewHolder> implements BaseSimpleAdapter {

    /**
     * The outer index is the main position. The inner lists are changed in place by merges, moves
     * and drag-outs, so every list must allow add and remove.
     */
    protected List<List<T>> mData;
    private final MainAdapter mMainAdapter = new MainAdapter();
    private final SubAdapter mSubAdapter = new SubAdapter();
    /**
     * Position of the target group after the last merge, read by MainAdapter.onMergedEnd.
     */
    private int mMergedPosition;

    public SimpleAdapter(List<List<T>> data) {
        mData = data;
    }

    /**
     * Replaces the list without notifying anyone; call notifyDataSetChanged afterwards.
     */
    public void setData(List<List<T>> data) {
        mData = data;
    }

    @Override
    public BaseMainAdapter getMainAdapter() {
        return mMainAdapter;
    }

    @Override
    public BaseSubAdapter getSubAdapter() {
        return mSubAdapter;
    }

    @Override
    public boolean isShareViewPool() {
        // Both lists create holders through the same onCreateViewHolder, so one pool can serve
        // them.
        return true;
    }

    /**
     * Notifies the main list only; an open folder needs notifySubDataSetChanged.
     */
    public void notifyDataSetChanged() {
        mMainAdapter.notifyDataSetChanged();
    }

    public void notifyItemInsert(int position) {
        mMainAdapter.notifyItemInserted(position);
    }

    public void notifyItemRemoved(int position) {
        mMainAdapter.notifyItemRemoved(position);
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        mMainAdapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    public void notifySubDataSetChanged() {
        mSubAdapter.notifyDataSetChanged();
    }

    private int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns null for any index out of range, including NO_POSITION, and when mData is null.
     */
    private List<T> getGroup(int position) {
        return position >= 0 && position < getGroupCount() ? mData.get(position) : null;
    }

    protected abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * The picture of one item: item subPosition of group mainPosition, in convertView when it can
     * be reused.
     */
    public abstract View getView(ViewGroup parent, View convertView, int mainPosition, int subPosition);

    protected void onBindMainViewHolder(VH holder, int position) {
    }

    protected void onBindSubViewHolder(VH holder, int mainPosition, int subPosition) {
    }

    public String getDialogTitle(int position) {
        return null;
    }

    public void onSubDialogDismiss(int position, String text) {
    }

    /**
     * A click on item index of group parentIndex; index is -1 for a click on a group that is not
     * a folder.
     */
    protected void onItemClick(View view, int parentIndex, int index) {
    }

    /**
     * @return true when the group at selectedPosition may be dropped into the one at
     * targetPosition; by default canMerge says
     */
    public boolean onStartMergeAnimation(int selectedPosition, int targetPosition) {
        return canMerge(selectedPosition, targetPosition);
    }

    /**
     * Drops the group at selectedPosition into the one at targetPosition: its items go to the end
     * of the target group and it leaves the list.
     */
    public boolean onMerged(int selectedPosition, int targetPosition) {
        List<T> selected = getGroup(selectedPosition);
        List<T> target = getGroup(targetPosition);
        // A group cannot merge into itself, and both indexes must be in range.
        if (selected == null || target == null || selectedPosition == targetPosition) {
            return false;
        }
        target.addAll(selected);
        // The argument is an int, so the group is removed by index and not by equality.
        mData.remove(selectedPosition);
        // Removing an earlier group shifts the target down by one. Example: selected 1 and target
        // 4 give 3, while selected 5 and target 2 stay at 2.
        mMergedPosition = selectedPosition < targetPosition ? targetPosition - 1 : targetPosition;
        return true;
    }

    /**
     * Called when a drop on a group has finished; targetPosition is where the target group now
     * stands.
     */
    public void onMergedEnd(int selectedPosition, int targetPosition) {
    }

    /**
     * item left its folder, which now holds size items.
     */
    public void onLeaveSubRegion(T item, int size) {
    }

    protected boolean canMerge(int selectedPosition, int targetPosition) {
        // By default any group may merge into any other.
        return selectedPosition != targetPosition;
    }

    protected boolean canMove(int selectedPosition, int targetPosition) {
        return true;
    }

    public boolean canDragOnLongPress(int position, View pressedView) {
        return true;
    }

    public boolean subCanDragOnLongPress(int position, View pressedView) {
        return true;
    }

    /**
     * Holder of one group's or item's view; the view holds a CanMergeView for the pictures.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CanMergeView mCanMergeView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder. It is null when the layout holds no CanMergeView, and
            // then binding calls only the subclass hooks.
            mCanMergeView = findCanMergeView(itemView);
        }

        public CanMergeView getCanMergeView() {
            return mCanMergeView;
        }

        private static CanMergeView findCanMergeView(View view) {
            if (view instanceof CanMergeView) {
                return (CanMergeView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    CanMergeView found = findCanMergeView(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }

    private class MainAdapter extends BaseMainAdapter<VH> {

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return SimpleAdapter.this.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            CanMergeView canMergeView = holder.getCanMergeView();
            if (canMergeView != null) {
                canMergeView.setAdapter(SimpleAdapter.this);
                canMergeView.initOrUpdateMain(position, getGroup(position));
            }
            onBindMainViewHolder(holder, position);
            // Set on every bind because a recycled holder may come from the hidden drag slot.
            holder.itemView.setVisibility(position == getDragPosition() ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return getGroupCount();
        }

        @Override
        public void onItemClick(int position, View item) {
            // -1 marks a click on a group rather than on a folder item.
            SimpleAdapter.this.onItemClick(item, position, -1);
        }

        @Override
        public boolean canDragOnLongPress(int position, View item) {
            return SimpleAdapter.this.canDragOnLongPress(position, item);
        }

        @Override
        public boolean canDropOver(int fromPosition, int toPosition) {
            return canMove(fromPosition, toPosition);
        }

        @Override
        public boolean onMove(int fromPosition, int toPosition) {
            // Both indexes must be in range and must differ.
            if (getGroup(fromPosition) == null || getGroup(toPosition) == null || fromPosition == toPosition) {
                return false;
            }
            // Example: moving 0 to 2 in [A, B, C, D] removes A to give [B, C, D], then inserts it
            // at 2 to give [B, C, A, D], the order notifyItemMoved expects.
            mData.add(toPosition, mData.remove(fromPosition));
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public boolean onStartMergeAnimation(int selectedPosition, int targetPosition) {
            return SimpleAdapter.this.onStartMergeAnimation(selectedPosition, targetPosition);
        }

        @Override
        public boolean onMerged(int selectedPosition, int targetPosition) {
            // Preset so that a refused merge still reports the unchanged target; a merge that
            // succeeds overwrites it with the shifted index.
            mMergedPosition = targetPosition;
            boolean merged = SimpleAdapter.this.onMerged(selectedPosition, targetPosition);
            // A full refresh, since a group may have vanished and the target's size has changed.
            notifyDataSetChanged();
            return merged;
        }

        @Override
        public void onMergedEnd(int selectedPosition, int targetPosition) {
            // Reports where the target now stands, not its index before the merge.
            SimpleAdapter.this.onMergedEnd(selectedPosition, mMergedPosition);
        }

        @Override
        public List getSubList(int position) {
            return getGroup(position);
        }
    }

    private class SubAdapter extends BaseSubAdapter<VH> {
        /**
         * Main position of the open group. It is -1 until initData is called, which gives an empty
         * list.
         */
        private int mMainPosition = -1;

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return SimpleAdapter.this.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            CanMergeView canMergeView = holder.getCanMergeView();
            if (canMergeView != null) {
                canMergeView.setAdapter(SimpleAdapter.this);
                canMergeView.initOrUpdateSub(mMainPosition, position);
            }
            onBindSubViewHolder(holder, mMainPosition, position);
            holder.itemView.setVisibility(position == getDragPosition() ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            List<T> group = getGroup(mMainPosition);
            return group == null ? 0 : group.size();
        }

        /**
         * Shows the items of the group at index.
         */
        @Override
        public void initData(int index, List dataList) {
            // The items are read from mData through this index on every bind, so dataList itself
            // is not kept.
            mMainPosition = index;
            notifyDataSetChanged();
        }

        @Override
        public void onItemClick(int position, View item) {
            SimpleAdapter.this.onItemClick(item, mMainPosition, position);
        }

        @Override
        public boolean canDragOnLongPress(int position, View item) {
            return subCanDragOnLongPress(position, item);
        }

        @Override
        public boolean canDropOver(int fromPosition, int toPosition) {
            List<T> group = getGroup(mMainPosition);
            // Both indexes must lie within the open group.
            return group != null && fromPosition >= 0 && toPosition >= 0
                    && fromPosition < group.size() && toPosition < group.size();
        }

        @Override
        public void moved(int fromPosition, int toPosition) {
            List<T> group = getGroup(mMainPosition);
            group.add(toPosition, group.remove(fromPosition));
            notifyItemMoved(fromPosition, toPosition);
            // The group's cell in the main grid is rebound as well, so its pictures follow the new
            // order.
            mMainAdapter.notifyItemChanged(mMainPosition);
        }

        @Override
        public boolean canDragOut(int fromPosition) {
            // Any item may leave as long as the open group exists.
            return getGroup(mMainPosition) != null;
        }

        /**
         * The item becomes a group of its own at the end of the list.
         */
        @Override
        public void dragOut(int subPosition) {
            List<T> group = getGroup(mMainPosition);
            // An out-of-range index does nothing.
            if (group == null || subPosition < 0 || subPosition >= group.size()) {
                return;
            }
            T item = group.remove(subPosition);
            List<T> single = new ArrayList<T>();
            single.add(item);
            // Example: a folder at 2 holding [a, b, c] among five groups; dragging out b leaves
            // [a, c] at 2, adds [b] as group 5, and onLeaveSubRegion receives b and 2.
            mData.add(single);
            onLeaveSubRegion(item, group.size());
            notifyDataSetChanged();
            // Both lists are refreshed, because the folder lost an item and the grid gained a
            // group.
            mMainAdapter.notifyDataSetChanged();
        }

        @Override
        public String getDialogTitle(int position) {
            return SimpleAdapter.this.getDialogTitle(position);
        }

        @Override
        public void onSubDialogDismiss(int position, String text) {
            SimpleAdapter.this.onSubDialogDismiss(position, text);
        }
    }
}
