/*
 * Splits the flat group list into pages of eight, with one page per adapter item. getView cuts out
 * that page's slice and shows it in a grid driven by a new GroupAdapter, passing windowHandler
 * through so long presses reach the window.
 */
package com.elvinix.tagsay.groups;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *内容: 分组分页适配器，每页显示8个分组
 */
public class GroupViewFlowAdapter extends BaseAdapter {
    private Activity activity;
    private List<SortModel> datas;
    private Handler windowHandler;
    public GroupViewFlowAdapter(Activity activity, List<SortModel> datas, Handler windowHandler) {
        this.activity = activity;
        this.datas = datas;
        this.windowHandler = windowHandler;
    }

    @Override
    public int getCount() {
        // Page count is the ceiling of size/8: 8 items give 1, 9 give 2 and 0 give 0; a null list
        // also gives 0.
        return datas != null ? (datas.size() % 8 == 0 ? datas.size() / 8 : (datas.size() / 8) + 1) : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Page 1 takes indices 8 to 15; the bound check stops early on the last page, so with 10
        // items page 1 holds 2.
        List<SortModel> sizeDatas = new ArrayList<>();
        int starIndex = position * 8;
        int endIndex = starIndex + 8;
        for (int i = starIndex; i < endIndex; i++) {
            if (i < datas.size()) {
                sizeDatas.add(datas.get(i));
            }
        }

        // A view is inflated on every call and convertView is not reused, so each page gets a
        // fresh grid and adapter.
        View view = activity.getLayoutInflater().inflate(R.layout.layout_view_flow_group_item, null);
        ScrollGridView gvGroup = (ScrollGridView) view.findViewById(R.id.gv_group);
        gvGroup.setAdapter(new GroupAdapter(activity, sizeDatas, R.layout.layout_group_item, windowHandler));
        return view;
    }

    /**
     * Replaces only the list reference; the page count changes once the caller calls
     * notifyDataSetChanged.
     */
    public void setDatas(List<SortModel> datas) {
        this.datas = datas;
    }
}
