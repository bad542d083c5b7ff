/*
 * Settings screen in the user centre. On setup it shows the size of the app cache directory and
 * the installed version name. It also builds a bottom popup that offers logging out, closing the
 * app, or cancelling. Row clicks go through one onClick switch: two rows open other screens, one
 * empties the cache and refreshes the size label, one asks Umeng for an update, and the exit label
 * shows the popup. The click handlers rely on the file, popup and text views that initView sets
 * up.
 */
package com.elvinix.tagsay.center;

import android.app.Service;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.bean.NavListBean;
import com.elvinix.tagsay.circle.ExitLogin;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.main.MainActivity;
import com.elvinix.tagsay.main.MainFragment;
import com.elvinix.tagsay.sort.AGetNavListPresenter;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.FileUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class MySettingFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.ll_warn_set)
	private LinearLayout llWarnSet;
	@ViewInject(R.id.ll_navig_order)
	private LinearLayout llNavigOrder;
	@ViewInject(R.id.ll_account_safe)
	private LinearLayout llAccountSafe;
	@ViewInject(R.id.ll_clear_cache)
	private LinearLayout llClearCache;
	@ViewInject(R.id.ll_check_version)
	private LinearLayout llCheckVersion;
	@ViewInject(R.id.tv_cache_size)
	private TextView tvCacheSize;
	@ViewInject(R.id.tv_cur_version)
	private TextView tvCurVersion;
	@ViewInject(R.id.tv_setting_exit)
	private TextView tvSettingExit;

	/**
	 * Cache directory captured in initView; clearAppCach deletes and re-measures this same path.
	 */
	private File file;

	//退出弹窗变量
	private LinearLayout popLayout;
	private TextView popExit;
	private TextView popClose;
	private TextView popCancel;
	private View popView;
	private PopupWindow popupWindow;

	private Vibrator vibrator = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned before the super call so the base class's onCreateView sees this layout id.
		mLayoutId = R.layout.fragment_my_setting;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		file = getActivity().getCacheDir();
		// A failure while measuring the cache only leaves the label unchanged; the version lookup
		// below still runs.
		try {
			String cachSize = FileUtil.getCacheSize(file);
			tvCacheSize.setText(cachSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PackageManager manager = getActivity().getPackageManager();
        try {
            // Flag 0 asks for basic package info only; a versionName such as 1.2 is shown as V1.2.
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            tvCurVersion.setText("V" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);

		// The popup is built once here and reused for every tap on the exit label.
		popView = getActivity().getLayoutInflater().inflate(R.layout.layout_exit_window, null);
		popupWindow = new PopupWindow(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// With both sizes set to MATCH_PARENT the popup covers the whole window, and popLayout
		// inside it holds the visible buttons.
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable color = new ColorDrawable(0x4d202020);
		// Focusable plus outside-touchable with a background drawable lets outside taps and the
		// Back key dismiss the popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(popView);
		popupWindow.setBackgroundDrawable(color);
		popupWindow.setAnimationStyle(R.style.AnimBottom);

		popLayout = (LinearLayout) popView.findViewById(R.id.popLayout);
		popExit = (TextView) popView.findViewById(R.id.tv_window_btn1);
		popClose = (TextView) popView.findViewById(R.id.tv_window_btn2);
		popCancel = (TextView) popView.findViewById(R.id.tv_window_cancel);
		popExit.setText(R.string.text_exit);
		popClose.setText(R.string.text_close);

		// The popup fills the screen, so "outside" is judged against popLayout's bounds; for
		// example, a tap with y above popLayout.getTop() dismisses it. Both branches return false,
		// so the touch still reaches normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				// 点击弹窗内容以外的区域时关闭
				if(event.getX() < popLayout.getLeft() || event.getX() > popLayout.getRight()
						|| event.getY() < popLayout.getTop() || event.getY() > popLayout.getBottom()) {
					popupWindow.dismiss();
					return false;
				}
				return false;
			}
		});

		popExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Log-out order: clear local login data, call deviceLogin, post an avatar-update
				// event, reload the nav list, and set MainFragment.showHead before opening
				// MainActivity.
				popupWindow.dismiss();
				ExitLogin.exitLoginToClearData();
				UserManger.getInstance().deviceLogin(getActivity());
				EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_AVATAR_INFO));
				requestNavList();
				MainFragment.showHead = true;
				IntentUtil.intent(getActivity(), MainActivity.class);
			}
		});

		popClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// Activities are popped through the Assistant's activity manager first, and then
				// System.exit(0) ends the process.
				Assistant.getInstance().getActivityManager().popAllActivity();
				System.exit(0);
			}
		});

		popCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void initEvent() {
		llWarnSet.setOnClickListener(this);
		llNavigOrder.setOnClickListener(this);
		llAccountSafe.setOnClickListener(this);
		llCheckVersion.setOnClickListener(this);
		llClearCache.setOnClickListener(this);
		tvSettingExit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_navig_order:
			IntentUtil.intent(getActivity(), MyTabSortActivity.class);
			break;
		case R.id.ll_account_safe:
			IntentUtil.intent(getActivity(), MyIdSafetyActivity.class);
			break;
		case R.id.ll_clear_cache:
			// The success toast is shown whatever clearAppCach manages to delete.
			clearAppCach();
			ToastUtil.show(R.string.toast_clear_cache_suc);
			break;
		case R.id.ll_check_version:
			// The listener is set again on each tap before update() runs. Only status 1 produces a
			// toast here, and every other status is ignored.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 1: // has no update
						ToastUtil.show("\u5df2\u662f\u6700\u65b0\u7248\u672c");
						break;
					default:
						break;
					}
				}
			});
			UmengUpdateAgent.update(getActivity());
			break;
		case R.id.tv_setting_exit:
			// The label only anchors the popup to this window; with full-screen size and BOTTOM
			// gravity the popup covers the window.
			popupWindow.showAtLocation(tvSettingExit, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Deletes the cache directory by path and then measures it again. If measuring fails, the
	 * label becomes empty rather than keeping the old size.
	 */
	private void clearAppCach() {
		FileUtil.delDir(file.getPath());
		String cachSize = "";
		try {
			cachSize = FileUtil.getCacheSize(file);
		} catch (Exception e) {}
		tvCacheSize.setText(cachSize);
	}

	/**
	 * Posts SORT_LOAD right away, and again when the presenter delivers a non-null result. Errors
	 * are ignored, so on failure only the first event is sent.
	 */
	private void requestNavList() {
		EventBus.getDefault().post(
				new RefreshEvent(RefreshEvent.Flag.SORT_LOAD));
		AGetNavListPresenter aGetNavListPresenter = new AGetNavListPresenter() {
			@Override
			public void onGetNavListFulfill(NavListBean.DataEntity bean) {
				if (bean != null) {
					//通知刷新导航信息
					EventBus.getDefault().post(
							new RefreshEvent(RefreshEvent.Flag.SORT_LOAD));
				}
			}

			@Override
			public void onError(String error) {}
		};
		aGetNavListPresenter.getNavList();
	}

}
