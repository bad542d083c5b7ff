/*
 * Shows the user's QR code history, kept in a local table that mirrors the server copy. When the
 * fragment first loads data while online, it fetches the server list, rewrites the table in the
 * background and then redraws from the table; when offline it just reads the table. Swipe-delete
 * and the header's clear button both delete locally first and then call the server, and the list
 * is redrawn from the table only after the server confirms. Tapping a row passes its content to
 * the QR posting helper while online.
 */
package com.elvinix.tagsay.ui.qrcodelist;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.QRCodeRecordEntity;
import com.elvinix.tagsay.data.bean.QRCodeRecordListBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenu;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenuCreator;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenuItem;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenuListView;
import com.elvinix.tagsaytool.dialog.CustomDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class QrcodeListRecordFragment extends LazyFragment {
	@ViewInject(R.id.lv_list)
	private SwipeMenuListView lvList;

	private CommonAdapter<QRCodeRecordEntity> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_qrcode_show_record;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		initListView();
	}

	protected void initListView() {
		// Sets up one swipe action per row, a delete item, and allows swiping only to the left.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
				deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FD4F53")));
				deleteItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
				deleteItem.setIcon(R.drawable.icon_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		lvList.setMenuCreator(creator);
		lvList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
	}

	@Override
	protected void initValue() {
		adapter = new CommonAdapter<QRCodeRecordEntity>(getActivity(), new int[]{R.layout.layout_qrcode_list_record_item}) {
			@Override
			public void convert(ViewHolder helper, final QRCodeRecordEntity item) {
				// Uses the same icon rule as the saved-code list, so both screens show the same
				// icon for the same content.
				helper.setImageResource(R.id.iv_img, QrcodeListFragment.getQRCodeIco(item.getQr_data()));

				// The empty-string concatenation turns create_time into text for the time
				// formatter.
				helper.setText(R.id.tv_time, TimeUtil.friendlyTime("" + item.getCreate_time()));
				// Rows that have a title show it; rows without one fall back to the raw code
				// content.
				helper.setText(R.id.tv_content, TextUtils.isEmpty(item.getTitle()) ? item.getQr_data() : item.getTitle());

				// The listener is set inside convert so that it captures this row's entity.
				helper.setConvertOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!GsonHttpUtil.isNetworkConnecting()) {
							ToastUtil.networkErrorShow();
						} else {
							QRDecodeUtils.postQrcode(getActivity(), item.getQr_data(), new QRDecodeUtils.onPostQRCallback() {
								@Override
								public void onSuccess() {

								}

								@Override
								public void onFail(String msg) {
									ToastUtil.show(msg);
								}
							});
						}
					}
				});
			}
		};
		lvList.setAdapter(adapter);

		lvList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only menu item, the delete action created in initListView.
				switch (index) {
					case 0:
						QRCodeRecordEntity item = adapter.getItem(position);
						if (item != null) {
							delRecord(item);
						}
						break;
				}
				return false;
			}
		});
	}

	@Override
	protected void initEvent() {
		// The clear button asks for confirmation, and only a Yes answer clears the whole history.
		getBaseActivity().setRightText(R.string.f_empty).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialogUtils.builderAffirmDialog(getThis(), getString(R.string.text_qrcode_list_record_empty_hint), new CustomDialogUtils.OnClickListener() {
					@Override
					public boolean onClick(DialogInterface dialog, CustomDialogUtils.Result result, int which) {
						if (result == CustomDialogUtils.Result.Yes) {
							delRecord(null);
						}
						return true;
					}
				});
			}
		});
	}

	/**
	 * 获取本地DB记录
	 */
	private void getDbData() {
		// Skipped once the fragment has lost its activity, because this method also runs from
		// network and background callbacks that can finish after the user leaves.
		if (getBaseActivity() != null) {
			List<QRCodeRecordEntity> list = (List<QRCodeRecordEntity>) DbUtils.getInstance().findListOrder(QRCodeRecordEntity.class, "create_time", true);
			adapter.setDatas(list);
			adapter.notifyDataSetChanged();

			// Checks for null as well as empty, since the query result goes straight to the
			// adapter.
			if (list == null || list.isEmpty()) {
				lvList.setVisibility(View.GONE);
			} else {
				lvList.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置数据和UI
	 */
	private void setData() {
		// When offline, the screen shows whatever the table held after the last successful sync.
		if (!GsonHttpUtil.isNetworkConnecting()) {
			getDbData();
		} else {
			Map<String, String> map = new HashMap<>();
			map.put("uid", UserManger.getUserId());
			GsonHttpUtil.addPost("http://www.qrapp.example/api4.php?c=Api&a=getQrHistory", map, new OnSuccessListener<QRCodeRecordListBean>() {
				@Override
				public void onSuccess(QRCodeRecordListBean bean) {
					// Only retcode 1 is treated as success; a success without a list leaves the
					// screen unchanged, and any other code shows the server's message.
					if (bean.getRetcode() == 1) {
						if (bean.getData().getList() != null) {
							new UpdateDataAsyncTask().execute(bean);
						}
					} else {
						ToastUtil.show(bean.getRetmsg());
					}
				}
			});
		}
	}

	@Override
	public void onInitData() {
		super.onInitData();
		setData();
	}

	/**
	 * 删除网络记录  不传id删除所有
	 */
	private void delRecord(final QRCodeRecordEntity entity) {
		// 先删除本地DB
		if (entity != null) {
			// Deleting by qr_data removes every local row with the same content, not only the
			// swiped one.
			DbUtils.getInstance().delWheres(QRCodeRecordEntity.class, "qr_data", "in", entity.getQr_data());
		} else {
			DbUtils.getInstance().delList(QRCodeRecordEntity.class);
		}

		// The check runs on the list still on screen, which has not been reloaded since the local
		// delete; if that list was already empty, a toast is shown and the server is not called.
		if (adapter != null && adapter.getDatas().isEmpty()) {
			ToastUtil.show("已清空");
		} else {
			Map<String, String> map = new HashMap<>();
			map.put("uid", UserManger.getUserId());
			// When no entity is given, no id is sent, and that is the clear-all request.
			if (entity != null) {
				map.put("id", entity.getId());
			}
			GsonHttpUtil.addPost("http://www.qrapp.example/api4.php?c=Api&a=delQrHistory", map, new OnSuccessListener<QRCodeRecordListBean>() {
				@Override
				public void onSuccess(QRCodeRecordListBean bean) {
					// Only a confirmed delete redraws from the table; on a failure the list still
					// shows rows that were already removed locally.
					if (getBaseActivity() != null) {
						if (bean.getRetcode() == 1) {
							// 重新读取本地记录
							getDbData();
						} else {
							ToastUtil.show(bean.getRetmsg());
						}
					}
				}
			});
		}
	}

	/**
	 * 异步更新DB
	 */
	private class UpdateDataAsyncTask extends AsyncTask<QRCodeRecordListBean, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the database work and is paired with dismissLoading
			// afterwards.
			showLoading();
		}

		@Override
		protected Object doInBackground(QRCodeRecordListBean... params) {
			// 更新DB
			DbUtils.getInstance().delList(QRCodeRecordEntity.class);
			// The table is cleared before the bean is checked, so a missing or empty list leaves
			// the table empty.
			if (params != null && params.length != 0) {
				QRCodeRecordListBean bean = params[0];
				if (bean != null && bean.getData() != null
						&& bean.getData().getList() != null
						&& !bean.getData().getList().isEmpty()) {
					List<QRCodeRecordEntity> netData = bean.getData().getList();
					// Inserts from the last server item to the first, so the first item in the
					// response is the last one written.
					for (int i = netData.size() - 1; i >= 0; i--) {
						DbUtils.getInstance().insertObject(netData.get(i));
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// Back on the UI thread, the list is redrawn from the newly written table before the
			// loading indicator is removed.
			getDbData();
			dismissLoading();
		}
	}
}
