/*
 * Feeds a grid of subscribed columns in which entries that share a directory id collapse into one
 * folder cell, with an optional add slot as the first group. setListData builds the list of groups
 * that the base SimpleAdapter shows. getView draws each small cell, onBindMainViewHolder and
 * onBindSubViewHolder label groups and the entries of an open folder, and getTitle resolves folder
 * names from the mDirs map. Long presses switch on edit mode, and the drag callbacks save folder
 * changes through SubscribeManager and set mIsChange, which stays set until setEditMode(false).
 */
package com.elvinix.tagsay.ui.taiziyuan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.SubDirEntity;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.ui.multiwindow.MultiWindowActivity;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.view.RoundRectImageView;
import com.elvinix.tagsay.view.calssifyview.simple.SimpleAdapter;
import com.elvinix.tagsay.web.WebviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply the add action (onNewSub) and the two delete actions (onDelItem).
 */
public abstract class SubGridAdapter extends SimpleAdapter
    <SubArticleColumnEntity, GridSubViewHolder> {

    /**
     * Non-null exactly when group 0 is the add slot, holding one blank entity; every "mDiyItem !=
     * null" check below depends on this.
     */
    private List<SubArticleColumnEntity> mDiyItem;
    /**
     * Maps a directory id to its entity and is rebuilt on each setListData; getTitle reads folder
     * names from it.
     */
    private HashMap<String, SubDirEntity> mDirs = new HashMap<>();
    private Activity mActivity;

    /**
     * The long-press handlers write this directly rather than through setEditMode, so entering
     * edit mode never touches mIsChange.
     */
    public boolean mIsEditMode = false;
    /**
     * Set by merges, moves and drags out of a folder, and cleared only when setEditMode turns edit
     * mode off, so isDataChange must be read before that call.
     */
    private boolean mIsChange = false;

    public SubGridAdapter(Activity activity) {
        // Starts with no groups; setListData supplies the real content.
        super(new ArrayList<List<SubArticleColumnEntity>>());
        mActivity = activity;
    }

    /**
     * Replaces all content: the add slot, the groups built from data and the directory map. If
     * dirs repeats an id, the later entry wins in the map.
     */
    public void setListData(List<SubArticleColumnEntity> data,
                            List<SubDirEntity> dirs, boolean hasDiy) {
        List<List<SubArticleColumnEntity>> datas = new ArrayList<>();
        if (hasDiy) {
            mDiyItem = new ArrayList<>();
            // A blank placeholder gives group 0 one cell; getView and onBindMainViewHolder draw
            // the add slot without reading its fields.
            mDiyItem.add(new SubArticleColumnEntity());
            datas.add(mDiyItem);
        }
        else {
            mDiyItem = null;
        }

        if (data != null && !data.isEmpty()) {
            for (SubArticleColumnEntity item : data) {
                // Entries keep their input order within each group.
                insertList(item, datas);
            }
        }

        mDirs.clear();
        if (dirs != null) {
            for (SubDirEntity item : dirs) {
                mDirs.put(item.getId(), item);
            }
        }

        // Hands the finished groups to the base adapter.
        super.setData(datas);
    }

    /**
     * Groups by the dir_id of each group's first entry, scanning from the last group down to the
     * first real group, so the add slot is never joined. An entry whose dir_id is empty or zero always starts a new
     * group. With hasDiy and dir ids A, B, A, the result is [diy], [A, A], [B].
     */
    private void insertList(SubArticleColumnEntity entity, List<List<SubArticleColumnEntity>> datas) {
        for (int i=datas.size()-1; i>=(mDiyItem != null ? 1 : 0); --i) {
            List<SubArticleColumnEntity> list = datas.get(i);
            if (list != null && !list.isEmpty()) {
                if (!StringUtil.isEmptyOrZero(list.get(0).getDir_id())
                        && list.get(0).getDir_id().equals(entity.getDir_id())) {
                    list.add(entity);
                    return;
                }
            }
        }
        List<SubArticleColumnEntity> list = new ArrayList<>();
        list.add(entity);
        datas.add(list);
    }

    /**
     * Returns the adapter's own list, so changes made by the caller change what the grid shows.
     */
    public List<List<SubArticleColumnEntity>> getData() {return mData;}

    /**
     * Appends the entry as a new single-entry group at the end, creating the group list if there
     * is none.
     */
    public void addData(SubArticleColumnEntity data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        List<SubArticleColumnEntity> list = new ArrayList<>();
        list.add(data);
        mData.add(list);

        notifyItemInsert(mData.size());
    }

    public boolean isDataChange() {
        return mIsChange;
    }

    public boolean isEditMode() {return mIsEditMode;}

    /**
     * Only a change from on to off calls onOutEditMode. Every group is then refreshed so the
     * add-slot icon, hint text and delete buttons redraw; mData must not be null here.
     */
    public void setEditMode(boolean editMode) {
        if (mIsEditMode && !editMode) {
            onOutEditMode();
        }
        mIsEditMode = editMode;
        notifyItemRangeChanged(0, mData.size());
    }

    public void onOutEditMode() {
        mIsChange = false;
    }

    // 这里是外层的Item
    @Override
    protected GridSubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View groupRow = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_grid_sub_item, parent, false);
        return new GridSubViewHolder(groupRow);
    }

    static class ItemViewHolder {
        RoundRectImageView imageView;
        ImageView markImageView;
    }

    @Override
    public View getView(ViewGroup parent, View convertView, int mainPosition, int subPosition) {
        ItemViewHolder itemViewHolder;
        // A recycled view is reused only if it carries a holder tag and is not in group 0.
        // Add-slot cells get a null tag, so they are never reused and group 0 is always inflated
        // fresh.
        if (convertView == null || convertView.getTag() == null || mainPosition == 0) {
            itemViewHolder = new ItemViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_grid_sub_inner_item, parent, false);
            itemViewHolder.imageView = (RoundRectImageView) convertView.findViewById(R.id.iv_img);
            itemViewHolder.markImageView = (ImageView) convertView.findViewById(R.id.mark);
        }
        else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        if (mainPosition == 0 && mDiyItem != null) {
            if (mIsEditMode) {
                itemViewHolder.imageView.setImageResource(R.drawable.icon_files_add_to_desk_default);
            }
            else {
                itemViewHolder.imageView.setImageResource(R.drawable.icon_files_add_default);
            }
            itemViewHolder.markImageView.setVisibility(View.GONE);
            convertView.setTag(null);
        }
        else {
            if (mainPosition < mData.size() && subPosition < mData.get(mainPosition).size()) {
                final SubArticleColumnEntity item = mData.get(mainPosition).get(subPosition);

                ImageUtil.setImageByUrl(itemViewHolder.imageView, item.getIcon(), R.drawable.pic_photo_default_0301);
                // The mark appears on entries whose article group id is empty or zero.
                if (StringUtil.isEmptyOrZero(item.getArticle_group_id())) {
                    itemViewHolder.markImageView.setVisibility(View.VISIBLE);
                }
                else {
                    itemViewHolder.markImageView.setVisibility(View.GONE);
                }
                convertView.setTag(itemViewHolder);
            }
            else {
                // An out-of-range position keeps whatever the recycled view last showed but still
                // tags the holder for reuse.
                convertView.setTag(itemViewHolder);
            }
        }
        return convertView;
    }

    @Override
    protected void onBindMainViewHolder(GridSubViewHolder holder, int position) {
        // 绑定标题和删除
        List<SubArticleColumnEntity> list = mData.get(position);
        // Hidden first so a recycled holder does not keep a delete button from an earlier bind.
        holder.vDelImageView.setVisibility(View.GONE);

        // Empty groups and the add slot show a hint, and edit mode selects the second hint string.
        if (list == null || list.isEmpty() || (position == 0 && mDiyItem != null)) {
            if (mIsEditMode) {
                holder.vNameTextView.setText(R.string.subscribe_add_hint2);
            }
            else {
                holder.vNameTextView.setText(R.string.subscribe_add_hint);
            }
        }
        else if (list.size() == 1) {
            // Only single-entry groups can be deleted from the outer grid; folders show a name and
            // no delete button.
            final SubArticleColumnEntity item = list.get(0);
            holder.vNameTextView.setText(item.getTitle());

            if (mIsEditMode) {
                holder.vDelImageView.setVisibility(View.VISIBLE);
                holder.vDelImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDelItem(item);
                    }
                });
            }
        }
        else {
            SubArticleColumnEntity item = list.get(0);
            // A folder's name comes from its first entry's directory.
            holder.vNameTextView.setText(getTitle(item, null));
        }
    }

    @Override
    protected void onBindSubViewHolder(GridSubViewHolder holder, final int mainPosition, final int subPosition) {
        // 绑定标题和删除
        if (mainPosition < mData.size() && subPosition < mData.get(mainPosition).size()) {
            // Out-of-range positions leave the holder untouched.
            final SubArticleColumnEntity item = mData.get(mainPosition).get(subPosition);
            holder.vDelImageView.setVisibility(View.GONE);
            holder.vNameTextView.setText(item.getTitle());

            if (mIsEditMode) {
                holder.vDelImageView.setVisibility(View.VISIBLE);
                holder.vDelImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the folder position so the subclass knows which folder the entry
                        // is leaving.
                        onDelItem(mainPosition, item);
                    }
                });
            }
        }
    }

    /**
     * Picks a name in this order: the title of the item's known directory, then the first
     * space-separated word of the item's tags, then, only when the item has no tags, the first
     * word of tarItem's tags, then the default folder name. For example, tags "news sport" give
     * "news". A tags string made only of spaces splits into an empty array, which the length
     * checks let fall through to the default.
     */
    private String getTitle(SubArticleColumnEntity item, SubArticleColumnEntity tarItem) {
        String title;
        if (mDirs.containsKey(item.getDir_id())) {
             title = mDirs.get(item.getDir_id()).getTitle();
        }
        else {
            if (!StringUtil.isEmptyOrNull(item.getTags())) {
                String[] titles = item.getTags().split(" ");
                if (titles.length > 0) {
                    return titles[0];
                }
            }
            if (StringUtil.isEmptyOrNull(item.getTags())
                    && tarItem != null
                    && !StringUtil.isEmptyOrNull(tarItem.getTags())) {
                String[] titles = tarItem.getTags().split(" ");
                if (titles.length > 0) {
                    return titles[0];
                }
            }
            title = "新建文件夹";
        }
        return title;
    }

    @Override
    public String getDialogTitle(int position) {
        List<SubArticleColumnEntity> list = mData.get(position);
        return (list != null && !list.isEmpty()) ? getTitle(list.get(0), null) : "新建文件夹";
    }

    @Override
    public void onSubDialogDismiss(int position, String text) {
        if (StringUtil.isEmptyOrNull(text)) {
            setEditMode(false);
            return;
        }
        if (position < 0 || mData == null || position >= mData.size()) {
            setEditMode(false);
            return;
        }

        List<SubArticleColumnEntity> list = mData.get(position);
        if (list != null && !list.isEmpty()) {
            if (mDirs.containsKey(list.get(0).getDir_id())) {
                SubDirEntity tagItem = mDirs.get(list.get(0).getDir_id());
                String oldTitle = tagItem.getTitle();
                // 标题未变则不更新目录
                if (oldTitle.equals(text)) {
                    setEditMode(false);
                    return;
                }
            }

            // Also reached for groups whose directory id is missing from mDirs; the whole group
            // list is passed along with the new name.
            SubscribeManager.setSubDir(list.get(0).getDir_id(), text, list);
            setEditMode(false);
        }
        else {
            setEditMode(false);
        }
    }

    @Override
    protected void onItemClick(View view, int parentIndex, int index) {
        // The base handler runs first, even in edit mode.
        super.onItemClick(view, parentIndex, index);

        // Clicks do nothing in edit mode. The add slot opens a new subscription.
        if (parentIndex < 0 || parentIndex >= mData.size() || mIsEditMode){
            return;
        }

        if (parentIndex == 0 && mDiyItem != null) {
            onNewSub();
        }
        else {
            // A negative index is treated as the group's first entry.
            if (index < 0) {
                index = 0;
            }
            if (index < 0 || index >= mData.get(parentIndex).size()) {
                return;
            }

            SubArticleColumnEntity item = mData.get(parentIndex).get(index);
            // Opens the chosen entry in MultiWindowActivity.
            MultiWindowActivity.startActivity(mActivity, item);
        }
    }

    /**
     * Called when the add slot is tapped outside edit mode.
     */
    public abstract void onNewSub();

    /**
     * Delete for a single-entry group in the outer grid.
     */
    public abstract void onDelItem(SubArticleColumnEntity item);
    /**
     * Delete for an entry inside an open folder, with that folder's position.
     */
    public abstract void onDelItem(int mainPosition, SubArticleColumnEntity item);

    @Override
    public boolean onStartMergeAnimation(int selectedPosition, int targetPosition) {
        // Dragging onto group 0 always allows the merge animation; other targets defer to the base
        // adapter.
        return targetPosition == 0 ? true : super.onStartMergeAnimation(selectedPosition, targetPosition);
    }

    @Override
    public boolean onMerged(int selectedPosition, int targetPosition) {
        // Dropping onto the add slot creates a desktop shortcut from the first entry of the dragged
        // group. If that throws, nothing is merged.
        if (targetPosition == 0 && mDiyItem != null) {
            try {
                SubArticleColumnEntity item = mData.get(selectedPosition).get(0);
                WebviewActivity.createShortCut(mActivity, item.getTitle(), item.getUrl(), item.getIcon());

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // 拖入目录进行合并
        List<SubArticleColumnEntity> selectItem = mData.get(selectedPosition);
        List<SubArticleColumnEntity> targetItem = mData.get(targetPosition);
        // If the target is already a folder, only the dragged group's first entry moves into the
        // target's directory. Otherwise a new directory is made from the two single entries and
        // named by getTitle(target, dragged), so with no known directory and no target tags, the
        // dragged entry's first tag word becomes the name.
        if (targetItem.size() > 1) {
            SubscribeManager.moveSubDir(selectItem.get(0), targetItem.get(0).getDir_id());
        }
        else {
            SubscribeManager.setSubDir(getTitle(targetItem.get(0), selectItem.get(0)),
                    selectItem.get(0), targetItem.get(0));
        }
        // Flagged before the base adapter's merge result is returned.
        mIsChange = true;

        return super.onMerged(selectedPosition, targetPosition);
    }

    @Override
    public void onLeaveSubRegion(SubArticleColumnEntity item, int size) {
        SubscribeManager.moveSubDir(item, "0");
        if (size == 1) {
            SubscribeManager.delSubDir(item.getDir_id());
            mDirs.remove(item.getDir_id());
        }
        mIsChange = true;
    }

    @Override
    protected boolean canMerge(int selectedPosition, int targetPosition) {
        // 拖入目录进行合并
        return super.canMerge(selectedPosition, targetPosition);
    }

    @Override
    protected boolean canMove(int selectedPosition, int targetPosition) {
        boolean flag;
        if (targetPosition == 0) {
            flag = false;
        }
        else {
            mIsChange = true;
            flag = super.canMove(selectedPosition, targetPosition);
        }

        return flag;
    }

    @Override
    public boolean canDragOnLongPress(int position, View pressedView) {
        boolean flag = false;
        if (position != 0) {
            if (!mIsEditMode) {
                mIsEditMode = true;
                notifyItemRangeChanged(0, mData.size());
                flag = super.canDragOnLongPress(position, pressedView);
            }
            else {
                flag = super.canDragOnLongPress(position, pressedView);
            }
        }

        return flag;
    }

    @Override
    public boolean subCanDragOnLongPress(int position, View pressedView) {
        if (!mIsEditMode) {
            mIsEditMode = true;
            notifyItemRangeChanged(0, mData.size());
            notifySubDataSetChanged();
        }
        return super.subCanDragOnLongPress(position, pressedView);
    }
}
