/*
 * Shows a fans list in lvFans through FansListAdapter. initView adds three blank ObjectBean
 * entries, so the list has three rows. Every row's tv_company text is set to the fixed "000000",
 * whatever the item holds. initValue and initEvent do nothing.
 */
package com.elvinix.tagsay.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.FansListAdapter;
import com.elvinix.tagsay.data.bean.ObjectBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class FansListFragment extends BaseFragment {
    @ViewInject(R.id.lv_fans)
    private ListView lvFans;
    private ArrayList<ObjectBean> datas = new ArrayList<>();
    private FansListAdapter<ObjectBean> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_fans_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // Three empty beans give the adapter three rows to draw.
        datas.add(new ObjectBean());
        datas.add(new ObjectBean());
        datas.add(new ObjectBean());

        adapter = new FansListAdapter<ObjectBean>(getActivity(), datas, R.layout.layout_fans_item) {
            @Override
            public void convert(ViewHolder helper, ObjectBean item) {
                // The item argument is ignored, so every row looks the same.
                helper.setText(R.id.tv_company, "000000");
            }
        };
        lvFans.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }

}
