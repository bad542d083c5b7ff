package com.elvinix.tagsay.ui.make.poster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.PosterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Poster template groups: each group is a category under its title, and its one child is a grid of
 * the category's images (PosterGridAdapter), where a tap picks the poster.
 */
public class PosterListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<PosterEntity> mData;

    public PosterListAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list empties the adapter.
     */
    public void setData(List<PosterEntity> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        PosterEntity group = getGroup(groupPosition);
        return group == null || group.getImgs() == null || group.getImgs().isEmpty() ? 0 : 1;
    }

    @Override
    public PosterEntity getGroup(int groupPosition) {
        return mData != null && groupPosition >= 0 && groupPosition < mData.size() ? mData.get(groupPosition) : null;
    }

    @Override
    public List<String> getChild(int groupPosition, int childPosition) {
        PosterEntity group = getGroup(groupPosition);
        return group == null ? null : group.getImgs();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_poster_group, parent, false);
        }
        PosterEntity group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(group == null ? "" : group.getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_poster_grid, parent, false);
        }
        GridView grid = (GridView) convertView.findViewById(R.id.gv_poster);
        PosterGridAdapter adapter = (PosterGridAdapter) grid.getAdapter();
        if (adapter == null) {
            adapter = new PosterGridAdapter(mContext);
            grid.setAdapter(adapter);
        }
        List<String> imgs = getChild(groupPosition, childPosition);
        adapter.setDatas(imgs == null ? new ArrayList<String>() : imgs);
        adapter.notifyDataSetChanged();
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
