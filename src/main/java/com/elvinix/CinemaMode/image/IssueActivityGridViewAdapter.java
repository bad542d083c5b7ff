/*
 * Backs the image grid with two lists: remote MImage entries come first, then local path strings,
 * both reached through one combined position. getCount adds a trailing add tile while editing, as
 * long as maxSize has not been reached. getView draws that tile with the supplied click listener,
 * loads remote images with ImageLoader and decodes local ones as small bitmaps. Items can be
 * deleted with a button or a long press. The setters store the given lists by reference.
 */
package com.elvinix.CinemaMode.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.utils.BitmapUtil;
import com.elvinix.tagsay.utils.ImageOption;

import java.util.ArrayList;
import java.util.List;

public class IssueActivityGridViewAdapter extends BaseAdapter {
    private List<String> viewList = new ArrayList<>();
    private List<MImage> urlList = new ArrayList<>();

    private int maxSize = 0;//限制上传图片张数 0表示不限制

    /**
     * True by default, so a new grid shows the add tile and delete buttons.
     */
    boolean isEdit = true;
    private View.OnClickListener mEndOnClickListener;

    private Context mContext;

    public IssueActivityGridViewAdapter(Context c, View.OnClickListener onClickListener) {
        mContext = c;
        viewList = new ArrayList<>();
        mEndOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // The setters can store null, so both lists are reset to empty here before anything is
        // counted.
        if (urlList == null) {
            urlList = new ArrayList<>();
        }
        if (viewList == null) {
            viewList = new ArrayList<>();
        }
        // Once the limit is reached, the add tile is dropped. Example: maxSize 9 with 9 items
        // gives 9 cells; with 8 items while editing it gives 9, the last being the add tile.
        if (maxSize > 0 && maxSize <= getItemCount()) {
            return getItemCount();
        }
        return getItemCount() + (isEdit ? 1 : 0);
    }

    public int getItemCount() {
        return urlList.size() + viewList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position after the last item is the add tile, which has no image, so null is
        // returned.
        if (position >= getItemCount()) {
            return null;
        }
        return getItemStrImage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row, so the listeners set below belong only to this position.
        View localView = LayoutInflater.from(mContext).inflate(R.layout.layout_issue_photo_item_pic, null);
        ImageView picIBtn = (ImageView) localView.findViewById(R.id.pic);
        ImageView delBtn = (ImageView) localView.findViewById(R.id.iv_delete);
        // Reached only when getCount added the add tile, that is, while editing and under the
        // limit.
        if (position == getItemCount()) {
            picIBtn.setImageResource(R.drawable.icon_photo_add);
            picIBtn.setOnClickListener(mEndOnClickListener);
            picIBtn.setOnLongClickListener(null);
            delBtn.setVisibility(View.GONE);
        } else {
            if (position >= urlList.size()) {
                //超过网络图片位置
                Bitmap bitmap = BitmapUtil.decodeFile(getItemStrImage(position), 100, 100);
                picIBtn.setImageBitmap(bitmap);
            } else {
                String url = getItemStrImage(position);
                // A server-relative path starting with "/" gets the API base address put in front
                // of it before loading.
                if (url != null && url.indexOf("/") == 0) {
                    url = "http://api-host.example/api.php" + url;
                }
                ImageLoader.getInstance().displayImage(url,
                        picIBtn, ImageOption
                                .createOption(R.drawable.icon_photo_nor, R.drawable.icon_photo_nor, R.drawable.icon_photo_nor,
                                        false, true, true));
            }
            if (isEdit) {
                delBtn.setVisibility(View.VISIBLE);
            } else {
                delBtn.setVisibility(View.GONE);
            }
            delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebuilds every cell, so the positions captured by later
                    // cells are bound again after the removal.
                    removeItem(position);
                    notifyDataSetChanged();
                }
            });
            picIBtn.setOnClickListener(null);
            picIBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    // Outside edit mode it returns false, so the long press is not consumed and
                    // nothing is deleted.
                    if (!isEdit) {
                        return false;
                    }
                    removeItem(position);
                    notifyDataSetChanged();
                    return true;
                }
            });
        }
        return localView;
    }

    private void removeItem(int position) {
        // A combined position at or past the remote count maps into viewList. Example: with 2
        // remote items, position 3 removes viewList index 1.
        if (position >= urlList.size()) {
            //超过网络图片位置
            viewList.remove(position - urlList.size());
        } else {
            urlList.remove(position);
        }
    }

    /**
     * Uses the same mapping as removeItem; a position past both lists throws
     * IndexOutOfBoundsException.
     */
    public String getItemStrImage(int position) {
        if (position >= urlList.size()) {
            //超过网络图片位置
            return viewList.get(position - urlList.size());
        } else {
            return urlList.get(position).getImage();
        }
    }

    public void setViewList(List<String> viewList) {
        // The picker's result list is kept as given, and later removals change that list object.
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

    /**
     * 是否为编辑状态
     */
    public boolean isEdit() {
        return isEdit;
    }

    /**
     * 设置编辑状态
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
