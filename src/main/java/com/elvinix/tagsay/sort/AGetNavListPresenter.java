/*
 * Loads the category navigation list in two passes. getNavList first reports the copy cached in
 * SharedUtil. It then posts the user id to the navList endpoint and reports the server's data. As
 * a result, a subclass's onGetNavListFulfill runs twice for each call to getNavList.
 */
package com.elvinix.tagsay.sort;

import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.data.bean.nav.NavListBean;
import com.elvinix.tagsay.data.bean.nav.NavListEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.model.Nav;
import com.elvinix.tagsay.model.transform.EntityToNav;
import com.elvinix.tagsay.utils.SharedUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类导航列表抽象类
 *
 */
public abstract class AGetNavListPresenter {

	public abstract void onError(String errorMsg);

	public abstract void onGetNavListFulfill(NavListEntity data);

	public void getNavList() {
		// 先显示本地缓存，再请求服务器
		getLocalNavList();

		String url = "http://api.sample-host.example/api.php?c=Api&a=navList";
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", SharedUtil.getUserId());
		GsonHttpUtil.addPost(url, map, new OnSuccessListener<NavListBean>() {

			@Override
			public void onSuccess(NavListBean bean) {
				// With retcode 1 the new list is cached, then read back from the cache and written
				// to the Nav table through delAndInsert with an EntityToNav transform.
				if (bean.getRetcode() == 1) {
					SharedUtil.putNavList(bean.getData());

					List<NavEntity> naList = SharedUtil.getNavList().getNav_list();
					DbUtils.getInstance().delAndInsert(Nav.class, naList, new EntityToNav());

				}
				// This runs whatever the retcode is, so the subclass receives the server data even
				// when it was not cached.
				onGetNavListFulfill(bean.getData());
			}
		}, new OnDefErrorListener() {

			@Override
			public void onError(String errorMsg) {
				super.onError(errorMsg);
			}
		});
		
	}

	public void getLocalNavList() {
		// Reports only what SharedUtil holds now, with no request.
		onGetNavListFulfill(SharedUtil.getNavList());
	}

}
