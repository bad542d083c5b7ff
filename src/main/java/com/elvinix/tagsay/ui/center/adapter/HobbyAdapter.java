package com.elvinix.tagsay.ui.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvinix.tagsay.R;

/**
 * 兴趣爱好表格：one cell per entry of the array given to setHobbyStr.
 */
public class HobbyAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mHobbyStr;

    public HobbyAdapter(Context context) {
        mContext = context;
    }

    public void setHobbyStr(String[] hobbyStr) {
        mHobbyStr = hobbyStr;
    }

    @Override
    public int getCount() {
        return mHobbyStr == null ? 0 : mHobbyStr.length;
    }

    @Override
    public Object getItem(int position) {
        return mHobbyStr[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvHobby;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_hobby_list_item, parent, false);
            tvHobby = (TextView) convertView.findViewById(R.id.tv_my_hobby);
            convertView.setTag(tvHobby);
        } else {
            tvHobby = (TextView) convertView.getTag();
        }
        tvHobby.setText(mHobbyStr[position]);
        return convertView;
    }
}
