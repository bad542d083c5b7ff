/*
 * Wraps one or more subscribed columns (ArticleColumnEntity) as a single grid cell. The first
 * entry stands for the cell, more than one entry makes it a folder, and an optional SubDirEntity
 * supplies the folder's stored title and id. The name and id accessors use the folder record when
 * there is one and the first entry otherwise. Adding a FolderItem merges its entries flatly rather
 * than nesting it, and removing down to one entry deletes the folder record through
 * SubscribeManager.
 */
package com.elvinix.tagsay.ui.taiziyuan.view;

import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.SubDirEntity;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.view.springboardview.FavoritesItem;

import java.util.ArrayList;

public class FolderItem extends FavoritesItem {
    private SubDirEntity mFolderEntity;
    /**
     * Entries in display order. The constructor and both add methods admit only
     * ArticleColumnEntity values, which the casts in getEntity rely on.
     */
    private ArrayList<FavoritesItem> menuList = new ArrayList<FavoritesItem>();

    public FolderItem(ArticleColumnEntity entity) {
        if (entity != null) {
            menuList.add(entity);
        }
    }

    public FolderItem() {

    }

    @Override
    public void setActionName(String actionName) {
        if (mFolderEntity != null) {
            mFolderEntity.setTitle(actionName);
        } else if (getEntity() != null) {
            getEntity().setActionName(actionName);
        }
    }

    @Override
    public String getActionName() {
        // Falls back from the folder title to the first entry's name, and then to an empty string
        // for an empty item.
        return mFolderEntity != null ? mFolderEntity.getTitle() : getEntity() != null ? getEntity().getActionName() : "";
    }

    @Override
    public void setActionId(String actionId) {
        if (mFolderEntity != null) {
            mFolderEntity.setId(actionId);
        } else if (getEntity() != null) {
            getEntity().setActionId(actionId);
        }
    }

    @Override
    public String getActionId() {
        return mFolderEntity != null ? mFolderEntity.getId() : getEntity() != null ? getEntity().getActionId() : null;
    }

    public String getEntityId() {
        if (getEntity() == null) {
            return "";
        }
        return getEntity().getId();
    }

    @Override
    public boolean isFolder() {
        // A single entry is shown as a plain column, not a folder.
        return menuList != null && menuList.size() > 1;
    }

    @Override
    public void addSubButton(FavoritesItem button, String tips) {
        // Merging a folder appends its entries, so folders never nest; items of any other type are
        // ignored.
        if (button instanceof FolderItem) {
            menuList.addAll(((FolderItem) button).getMenuList());
        } else if (button instanceof ArticleColumnEntity) {
            menuList.add(button);
        }
    }

    @Override
    protected void addSubItem(int index, FavoritesItem item) {
        if (item instanceof FolderItem) {
            menuList.addAll(((FolderItem) item).getMenuList());
        } else if (item instanceof ArticleColumnEntity) {
            menuList.add(item);
        }
    }

    @Override
    protected FavoritesItem removeSubItem(int position) {
        return menuList.remove(position);
    }

    @Override
    public void removeSubButton(int position) {
        // With two entries, removing one leaves a plain column, so the folder record, if any, is deleted
        // and mFolderEntity is cleared before the entry is removed.
        if (menuList.size() == 2) {//文件夹只剩一个元素,要删除
            if (mFolderEntity != null) {
                SubscribeManager.delSubDir(mFolderEntity.getId());
            }
            mFolderEntity = null;
        }
        menuList.remove(position);
    }

    @Override
    public int getSubItemCount() {
        return menuList == null ? 0 : menuList.size();
    }

    @Override
    public FavoritesItem getSubItem(int index) {
        // An index past the end fails with IllegalStateException rather than returning null.
        if (menuList != null && menuList.size() > index) {
            return menuList.get(index);
        } else {
            throw new IllegalStateException("按钮列表是空");
        }
    }

    @Override
    public String getIcon() {
        return getEntity() != null ? getEntity().getIcon() : null;
    }

    @Override
    public boolean isShowMark() {
        // The mark is shown when the first entry's group id is empty or zero, as judged by
        // StringUtil.isEmptyOrZero; an empty item shows no mark.
        return getEntity() != null ? StringUtil.isEmptyOrZero(getEntity().getArticle_group_id()) : false;
    }

    public ArticleColumnEntity getEntity() {
        return menuList != null && !menuList.isEmpty() ? (ArticleColumnEntity) menuList.get(0) : null;
    }

    public ArticleColumnEntity getEntity(int index) {
        if (menuList != null && index < menuList.size()) {
            return (ArticleColumnEntity) menuList.get(index);
        }
        return null;
    }

    public SubDirEntity getFolderEntity() {
        return mFolderEntity;
    }

    public void setFolderEntity(SubDirEntity mFolderEntity) {
        this.mFolderEntity = mFolderEntity;
    }

    public ArrayList<FavoritesItem> getMenuList() {
        return menuList;
    }

    public String getUrl() {
        return getEntity() != null ? getEntity().getUrl() : "";
    }

    public String getSubIds() {
        String ids = "";
        if (menuList != null && !menuList.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            // Each entry is prefixed with a comma and the leading comma is then cut off: ids a and
            // b give ",a,b" and then "a,b".
            for (FavoritesItem item : menuList) {
                sb.append(",");
                sb.append(item.getActionId());
            }
            ids = sb.length() > 1 ? sb.substring(1) : sb.toString();
        }
        return ids;
    }

    public boolean isSameFolder(String folderId) {
        // An item without a folder record never matches.
        if (mFolderEntity == null) {
            return false;
        } else {
            return mFolderEntity.getId().equals(folderId);
        }
    }
}
