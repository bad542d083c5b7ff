/*
 * Shows when the contact list was last uploaded, read from SharedManager. The time is refreshed
 * whenever a DataChangeEvent of type UPDATA_CONTACT_LIST arrives through the default EventBus. The
 * fragment registers in initView, guarded against registering twice, and unregisters in onDestroy.
 */
package com.elvinix.tagsay.ui.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 更新通讯录Fragment
 */

public class UpdateContactFragment extends BaseFragment {
    @ViewInject(R.id.update_time)
    private TextView vUpdateTimeTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.frame_updatecontact;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initValue() {
        updateTime();
    }

    @Override
    protected void initEvent() {

    }

    private void updateTime() {
        long time = SharedManager.getContratUpdateTime();
        // A stored value of 0 means no upload has been recorded, so the label keeps its layout
        // text. Otherwise the timestamp is turned into a friendly relative string and appended to
        // the update-time prefix.
        if (time != 0){
            String t = TimeUtil.friendlyTime(TimeUtil.toStringDate(time));
            vUpdateTimeTextView.setText(getString(R.string.text_contact_update_time)+t);
        }
    }

    @Subscribe
    public void onEventMainThread(DataChangeEvent event) {
        // Other event types are ignored; only the contact-list type refreshes the label.
        if (event.getType() == SystemConst.UPDATA_CONTACT_LIST) {
            updateTime();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
