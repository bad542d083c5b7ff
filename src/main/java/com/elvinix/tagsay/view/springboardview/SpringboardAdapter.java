package com.elvinix.tagsay.view.springboardview;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Data and cell views of a springboard: a list of cells, some of them folders. It lays its cells
 * into the ViewGroup given by setSpringboardView and keeps the list right as cells are merged into
 * folders, taken out, moved inside a folder, renamed or dissolved.
 */
public abstract class SpringboardAdapter<T extends FavoritesItem> {

    private ArrayList<T> mItems = new ArrayList<T>();
    private ViewGroup mSpringboardView;
    private boolean mEditting;

    public void setItems(ArrayList<T> items) {
        mItems = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        return mItems;
    }

    public int getCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public FavoritesItem getSubItem(int folderPosition, int position) {
        T folder = getItem(folderPosition);
        return folder == null ? null : folder.getSubItem(position);
    }

    public void setSpringboardView(ViewGroup springboardView) {
        mSpringboardView = springboardView;
        notifyDataSetChanged();
    }

    public ViewGroup getSpringboardView() {
        return mSpringboardView;
    }

    /**
     * Makes the springboard's cells again, one per item.
     */
    public void notifyDataSetChanged() {
        if (mSpringboardView == null) {
            return;
        }
        mSpringboardView.removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            FrameLayout view = initItemView(i, mSpringboardView);
            configItemView(i, view);
            mSpringboardView.addView(view);
        }
    }

    public boolean isEditting() {
        return mEditting;
    }

    public void setEditting(boolean editting) {
        if (mEditting != editting) {
            mEditting = editting;
            onEditChange(editting);
        }
    }

    public abstract FrameLayout initItemView(int position, ViewGroup parent);

    public abstract void configItemView(int position, FrameLayout view);

    public abstract FrameLayout initSubItemView(int folderPosition, int position, ViewGroup parent);

    public abstract void configSubItemView(int folderPosition, int position, FrameLayout view);

    /**
     * The list's own type for an item taken out of a folder.
     */
    protected abstract T convertT(FavoritesItem item);

    protected void onEditChange(boolean isEditting) {
    }

    /**
     * Called after every change of the list's order or folders.
     */
    public void onDataChange() {
    }

    protected void onFolderNameChange(T folder, String name) {
    }

    public boolean ifCanMerge(int fromPosition, int toPosition) {
        return fromPosition != toPosition && getItem(fromPosition) != null && getItem(toPosition) != null;
    }

    /**
     * Puts the cell at fromPosition into the one at toPosition, which becomes or stays a folder.
     */
    public boolean mergeItem(int fromPosition, int toPosition, String tips) {
        if (!ifCanMerge(fromPosition, toPosition)) {
            return false;
        }
        T target = getItem(toPosition);
        target.addSubButton(mItems.remove(fromPosition), tips);
        changed();
        return true;
    }

    public void moveSubItem(int folderPosition, int fromPosition, int toPosition) {
        T folder = getItem(folderPosition);
        if (folder == null || fromPosition == toPosition) {
            return;
        }
        folder.addSubItem(toPosition, folder.removeSubItem(fromPosition));
        changed();
    }

    /**
     * Takes an item out of a folder and places it as a cell right after the folder.
     */
    public void removeFromFolder(int folderPosition, int position) {
        T folder = getItem(folderPosition);
        if (folder == null || position < 0 || position >= folder.getSubItemCount()) {
            return;
        }
        FavoritesItem item = folder.getSubItem(position);
        folder.removeSubButton(position);
        mItems.add(folderPosition + 1, convertT(item));
        changed();
    }

    /**
     * Dissolves a folder: its items take its place as cells.
     */
    public void deleteFolder(int position) {
        T folder = getItem(position);
        if (folder == null) {
            return;
        }
        mItems.remove(position);
        for (int i = 0; i < folder.getSubItemCount(); i++) {
            mItems.add(position + i, convertT(folder.getSubItem(i)));
        }
        changed();
    }

    public void renameFolder(int position, String name) {
        T folder = getItem(position);
        if (folder != null) {
            folder.setActionName(name);
            onFolderNameChange(folder, name);
            notifyDataSetChanged();
        }
    }

    private void changed() {
        onDataChange();
        notifyDataSetChanged();
    }
}
