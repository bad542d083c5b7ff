/*
 * Binds FolderItem cells to the springboard grid. Each cell inflates layout_grid_sub_item and
 * caches its child views in a ViewHolder stored as the view's tag, then shows either a single
 * column icon or a four-slot folder preview. An item that is null or has no action id is drawn as
 * the add entry; onEditChange redraws cell 0 to follow edit mode, and dropping a cell on position
 * 0 creates a desktop shortcut instead of merging. onDataChange marks the grid as changed, and
 * leaving edit mode sends the whole grid to SubscribeManager.setSort, while folder deletes and
 * renames go to SubscribeManager as they happen.
 */
package com.elvinix.tagsay.ui.taiziyuan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.view.springboardview.FavoritesItem;
import com.elvinix.tagsay.view.springboardview.SpringboardAdapter;
import com.elvinix.tagsay.web.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends SpringboardAdapter<FolderItem> {

    /**
     * Set by onDataChange and cleared once the new order has been sent.
     */
    private boolean dataIsChange = false;
    private Context mContext;

    public MyAdapter(Context context, ArrayList<FolderItem> arrayList) {
        // Only the application context is held, so the adapter keeps no reference to an activity.
        mContext = context.getApplicationContext();
        setItems(arrayList);
    }

    @Override
    public FrameLayout initItemView(int position, ViewGroup parent) {
        return (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_grid_sub_item, parent, false);
    }

    @Override
    public void configItemView(int position, FrameLayout view) {
        FolderItem item = getItem(position);
        ViewHolder view_holder = getViewHolder(view);
        // The add entry uses a different icon and text while editing.
        if (item == null || StringUtil.isEmptyOrNull(item.getActionId())) {
            view_holder.menuView.setVisibility(View.VISIBLE);//显示MenuView
            view_holder.folder.setVisibility(View.GONE);//隐藏文件夹
            view_holder.mark.setVisibility(View.GONE);
            if(isEditting()){
                ImageUtil.setImageResource(view_holder.menuIcon, R.drawable.icon_files_add_to_desk_default);
                view_holder.menuName.setText(R.string.subscribe_add_hint2);
            }else{
                ImageUtil.setImageResource(view_holder.menuIcon, R.drawable.icon_files_add_default);
                view_holder.menuName.setText(R.string.subscribe_add_hint);
            }
        } else {
            view_holder.bindViewHolder(item);
        }
    }

    /**
     * Builds the holder on first use and caches it in the view's tag, so later binds skip the
     * findViewById lookups.
     */
    private ViewHolder getViewHolder(FrameLayout view) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
        } else {
            if (view.getTag() == null || !(view.getTag() instanceof ViewHolder)) {
                holder = new ViewHolder();
                holder.menuView = view.findViewById(R.id.menu_icon_zone);
                holder.menuIcon = (ImageView) view.findViewById(R.id.menu_icon);
                holder.menuName = (TextView) view.findViewById(R.id.menu_name);
                holder.folder = view.findViewById(R.id.folder);
                holder.mark = view.findViewById(R.id.mark);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            view.setTag(holder);
        }
        return holder;
    }


    @Override
    public FrameLayout initSubItemView(int folderPosition, int position, ViewGroup parent) {
        return (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_grid_sub_item, parent, false);
    }

    @Override
    public void configSubItemView(int folderPosition, int position, FrameLayout view) {
        FavoritesItem item = getSubItem(folderPosition, position);
        ViewHolder view_holder = getViewHolder(view);
        view_holder.bindViewHolder(item);
    }


    @Override
    protected FolderItem convertT(FavoritesItem item) {
        // A plain column is wrapped in a one-entry FolderItem; any other type yields null.
        if (item instanceof FolderItem) {
            return (FolderItem) item;
        } else if (item instanceof ArticleColumnEntity) {
            return new FolderItem((ArticleColumnEntity) item);
        }
        return null;
    }

    @Override
    protected void onEditChange(boolean isEditting) {
        // Cell 0 is redrawn so its add-entry icon and text follow the new edit state.
        FrameLayout view = (FrameLayout) getSpringboardView().getChildAt(0);
        configItemView(0, view);
        // Saving happens only when editing ends after a change, so a session with no changes sends
        // nothing.
        if (!isEditting) {
            if (dataIsChange) {
                // setSort takes the grid as groups of columns: one group per cell, in cell order.
                List<List<FavoritesItem>> groups = new ArrayList<>();
                for (FolderItem item : getItems()) {
                    if (item != null) {
                        groups.add(item.getMenuList());
                    }
                }
                new SubscribeManager().setSort(groups);
                dataIsChange = false;
            }
        }
    }


    @Override
    public boolean ifCanMerge(int fromPosition, int toPosition) {
        // Any cell may be dropped on cell 0; mergeItem turns that drop into a shortcut.
        if (toPosition == 0) {
            return true;
        }
        return super.ifCanMerge(fromPosition, toPosition);
    }

    @Override
    public boolean mergeItem(int fromPosition, int toPosition, String tips) {
        if (toPosition == 0) {
            // dropping onto the first cell creates a desktop shortcut instead of merging
            try {
                FolderItem item = getItem(fromPosition);
                WebviewActivity.createShortCut(mContext, item.getActionName(), item.getUrl(), item.getIcon());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return super.mergeItem(fromPosition, toPosition, tips);
    }

    @Override
    public void deleteFolder(int position) {
        FolderItem item = getItem(position);
        // The folder record is deleted by its id before the base class removes the cell.
        SubscribeManager.delSubDir(item.getActionId());
        super.deleteFolder(position);
    }

    @Override
    public void onDataChange() {
        dataIsChange = true;
    }

    @Override
    protected void onFolderNameChange(final FolderItem folder, final String name) {
        // The rename is saved on a new background thread, together with the folder id and the
        // folder's current entries.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SubscribeManager.setSubDir(folder.getActionId(), name, folder.getMenuList());
            }
        }).start();
    }

    private class ViewHolder {
        private View menuView;
        private ImageView menuIcon;
        private TextView menuName;
        /**
         * Preview icon and mark views for the four folder slots, looked up once per holder.
         */
        private ImageView[] imageViews;
        private View[] marks;
        private View folder;
        private View mark;

        protected void bindViewHolder(FavoritesItem item) {
            menuName.setText(item.getActionName());
            // Only a FolderItem with more than one entry gets the folder preview; a one-entry
            // FolderItem is drawn like a plain column.
            if (item instanceof FolderItem && item.isFolder()) {
                menuView.setVisibility(View.GONE);//隐藏MenuView,显示文件夹
                folder.setVisibility(View.VISIBLE);//显示文件夹
                mark.setVisibility(View.GONE);
                setFolder(folder, (FolderItem) item);
            } else {
                menuView.setVisibility(View.VISIBLE);//显示MenuView
                folder.setVisibility(View.GONE);//隐藏文件夹
                if (item.isShowMark()) {//设置是否显示角标
                    mark.setVisibility(View.VISIBLE);
                } else {
                    mark.setVisibility(View.GONE);
                }
                ImageUtil.setImageByUrl(menuIcon, item.getIcon());
            }
        }

        private void setFolder(View v, FolderItem item) {
            if (imageViews == null || imageViews.length != 4) {
                imageViews = new ImageView[4];
                imageViews[0] = (ImageView) v.findViewById(R.id.menu_icon1);
                imageViews[1] = (ImageView) v.findViewById(R.id.menu_icon2);
                imageViews[2] = (ImageView) v.findViewById(R.id.menu_icon3);
                imageViews[3] = (ImageView) v.findViewById(R.id.menu_icon4);
            }
            if (marks == null || marks.length != 4) {
                marks = new View[4];
                marks[0] = v.findViewById(R.id.mark1);
                marks[1] = v.findViewById(R.id.mark2);
                marks[2] = v.findViewById(R.id.mark3);
                marks[3] = v.findViewById(R.id.mark4);
            }
            // The first four entries fill the preview, and unused slots are made INVISIBLE so the
            // layout keeps their space. A folder of 6 shows entries 0 to 3; a folder of 2 leaves
            // slots 2 and 3 blank.
            for (int i = 0; i < 4; i++) {
                if (item.getSubItemCount() > i) {
                    FavoritesItem button = item.getSubItem(i);
                    ImageUtil.setImageByUrl(imageViews[i], button.getIcon());
                    imageViews[i].setVisibility(View.VISIBLE);
                    if (button.isShowMark()) {
                        marks[i].setVisibility(View.VISIBLE);
                    } else {
                        marks[i].setVisibility(View.GONE);
                    }
                } else {
                    imageViews[i].setVisibility(View.INVISIBLE);
                    marks[i].setVisibility(View.GONE);
                }
            }
        }
    }
}
