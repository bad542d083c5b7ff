/*
 * Backs a photo grid that shows already uploaded images (urlList) first, then local file paths
 * (viewList), and in edit mode a trailing "add" cell. Positions form one combined index: indexes
 * below urlList.size() map to urlList, and the rest map to viewList, offset by that size.
 * getItemCount() is the position of the add cell. Deleting a cell with its delete button or a long
 * press removes the entry from the matching list and rebuilds the grid.
 */
package com.elvinix.tagsay.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.R;

import java.util.ArrayList;
import java.util.List;

public class IssueActivityGridViewAdapter extends BaseAdapter {

    private List<String> viewList = new ArrayList<String>();
    private List<MImage> urlList = new ArrayList<MImage>();
    /**
     * When positive, this caps the grid; 0 or less means no cap.
     */
    private int maxSize = 0;
    private View.OnClickListener mEndOnClickListener;
    private Context mContext;
    /**
     * Edit mode controls the add cell, the delete buttons and long-press removal together.
     */
    boolean isEdit = true;

    public IssueActivityGridViewAdapter(Context context, View.OnClickListener endOnClickListener) {
        this.mContext = context;
        viewList = new ArrayList<String>();
        this.mEndOnClickListener = endOnClickListener;
    }

    @Override
    public int getCount() {
        // The setters may store null, so the lists are recreated here before any size is read.
        if (urlList == null) {
            urlList = new ArrayList<MImage>();
        }
        if (viewList == null) {
            viewList = new ArrayList<String>();
        }
        // With maxSize 9 and 9 items, 9 cells show and there is no add cell; with 8 items in edit
        // mode, 9 cells show, the last being the add cell.
        if (maxSize > 0 && maxSize <= getItemCount()) {
            return getItemCount();
        } else {
            return getItemCount() + (isEdit ? 1 : 0);
        }
    }

    public int getItemCount() {
        return urlList.size() + viewList.size();
    }

    @Override
    public Object getItem(int position) {
        // The add-cell position has no backing item, so null is returned.
        if (position >= getItemCount()) {
            return null;
        }
        return getItemStrImage(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // A new item view is inflated on every call; convertView is not reused.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_issue_photo_item_pic, null);
        ImageView picIBtn = (ImageView) view.findViewById(R.id.pic);
        ImageView delBtn = (ImageView) view.findViewById(R.id.iv_delete);

        // getCount() includes the add cell, so its index equals getItemCount(). With 2 urls and 1
        // path, items are 0..2 and the add cell is 3; when the cap is reached, no position reaches
        // this value.
        if (position == getItemCount()) {//not use the getCount()
            picIBtn.setImageResource(R.drawable.icon_photo_add);
            picIBtn.setOnClickListener(mEndOnClickListener);
            picIBtn.setOnLongClickListener(null);
            delBtn.setVisibility(View.GONE);
        } else {
            if (position >= urlList.size()) {
                // Local paths are decoded synchronously via BitmapUtil.decodeFile with 100 and 100
                // as its size arguments.
                Bitmap bitmap = BitmapUtil.decodeFile(getItemStrImage(position), 100, 100);
                picIBtn.setImageBitmap(bitmap);
            } else {
                String url = getItemStrImage(position);
                // Uses the same "/" prefix rule as ImageUtil.getImageUrl, but does not strip
                // quotes.
                if (url != null && url.indexOf("/") == 0) {
                    url = "http://www.photoapp.example/api4.php" + url;
                }
                ImageLoader.getInstance().displayImage(url, picIBtn);
            }

            if (isEdit) {
                delBtn.setVisibility(View.VISIBLE);
            } else {
                delBtn.setVisibility(View.GONE);
            }
            // The listener captures the position from bind time; notifyDataSetChanged rebuilds
            // every cell, so the captured positions are refreshed.
            delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(position);
                    notifyDataSetChanged();
                }
            });
            // The click listener is cleared so that an image cell never triggers the add action.
            picIBtn.setOnClickListener(null);
            picIBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Outside edit mode the long press is not consumed.
                    if (!isEdit) {
                        return false;
                    }
                    removeItem(position);
                    notifyDataSetChanged();
                    return true;
                }
            });
        }
        return view;
    }

    private void removeItem(final int position) {

        // Example: with 2 urls, position 3 removes viewList[1].
        if (position >= urlList.size()) {
            viewList.remove(position - urlList.size());
        } else {
            urlList.remove(position);
        }
    }

    /**
     * Positions beyond the item count throw IndexOutOfBoundsException; getItem guards against
     * this, but callers of this method must do so themselves.
     */
    public String getItemStrImage(int position) {
        if (position >= urlList.size()) {
            return viewList.get(position - urlList.size());
        } else {
            return urlList.get(position).getImage();
        }
    }

    /**
     * The given list is stored by reference, so deletions made in the grid also change the
     * caller's list.
     */
    public void setViewList(List<String> viewList) {
        this.viewList = viewList;
    }

    public List<String> getViewList() {
        return viewList;
    }

    public void setUrlList(List<MImage> urlList) {
        this.urlList = urlList;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public List<MImage> getUrlList() {
        return urlList;
    }

    public int getUrlListSize() {
        return urlList == null ? 0 : urlList.size();
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
