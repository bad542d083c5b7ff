/*
 * Shows a list of five entries built with Test's no-argument constructor, each row showing that
 * entry's name in layout_qrcode_show_item. A click on the btn_next button goes to onClick, where
 * its case performs no action.
 */
package com.elvinix.tagsay.qrcodeshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.bean.TestArrayBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class QrcodeSelectPersomageFragment extends BaseFragment implements
		View.OnClickListener{

	
	private CommonAdapter<TestArrayBean.Test> adapter;
	@ViewInject(R.id.lv_list)
	private ListView lvList;
	@ViewInject(R.id.btn_next)
	private Button btnNext;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_qrcode_select_persomage;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initValue() {
		List<TestArrayBean.Test> list = new ArrayList<>();
		// Five entries, so the list always has five rows whatever names the no-argument
		// constructor gives them.
		for (int i = 0; i < 5; i++) {
			list.add(new TestArrayBean().new Test());
		}
		adapter = new CommonAdapter<TestArrayBean.Test>(getActivity(), list, new int[]{
				R.layout.layout_qrcode_show_item}) {

			@Override
			public void convert(ViewHolder helper, TestArrayBean.Test item) {
				
				helper.setText(R.id.tv_name, item.getName());
			}
		};
		lvList.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
		lvList = (ListView) view.findViewById(R.id.lv_list);
		// The listener is set through findViewById rather than through the injected btnNext field.
		view.findViewById(R.id.btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			
			break;
		default:
			break;
		}
	}
}
