/*
 * Lets the user either save an article into a chosen folder or just pick a folder and hand it back
 * to the calling activity. initValue picks the mode from whether an ArticleEntity arrived in the
 * intent, then walks upward from the starting folder id through chained requestNavDetail
 * callbacks, prepending each parent to mList until a folder without pid is reached. mList then
 * holds the path from root to current folder, drawn by mDirAdapter, while mNavAdapter lists the
 * current folder's type "2" children behind a "new folder" row. Tapping a child or a path entry
 * calls setNavDir, which grows or trims mList and reloads the children. The title bar's right
 * button either posts the save request or returns the folder id and path as the activity result.
 */
package com.elvinix.tagsay.ui.sort;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.AddBean;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.nav.NavManager;
import com.elvinix.tagsay.manager.nav.NavManagerCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.MyHorizontalScrollView.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class SortDetailsSaveFragment extends BaseFragment implements
		View.OnClickListener {

	@ViewInject(R.id.et_sort_details_name)
	private EditText etSortDetailsName;

	@ViewInject(R.id.btn_del)
	private Button btnDel;

	@ViewInject(R.id.lv_select_dir)
	private LinearLayout vDirLinearLayout;

	@ViewInject(R.id.tv_taikongcang)
	private TextView vTaikongcangTv;

	@ViewInject(R.id.ly_name)
	private LinearLayout vNameLinearLayout;

	@ViewInject(R.id.lv_navs)
	private ListView vNavsListView;

	@ViewInject(R.id.tv_dir)
	private TextView vDirTextView;

	// 钛空舱 导航文件夹
	@ViewInject(R.id.hsv_dirs)
	private MyHorizontalScrollView vDirsView;

	/**
	 * Article passed in under "data"; null switches to select mode, otherwise its nav_id, id,
	 * data_id, url and cover feed the save and delete requests.
	 */
	private ArticleEntity mData;
	private NavManager mNavManager;
	/**
	 * Children of the current folder; row 0 is a synthetic "new folder" entry, so adapter rows are
	 * shifted one past the data indexes.
	 */
	private CommonAdapter<NavEntity> mNavAdapter;
	/**
	 * Path adapter for the horizontal scroll view, fed from mList, so its positions index mList
	 * directly.
	 */
	private CommonAdapter<NavEntity> mDirAdapter;
	// 当前选中的导航id
	private String selectedId;
	// 从上一页面传递过来的id
	private String ignoreId;

	// 导航文件夹列表
	private List<NavEntity> mList = new ArrayList<NavEntity>();

	/**
	 * Save mode shows the name row and posts the article; select mode only returns the chosen
	 * folder through setResult.
	 */
	private final static int MODEL_SAVE = 1;
	private final static int MODEL_SELECT = 2;

	private int mModel = MODEL_SAVE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_sort_details_save;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initValue() {
        ignoreId = getActivity().getIntent().getStringExtra("ignore_id");
		// nav_id, sort ,save_name, data_type ,data_id
		mData = (ArticleEntity) IntentUtil.unconvert(getActivity(), "data");
		// The mode switch has to run first because it sets selectedId, which the detail request at
		// the end of this method starts from.
		if (mData == null) {
			switchSelectModel();
		} else {
			switchSaveModel();
		}
		initAdapter();
		mNavManager = new NavManager(new NavManagerCallback() {

			@Override
			public void onGetNavlist(List<NavEntity> list) {
				// Entries whose type is not "2" are dropped before display.
				if (mNavAdapter != null && list != null) {
					List<NavEntity> data = new ArrayList<NavEntity>();
					for (NavEntity navEntity : list) {
						if ("2".equals(navEntity.getType())){
							data.add(navEntity);
						}
					}
					mNavAdapter.setDatas(data);
					mNavAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onAddSuccess(NavEntity entity) {
				// A newly created folder goes to the front of the data, so it appears right below
				// the "new folder" row.
				if (mNavAdapter.getDatas() == null) {
					List<NavEntity> list = new ArrayList<NavEntity>();
					list.add(entity);
					mNavAdapter.setDatas(list);
					mNavAdapter.notifyDataSetChanged();
				} else {
					mNavAdapter.getDatas().add(0, entity);
					mNavAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onGetNavDetail(NavEntity navEntity) {
				// The first response for the starting folder clears any old path; each later
				// parent is prepended, so starting at C whose parent is B whose parent is A (no
				// pid) ends with mList as [A, B, C].
				if (selectedId.equals(navEntity.getId())) {
					mList.clear();
				}
				mList.add(0, navEntity);
				// A non-empty pid continues the chain one level up; an empty one ends it, and the
				// children of the last entry (the starting folder) are then loaded and the path
				// shown.
				if (!StringUtil.isEmptyOrNull(navEntity.getPid())) {
					mNavManager.requestNavDetail(navEntity.getPid());
				} else {
					mNavManager.getNavList(getCurNav().getId());
					mDirAdapter.setDatas(mList);
					mDirAdapter.notifyDataSetChanged();
				}
			}
		});
		// Starts the upward chain; selectedId is "0" when neither the article nor the intent gave
		// a folder.
		mNavManager.requestNavDetail(selectedId);
	}

	/** 保存文章 */
	private void switchSaveModel() {
		getBaseActivity().setTitle(R.string.text_sort_save_article);
		// Delete is offered only for an article that already has a folder, since delData removes
		// that existing saved record by its id.
		if (!StringUtil.isEmptyOrNull(mData.getNav_id())) {
			btnDel.setVisibility(View.VISIBLE);
		} else {
			btnDel.setVisibility(View.GONE);
		}
		vNameLinearLayout.setVisibility(View.VISIBLE);
		mModel = MODEL_SAVE;
		getBaseActivity().setRightText(R.string.f_save);

		selectedId = mData.getNav_id();
		etSortDetailsName.setText(mData.getSave_name());

		// An empty nav_id falls back to "0", the id getCurNav also gives the root entry.
		if (StringUtil.isEmptyOrNull(selectedId)) {
			selectedId = "0";
		}

	}

	private void switchSelectModel() {
		getBaseActivity().setTitle(R.string.text_sort_select_dir);
		btnDel.setVisibility(View.GONE);
		vNameLinearLayout.setVisibility(View.GONE);
		findViewById(R.id.line1).setVisibility(View.GONE);
		findViewById(R.id.line2).setVisibility(View.GONE);
		// The caller's "nav_id" is the folder the path chain starts from.
		selectedId = getActivity().getIntent().getStringExtra("nav_id");
        if(StringUtil.isEmptyOrNull(selectedId)){
            selectedId = "0";
        }
		mModel = MODEL_SELECT;
		getBaseActivity().setRightText(R.string.f_confirm);
	}

	private void initAdapter() {
		mNavAdapter = new CommonAdapter<NavEntity>(getActivity(),
				R.layout.layout_sort_list_item) {
			// 第一项为"新建文件夹"入口
			@Override
			public NavEntity getItem(int position) {
				// Row 0 maps to null, which convert renders as "new folder"; row n maps to data
				// index n - 1, and getCount adds one so that row exists even with no data.
				return position == 0 ? null : super.getItem(position - 1);
			}

			@Override
			public int getCount() {
				return super.getCount() + 1;

			}

			@Override
			public void convert(ViewHolder helper, final NavEntity item) {
				if (item == null) {
					helper.setText(R.id.tv_title, R.string.text_new_dir);
					helper.setVisibility(R.id.tv_content, View.GONE);
					helper.setVisibility(R.id.tv_time, View.GONE);
					helper.setImageResource(R.id.iv_img,
							R.drawable.icon_files_add_default);
					helper.getConvertView().setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The folder is created under the current folder (last in
									// mList); the result comes back through onAddSuccess.
									mNavManager.newNav(getActivity(),
											getCurNav().getId());
								}
							});
				} else {
					convertNav(helper, item);
				}
			}

			private void convertNav(ViewHolder helper, final NavEntity item) {
				helper.setText(R.id.tv_title, item.getTitle());
				helper.setVisibility(R.id.tv_content, View.GONE);
				helper.setVisibility(R.id.tv_time, View.GONE);
				helper.setImageResource(R.id.iv_img,
						R.drawable.icon_class_default);
				helper.getConvertView().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (item != null) {
									setNavDir(item);
								}
							}
						});
			}
		};

		vNavsListView.setAdapter(mNavAdapter);

		mDirAdapter = new CommonAdapter<NavEntity>(getActivity(),
				R.layout.layout_dir_item) {
			@Override
			public NavEntity getItem(int position) {
				return super.getItem(position);
			}

			@Override
			public int getCount() {
				return super.getCount();
			}

			@Override
			public void convert(ViewHolder helper, final NavEntity item) {
				if (item != null) {

					helper.setText(R.id.tv_title, item.getTitle());
					TextView title = (TextView) helper.getView(R.id.tv_title);
					// The root entry (id "0") gets the first background with white text; every
					// other path entry gets the second background with blue text.
					if ("0".equals(item.getId())) {
						title.setBackgroundResource(R.drawable.btn_bar_path_01);
						title.setTextColor(Color.WHITE);
					} else {
						title.setBackgroundResource(R.drawable.btn_bar_path_02);
						title.setTextColor(Color.parseColor("#3898f9"));
					}

				}
			}

		};

		vDirsView.setAdapter(mDirAdapter);
	}

	/** 当前导航 */
	private NavEntity getCurNav() {
		// The current folder is the last element of mList; an empty list first receives a root
		// entry with id "0", so the method never returns null.
		if (mList.isEmpty()) {
			NavEntity navEntity = new NavEntity();
			navEntity.setId("0");
			navEntity.setTitle("钛空舱");
			mList.add(navEntity);
		}
		return mList.get(mList.size() - 1);
	}

	@Override
	protected void initEvent() {
		view.findViewById(R.id.btn_del).setOnClickListener(this);
		vTaikongcangTv.setOnClickListener(this);

		getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked before either mode acts, so both save and confirm need a current folder
				// id that passes these StringUtil checks.
				if (StringUtil.isEmptyOrZero(getCurNav().getId())
						|| StringUtil.isEmptyOrNull(getCurNav().getId())) {
					ToastUtil.show("请先选择保存目录!");
					return;
				}
				switch (mModel) {
				case MODEL_SAVE:
					save();
					break;
				case MODEL_SELECT:
					confirm();
					break;
				}
			}

		});

		// 导航 单击事件
		vDirsView
				.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

					@Override
					public void onClick(View view, int pos) {
						// No offset in this adapter, so pos is the index of the tapped entry in
						// mList.
						NavEntity item = mDirAdapter.getItem(pos);
						if (item != null) {
							setNavDir(item);
						}
					}
				});

	}

	/** 保存文章 */
	private void save() {
		String name = etSortDetailsName.getText().toString().trim();
		// A blank name falls back to the article's own title.
		if (TextUtils.isEmpty(name)) {
			name = mData.getTitle();
		}
		saveDetails(name, getCurNav().getId(), mData.getPosition());
	}

	/** 选择目录 */
	private void confirm() {
		if (getActivity() != null) {
			Intent data = new Intent();
			String sortId = getCurNav().getId();
			if (StringUtil.isEmptyOrZero(sortId)) {
				ToastUtil.show("不能保存在钛空舱根目录");
			} else {
				data.putExtra("nav_id", sortId);
				// save_path is the path titles joined with "/", built by getSavePath.
				data.putExtra("save_path", getSavePath());
				if (getActivity() != null) {
					getActivity().setResult(Activity.RESULT_OK, data);
					Assistant.getInstance().getActivityManager()
							.popActivity(getActivity());
				}
			}
		}
	}

	/** 设置导航*/
	private void setNavDir(NavEntity navDir) {
		// An entry already on the path (a path tap) trims everything after it from the end, so [A,
		// B, C, D] tapping B leaves [A, B]; matching relies on NavEntity.equals. A new entry is a
		// child one level deeper and is appended. Either way the children of the new current
		// folder are reloaded.
		if (mList.contains(navDir)) {
			for (int i = mList.size() - 1; i >= 0; i--) {
				NavEntity item = mList.get(i);
				if (item.equals(navDir)) {
					break;
				} else {
					mList.remove(i);
				}
			}
		} else {
			mList.add(navDir);
		}
		mDirAdapter.setDatas(mList);
		mDirAdapter.notifyDataSetChanged();
		mNavManager.getNavList(navDir.getId());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_del:
			delData();
			break;
		case R.id.tv_taikongcang:
			// The root label jumps to the first path entry, trimming the path back to root.
			if (!mList.isEmpty()) {
				setNavDir(mList.get(0));
			}
			break;
		}

	}

	/** 保存信息详情 */
	public void saveDetails(String name, String pId, String position) {
		Map<String, String> map = new HashMap<String, String>();
		// entity mirrors every field put into map so the record can be stored locally once the
		// server returns its id.
		final ArticleEntity entity = new ArticleEntity();
		map.put("uid", UserManger.getUserId());
		entity.setUid(UserManger.getUserId());

		// saved_id is sent only when the article already has a folder, so the server treats the
		// request as an update of record mData.getId().
		if (!StringUtil.isEmptyOrNull(mData.getNav_id())) {
			map.put("saved_id", mData.getId());
		}

		if (!StringUtil.isEmptyOrNull(mData.getData_id())) {
			map.put("data_id", mData.getData_id());
			entity.setData_id(mData.getData_id());
		}

		map.put("nav_id", pId);
		entity.setNav_id(pId);

		map.put("sort", "3");
		entity.setSort("3");

		map.put("save_name", name);
		entity.setSave_name(name);

		// Blank position defaults to "2", and a blank data_type likewise to "2" below; sort is
		// always "3".
		position = TextUtils.isEmpty(position) ? "2" : position;
		map.put("position", position);
		entity.setPosition(position);

		if (StringUtil.isEmptyOrNull(mData.getData_type())) {
			map.put("data_type", "2");
			entity.setData_type("2");
		} else {
			map.put("data_type", mData.getData_type());
			entity.setData_type(mData.getData_type());
		}

		if (!StringUtil.isEmptyOrNull(mData.getUrl())) {
			map.put("url", mData.getUrl());
			entity.setUrl(mData.getUrl());
		}
		if (!StringUtil.isEmptyOrNull(mData.getCover())) {
			map.put("cover", mData.getCover());
			entity.setCover(mData.getCover());
		}

		GsonHttpUtil.addPost("http://www.notebox.example/api4.php?c=Api&a=commonSave", map, new OnSuccessListener<AddBean>() {
			@Override
			public void onSuccess(AddBean bean) {
				// On retcode 1 the returned id is set on entity before the local insert, then the
				// page closes and saved lists are told to refresh; any other code shows the server
				// message.
				if (bean.getRetcode() == 1) {
					ToastUtil.show("保存到" + getSavePath() + "成功");
					entity.setId(bean.getData().getId());
					DbUtils.getInstance().insertObject(entity);
					// The response can arrive after the fragment has detached, hence the null
					// check before closing.
					if (getActivity() != null) {
						getActivity().onBackPressed();
					}
					// 通知列表刷新
					EventBus.getDefault().post(
							new RefreshEvent(
									RefreshEvent.Flag.SORT_SAVE_LIST));
				} else {
					ToastUtil.show(bean.getRetmsg());
				}
			}
		}, true);
	}

	private String getSavePath() {
		StringBuffer buffer = new StringBuffer();
		if (mList != null) {
			for (NavEntity item : mList) {
				// A slash goes before every entry found past index 0, so [root, A, B] yields the
				// root title followed by "/A/B".
				if (mList.indexOf(item) > 0) {
					buffer.append("/");
				}
				buffer.append(item.getTitle());
			}
		}
		return buffer.toString();

	}

	public void delData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", UserManger.getUserId());
		map.put("id", mData.getId());
		GsonHttpUtil.addPost("http://www.notebox.example/api4.php?m=Home&c=Api&a=delSavedData", map, new OnSuccessListener<AddBean>() {
			@Override
			public void onSuccess(AddBean bean) {
				if (bean.getRetcode() == 1) {

					// The local row is removed by id only after the server reports success.
					DbUtils.getInstance().delWheres(ArticleEntity.class, "id",
							"in", mData.getId());// 本地删除

					if (getActivity() != null) {
						getActivity().onBackPressed();
					}
					EventBus.getDefault().post(
							new RefreshEvent(
									RefreshEvent.Flag.SORT_DEL_LIST));
				} else {
					ToastUtil.show(bean.getRetmsg());
				}
			}
		}, true);
	}

	@Override
	public void onPause() {
		// Hides the keyboard opened by the name field so it does not stay up when the page is
		// left.
		InputMethodManager imManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imManager.hideSoftInputFromWindow(etSortDetailsName.getWindowToken(), 0);
		super.onPause();
	}

}
