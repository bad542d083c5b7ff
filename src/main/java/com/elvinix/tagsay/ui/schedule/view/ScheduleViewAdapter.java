/*
 * Supplies schedule entries to ScheduleView as ItemView markers and notifies registered observers
 * when the list changes. Each entry's time is read as seconds since the epoch. Its 12-hour clock
 * position sets the marker's angle, and its hour picks an AM or PM prefix for the title label.
 * Changes go through a DataSetObservable, on which ScheduleView registers to rebuild its children.
 */
package com.elvinix.tagsay.ui.schedule.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;

import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;
import com.elvinix.tagsay.ui.schedule.ScheduleEditActivity;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleViewAdapter {
    private Context context;
    private DataSetObservable mDataSetObservable = new DataSetObservable();

    public ScheduleViewAdapter(Context context) {
        this.context = context;
    }

    private List<ScheduleEntity> mDatas = new ArrayList<>();

    public boolean isEmpty() {
        return getCount() == 0;
    }

    public int getCount() {
        // A null list counts as empty.
        return (mDatas != null && !mDatas.isEmpty()) ? mDatas.size() : 0;
    }

    public View getView(int position, View convertView) {
        ItemView markView;
        // Any ItemView passed in is rebound in place instead of building a new one.
        if (convertView != null && convertView instanceof ItemView) {
            markView = (ItemView) convertView;
        } else {
            markView = new ItemView(context);
        }
        // Positions past the list get the default color and a click that opens the edit screen
        // with null.
        if (mDatas != null && position < mDatas.size()) {
            final ScheduleEntity item = mDatas.get(position);
            markView.setMarkerColor(Color.parseColor(item.getColor()));
            markView.setText(getItemAngle(position), getAPM(item.getTime()+"")+item.getTitle());
            markView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
        } else {
            markView.setMarkerColor(Color.parseColor("#3798f9"));
            markView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScheduleEditActivity.startActivity(context, null);
                }
            });
        }
        return markView;
    }

    private String getAPM(String time) {
        String apm = "";
        try{
            Calendar calendar = Calendar.getInstance();
            // The time string is parsed as seconds; a parse failure logs and falls through to an
            // empty prefix.
            calendar.setTimeInMillis(Long.parseLong(time) * 1000);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Uses the 24-hour field in the default time zone, so hours 12 to 23 give 'PM '.
            return hour>=12?"PM ":"AM ";
        }catch (Exception e){
            e.printStackTrace();
        }
        return apm;
    }

    public void onItemClick(ScheduleEntity item) {
        ToastUtil.show(item.getTitle());
    }

    public int getItemAngle(int index) {
        int angle = 0;
        ScheduleEntity item = mDatas.get(index);
        if (item != null && !StringUtil.isEmptyOrNull(item.getTime()+"")) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(item.getTime() * 1000);
                // HOUR is the 12-hour field (0 to 11), so angles stay below 360: 3:31 gives 3 * 30
                // = 90 plus 31 * 0.5 = 15.5, and the compound int assignment truncates 105.5 to
                // 105.
                int hour = calendar.get(Calendar.HOUR);
                angle += hour * 30;
                int m = calendar.get(Calendar.MINUTE);
                angle += m * 0.5;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return angle;
    }

    public List<ScheduleEntity> getDatas() {
        return mDatas;
    }

    public void setDatas(List<ScheduleEntity> datas) {
        // Keeps the given list itself, then notifies, so ScheduleView rebuilds its markers.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }
}
