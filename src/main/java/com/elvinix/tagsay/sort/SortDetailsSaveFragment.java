/*
 * Form for saving an article into a category, or for editing or deleting an existing save.
 * initValue reads the ArticleEntity passed as "data" and works out whether it is already saved. It
 * then fills the name field and priority buttons and builds a grid of cached categories whose type
 * is "2". The header's save button posts the chosen category, priority and name to the save
 * endpoint. The delete button posts the save id to delSavedData and removes the local
 * ArticleDetail row. Each action closes the page on success and posts its RefreshEvent.
 */
package com.elvinix.tagsay.sort;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.bean.ArticleEntity;
import com.elvinix.tagsay.bean.CommonCardBean;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.model.ArticleDetail;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

public class SortDetailsSaveFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.btn_high)
	private Button btnHigh;
	@ViewInject(R.id.btn_middle)
	private Button btnMiddle;
	@ViewInject(R.id.btn_low)
	private Button btnLow;
	@ViewInject(R.id.et_sort_details_name)
	private EditText etSortDetailsName;
	@ViewInject(R.id.gv_sort)
	private GridView gvSort;
	@ViewInject(R.id.btn_del)
	private Button btnDel;

	private CommonAdapter<NavEntity> adapter;

	private ArticleEntity data;
	private String data_id;

	/**
	 * Id of the category highlighted in the grid. It starts as the article's nav_id and changes
	 * with each tap.
	 */
	private String selectedId;
	/**
	 * Id of the existing save record, or null for a new save. It decides whether the delete button
	 * shows and is sent as "id" when saving.
	 */
	private String save_id = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_sort_details_save;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		// Hidden here; initValue shows it once it knows a save record exists.
		btnDel.setVisibility(View.GONE);
	}

	@Override
	protected void initValue() {

		data = (ArticleEntity) IntentUtil.unconvert(getActivity(), "data");
		save_id = null;
		data_id = data.getData_id();
		// 有 data_id 说明是已保存的条目，此时 id 为保存记录的 id
		if (TextUtils.isEmpty(data_id)) {
			data_id = data.getId();
		} else {
			save_id = data.getId();
			data_id = data.getData_id();
		}
		etSortDetailsName.setText(data.getSave_name());
		selectedId = data.getNav_id();
		if (save_id != null) {
			btnDel.setVisibility(View.VISIBLE);
		} else {
			btnDel.setVisibility(View.GONE);
		}
		initSort();

		// 获取navList
		List<NavEntity> naList = SharedUtil.getNavList().getNav_list();
		if (naList == null) {
			naList = new ArrayList<>();
		}
		// Entries whose type is not "2" are removed in place. The i-- re-checks the index that the
		// next entry moved into; without it, two such entries in a row would leave the second in
		// place.
		for (int i = 0; i < naList.size(); i++) {
			if (!"2".equals(naList.get(i).getType())) {
				naList.remove(i);
				i--;
			}
		}
		adapter = new CommonAdapter<NavEntity>(getActivity(), naList, new int[]{R.layout.layout_sirt_details_save_item}) {

			@Override
			public void convert(ViewHolder helper, final NavEntity item) {
				helper.setText(R.id.tv_name, item.getTitle());
				if (item.getId().equals(selectedId)) {
					helper.getView(R.id.tv_name).setSelected(true);
				} else {
					helper.getView(R.id.tv_name).setSelected(false);
				}
				
				helper.setConvertOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap stores the cell's id and redraws every cell, so only the cell with
						// the matching id is shown as selected.
						selectedId = item.getId();
						adapter.notifyDataSetChanged();
					}
				});
			}
		};
		gvSort.setAdapter(adapter);
	}

	/**
	 * 初始化顺序
	 */
	private void initSort() {

		try {
			// The priority maps "1" to low, "2" to middle and "3" to high, and any other number to
			// middle. An empty value leaves no button selected. Text that is not a number throws
			// NumberFormatException, which is caught here, also leaving none selected.
			if (!TextUtils.isEmpty(data.getSort())) {
				int sort = Integer.parseInt(data.getSort());
				switch (sort) {
				case 1:
					btnLow.setSelected(true);
					break;
				case 2:
					btnMiddle.setSelected(true);
					break;
				case 3:
					btnHigh.setSelected(true);
					break;

				default:
					btnMiddle.setSelected(true);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	protected void initEvent() {
		view.findViewById(R.id.btn_high).setOnClickListener(this);
		view.findViewById(R.id.btn_middle).setOnClickListener(this);
		view.findViewById(R.id.btn_low).setOnClickListener(this);
		view.findViewById(R.id.btn_del).setOnClickListener(this);

		getBaseActivity().setRightText(R.string.f_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving needs a category; if the name field is blank, the article's title is used
				// as the name.
				if (TextUtils.isEmpty(selectedId)) {
					ToastUtil.show("请先选择保存分类!");
				} else {
					String name = etSortDetailsName.getText().toString().trim();
					if (TextUtils.isEmpty(name)) {
						name = data.getTitle();
					}
					saveDetails(save_id, data_id, name, getOrderByPriority(), selectedId, data.getPosition());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_high:
		case R.id.btn_middle:
		case R.id.btn_low:
			// The three priority buttons act as one choice: all are cleared, then only the tapped
			// one is selected.
			btnHigh.setSelected(false);
			btnMiddle.setSelected(false);
			btnLow.setSelected(false);
			v.setSelected(true);
			break;
		case R.id.btn_del:
			delData(save_id);
			break;

		default:
			break;
		}
	}

	private String getOrderByPriority() {
		// High gives "3" and middle "2"; low, and also no selection at all, give "1". With only
		// middle selected, the result is "2".
		return (btnHigh.isSelected() ? "3" : btnMiddle.isSelected() ? "2" : btnLow.isSelected() ? "1" : "1");
	}

	/**
	 * 保存详情
	 * 
	 * @param name
	 * @param position
	 * @param orderByPriority
	 * @param selectedSortId
	 */
	public void saveDetails(String save_id, String data_id, String name, String orderByPriority, String selectedSortId, String position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", SharedUtil.getUserId());
		// For a new save this is null.
		map.put("id", save_id);
		map.put("data_id", data_id);
		map.put("nav_id", selectedSortId);
		map.put("sort", orderByPriority);
		map.put("save_name", name);
		// A missing position is sent as "2", and data_type is always "2".
		map.put("position", (TextUtils.isEmpty(position) ? "2" : position));
		map.put("data_type", "2");
		GsonHttpUtil.addPost("http://api.sample-host.example/api.php?c=Api&a=save", map, new OnSuccessListener<CommonCardBean>() {

			@Override
			public void onSuccess(CommonCardBean bean) {
				// The server message is shown whatever the retcode; the page closes only when the
				// retcode is 1.
				ToastUtil.show(bean.getRetmsg());
				if (bean.getRetcode() == 1) {
					// The page closes once the server has saved; the user may have left before.
					if (getActivity() != null) {
						getActivity().onBackPressed();
					}
					EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_SAVE_LIST));
				}
			}
		}, true);

	}
	
	public void delData(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", SharedUtil.getUserId());
		map.put("id", id);
		GsonHttpUtil.addPost("http://api.sample-host.example/api.php?m=Home&c=Api&a=delSavedData", map, new OnSuccessListener<CommonCardBean>() {

			@Override
			public void onSuccess(CommonCardBean bean) {
				if (bean.getRetcode() == 1) {
					try {
						// Removes the local ArticleDetail row whose id equals the save_id field,
						// which is also the id that the delete button passes to delData.
						DbUtils.getInstance().getDb().delete(ArticleDetail.class, WhereBuilder.b("id", "in", new String[]{save_id}));
					} catch (DbException e) {
						e.printStackTrace();
					}
					if (getActivity() != null) {
						getActivity().onBackPressed();
					}
					EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_DEL_LIST));
				} else {
					// On failure only the message is shown, and the page stays open.
					ToastUtil.show(bean.getRetmsg());
				}
			}
		}, true);
	}

}
