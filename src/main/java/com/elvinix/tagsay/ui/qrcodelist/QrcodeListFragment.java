/*
 * Lists QR codes saved in the local database and lets the user swipe a row to delete it. Tapping a
 * row passes that code's content to the QR posting helper, but only while the network is up. The
 * table is read when the lazy fragment first loads data and again after each delete, and the
 * adapter and the list's visibility follow each read. A static helper maps code content to an icon
 * and is shared with the history screen. The header's right button opens the history screen.
 */
package com.elvinix.tagsay.ui.qrcodelist;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.model.LocalQRCode;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.PullToRefreshSwipeMenuListView;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenu;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenuItem;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class QrcodeListFragment extends LazyFragment {

	/**
	 * Created in initValue; setData and both click listeners read it.
	 */
	private CommonAdapter<LocalQRCode> adapter;

	@ViewInject(R.id.lv_qrcode)
	private PullToRefreshSwipeMenuListView lvQrcode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_qrcode_list;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initValue() {
		adapter = new CommonAdapter<LocalQRCode>(getActivity(), new int[]{R.layout.layout_qrcode_list_item}) {
			@Override
			public void convert(ViewHolder helper, LocalQRCode item) {
				helper.setImageResource(R.id.iv_img, getQRCodeIco(item.getQr_data()));

				helper.setText(R.id.tv_remark, item.getRemark());
				helper.setText(R.id.tv_time, TimeUtil.friendlyTime(item.getCreate_time()));
				helper.setText(R.id.tv_content, item.getQr_data());
			}
		};
		lvQrcode.setAdapter(adapter);
		// Pull-to-refresh is turned off, so reloads happen through setData instead.
		lvQrcode.setPullRefreshEnable(false);

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// Each row gets one swipe action, a delete item whose 80 dp width is converted to
				// pixels for the screen.
				SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
				deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FD4F53")));
				deleteItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
				deleteItem.setIcon(R.drawable.icon_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		lvQrcode.setMenuCreator(creator);
		lvQrcode.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The menu index is ignored because the menu holds only the delete item; the row's
				// id removes it from the database, and then the list is read again.
				LocalQRCode item = adapter.getItem(position);
				if (item != null) {
					DbUtils.getInstance().delObjectById(LocalQRCode.class, item.getId());
					setData();
				}
			}
		});

		lvQrcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LocalQRCode item = adapter.getItem((int) id);
				// Tapping needs a connection; when offline, a toast is shown and nothing is
				// posted.
				if (!GsonHttpUtil.isNetworkConnecting()) {
					ToastUtil.show(R.string.f_nowifi);
				} else {
					// A success needs no handling here; a failure message from the post is shown
					// as a toast.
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

	@Override
	public void onInitData() {
		super.onInitData();
		setData();
	}

	/**
	 * 设置数据和UI
	 */
	private void setData() {
		// The whole table is read each time, in the order the database returns it, and replaces
		// the adapter's data.
		List<LocalQRCode> list = (List<LocalQRCode>) DbUtils.getInstance().findList(LocalQRCode.class);
		adapter.setDatas(list);
		adapter.notifyDataSetChanged();

		// An empty table hides the list view instead of showing an empty list.
		if (adapter.isEmpty()) {
			lvQrcode.setVisibility(View.GONE);
		} else {
			lvQrcode.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取二维码图标
	 */
	public static int getQRCodeIco(String content) {
		// Checks run in this order, and the first match wins: null content, then the app's
		// jump-page prefix, then the second host string, then any text starting with http, then
		// plain text.
		int resIdImg;
		if(content == null) {
			resIdImg = R.drawable.icon_code_text;
		}else if(content.indexOf("http://www.qrapp.example/index/jump/") > -1) {
			if(content.indexOf("type") >= 0){
				// Takes everything from the first "type" onward and strips "type/" and ".html", so
				// content ending in "type/9.html" yields "9" and the homepage icon; anything left
				// after the number, such as more path segments, gives a value that falls to the
				// default.
				String strtype = content.substring(content.indexOf("type")).replace("type/","").replace(".html","");
				// Only 6 and -1 (group), 9 (homepage) and 10 (campaign) get their own icons; every
				// other value, listed or not, gets the general app icon.
				switch (strtype){
					case "0":
						resIdImg = R.drawable.icon_code_tagsay;
						break;
					case "1":
						resIdImg = R.drawable.icon_code_tagsay;
						break;
					case "2":
						resIdImg = R.drawable.icon_code_tagsay;
						break;
					case "3":
						resIdImg = R.drawable.icon_code_tagsay;
						break;
					case "4":
						resIdImg = R.drawable.icon_code_tagsay;
						break;
					case "5":
						resIdImg = R.drawable.icon_code_tagsay;
						break;
					case "6":// 群聊list
						resIdImg = R.drawable.icon_group;
						break;
					case "-1":// 群聊list
						resIdImg = R.drawable.icon_group;
						break;
					case "7":
						resIdImg = R.drawable.icon_code_tagsay;
						break;
					case "8":
						resIdImg = R.drawable.icon_code_tagsay;
						break;
					case "9":// 主页
						resIdImg = R.drawable.icon_homepage;
						break;
					case "10":// 活动
						resIdImg = R.drawable.icon_campaign;
						break;
					default:
						resIdImg = R.drawable.icon_code_tagsay;
				}
			}else{
				resIdImg = R.drawable.icon_code_tagsay;
			}
		}else if(content.indexOf("mp.weixin.qq.com") > -1) {
			resIdImg = R.drawable.icon_code_wechat;
		}else if(content.startsWith("http")) {
			resIdImg = R.drawable.icon_code_link;
		}else {
			resIdImg = R.drawable.icon_code_text;
		}
		return resIdImg;
	}

	@Override
	protected void initEvent() {
		// The right button belongs to the host activity's header; here it opens the history
		// screen.
		getBaseActivity().setRightBtnText(R.string.text_qrcode_list_record).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.intent(getActivity(), QrcodeListRecordActivity.class);
			}
		});
	}
}
