/*
 * Lets the user reorder the bottom navigation tabs and save that order to the server. initView
 * reads the stored comma-separated order, or cate,news,circle when none is stored, turns each
 * token into a TabBean and binds them to a drag-sort list. Each drop rebuilds curNav from the
 * adapter's current order. The save button posts curNav; on success it updates the cached nav
 * entity, posts a NAV_LIST refresh event and finishes the activity.
 */
package com.elvinix.tagsay.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mobeta.android.dslv.DragSortListView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.DragSortListAdapter;
import com.elvinix.tagsay.data.bean.FriendApplyBean;
import com.elvinix.tagsay.data.bean.nav.NavListEntity;
import com.elvinix.tagsay.bean.TabBean;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class MyTabSortFragment extends BaseFragment {

	@ViewInject(R.id.btn_save_foot_nav)
	private Button btnSaveFootNav;//保存底部导航栏 排序
	@ViewInject(R.id.list_department)
	private DragSortListView listDepartment;//排序list
	private DragSortListAdapter<TabBean> mAdapter = null;//排序适配器
	private ArrayList<TabBean> navDatas = new ArrayList<>();

	private NavListEntity navListBean = null;
	private String[] navStr = {};//底部导航
	/**
	 * Comma-separated tab order kept in step with the list; this is the value sent on save.
	 */
	private String curNav = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_my_tab_sort;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		// Default order, used when no nav entity is stored or its foot sort is empty.
		curNav = "cate,news,circle";
		navListBean = SharedUtil.getNavList();
		if (navListBean != null) {
			if (!TextUtils.isEmpty(navListBean.getNav_foot_sort())) {
				LogUtil.e("initView", navListBean.getNav_foot_sort());
				curNav = navListBean.getNav_foot_sort();
				//cate,news,circle
			}
		}
		// Example: news,cate,circle yields three TabBeans in that order.
		navStr = curNav.split(",");
		for (int i = 0; i < navStr.length; i++) {
			navDatas.add(new TabBean(navStr[i]));
		}

		mAdapter = new DragSortListAdapter<TabBean>(getActivity(), navDatas,
				R.layout.layout_my_tab_sort_item) {
			@Override
			public void convert(ViewHolder helper, TabBean item) {

				// Only these three names get a label; any other token gets no text set here.
				if ("cate".equals(item.getTabName())) {
					helper.setText(R.id.tv_tab_name, R.string.text_index_sort);
				} else if ("news".equals(item.getTabName())) {
					helper.setText(R.id.tv_tab_name, R.string.t_msg);
				} else if ("circle".equals(item.getTabName())) {
					helper.setText(R.id.tv_tab_name, R.string.t_circle);
				}

			}
		};

		listDepartment.setAdapter(mAdapter);
	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void initEvent() {

		listDepartment.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				// The item is read before it moves, so from must index the order as it was before
				// the drop.
				TabBean item = mAdapter.getItem(from);

				// 先让ListView的数据更新刷新
				mAdapter.notifyDataSetChanged();

				// 再让adapter的数据变换位置
				mAdapter.remove(item);
				mAdapter.insert(item, to);
				// Example: after circle is dragged to the top, the loop builds circle,cate,news,
				// and the substring below cuts the trailing comma.
				curNav = "";
				for (int i = 0; i < mAdapter.getDatas().size(); i++) {
					LogUtil.e("drop", "name:" + mAdapter.getDatas().get(i).getTabName());
					curNav += mAdapter.getDatas().get(i).getTabName() + ",";
				}
				curNav = curNav.substring(0, curNav.length() - 1);
			}
		});

		btnSaveFootNav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestSetNavSort();
			}
		});

	}

	private void requestSetNavSort() {
		// If the user never drags, curNav is still the order loaded in initView.
		HashMap<String, String> listMap = new HashMap<>();
		listMap.put("uid", SharedUtil.getString(getActivity(), "uid", ""));
		listMap.put("nav_foot_sort", curNav);

		GsonHttpUtil.addPost("http://www.apphost.example/api.php?c=Api&a=setNavSort", listMap,
				new OnSuccessListener<FriendApplyBean>() {
					@Override
					public void onSuccess(FriendApplyBean bean) {
						// Success needs both retcode 1 and non-null data; otherwise the server's
						// message is shown.
						if (bean.getRetcode() == 1 && bean.getData() != null) {
							ToastUtil.show(R.string.t_set_suc);
							// With no cached nav entity, only the toast appears: nothing is saved
							// locally, no event is posted and the screen stays open.
							if (navListBean != null) {
								LogUtil.e("onSuccess", "curNav:" + curNav);
								navListBean.setNav_foot_sort(curNav);
								SharedUtil.putNavList(navListBean);
								//通知刷新导航信息
								EventBus.getDefault().post(
										new RefreshEvent(RefreshEvent.Flag.NAV_LIST));
								// The response can arrive after the fragment is detached, so
								// getActivity() is checked before finishing.
								if (getActivity() != null) {
									getActivity().finish();
								}
							}
						} else {
							ToastUtil.show(bean.getRetmsg());
						}
					}
				});
	}
}
