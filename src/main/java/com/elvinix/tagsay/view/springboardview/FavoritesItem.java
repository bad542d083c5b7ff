package com.elvinix.tagsay.view.springboardview;

import java.io.Serializable;

/**
 * Cell of a springboard: a name and an id, and for a folder the items inside it. This base is a
 * plain cell with no items; a folder overrides the item methods.
 */
public class FavoritesItem implements Serializable {

    private String actionName;
    private String actionId;

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionId() {
        return actionId;
    }

    public boolean isFolder() {
        return false;
    }

    /**
     * Puts button into this cell, as a merge does; tips is the text the springboard shows for it.
     * A plain cell takes nothing.
     */
    public void addSubButton(FavoritesItem button, String tips) {
    }

    /**
     * Takes the item at position out of this folder, as the user does.
     */
    public void removeSubButton(int position) {
    }

    protected void addSubItem(int index, FavoritesItem item) {
    }

    protected FavoritesItem removeSubItem(int position) {
        return null;
    }

    public int getSubItemCount() {
        return 0;
    }

    public FavoritesItem getSubItem(int index) {
        return null;
    }

    public String getIcon() {
        return null;
    }

    public boolean isShowMark() {
        return false;
    }
}
