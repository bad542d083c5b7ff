/*
 * Fetches the user's saved items from the savedList endpoint. On retcode 1 it rewrites the local
 * article, product and enterprise tables, posts a refresh event and hands the bean to the subclass
 * through onPostSuccess. The constructor flag is passed to GsonHttpUtil with each request; it
 * starts as true when the no-argument constructor is used.
 */
package com.elvinix.tagsay.sort;

import android.text.TextUtils;

import com.elvinix.tagsay.data.bean.article.ArticleListBean;
import com.elvinix.tagsay.bean.CardInfoEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.model.ArticleDetail;
import com.elvinix.tagsay.model.EnterpriseDetail;
import com.elvinix.tagsay.model.ProductDetail;
import com.elvinix.tagsay.model.transform.EntityToArticleDetailTransformList;
import com.elvinix.tagsay.model.transform.EntityToEnterpriseDetailTransformList;
import com.elvinix.tagsay.model.transform.EntityToProductDetailTransformList;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 分类保存article-List抽象类
 *
 */
public abstract class AGetSaveArticleList {

	boolean isShowDailog = true;

	public AGetSaveArticleList(boolean isShowDailog) {
		this.isShowDailog = isShowDailog;
	}

	public AGetSaveArticleList() {
	}

	public abstract void onPostSuccess(ArticleListBean bean);

	public void post() {
		post(null);
	}

	/**
	 * 获取用户保存列表
	 * @param nav_id
	 */
	public void post(String nav_id) {
		String url = "http://api.sample-host.example/api.php?c=Api&a=savedList";
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", SharedUtil.getUserId());
		GsonHttpUtil.addPost(url, map, new OnSuccessListener<ArticleListBean>() {
			@Override
			public void onSuccess(ArticleListBean bean) {
				if (bean.getRetcode() == 1) {
					// The DbUtils singleton is locked while the tables are rewritten, the event is
					// posted and the subclass is called, so responses handled here do their
					// rewrites one at a time.
					synchronized (DbUtils.getInstance()) {
						if (bean.getData().getArticleList() != null) {
							DbUtils.getInstance().delAndInsert(ArticleDetail.class, bean.getData().getArticleList(), new EntityToArticleDetailTransformList());
						}
						if (bean.getData().getInfoList() != null) {
							List<CardInfoEntity> productList = new ArrayList<>();
							List<CardInfoEntity> enterpriseList = new ArrayList<>();
							// Cards are split by their type string: "1" and "3" go to the product
							// list, "2" and "4" to the enterprise list, and empty or other types
							// are dropped. For types "1", "4" and "7", one card goes to each list
							// and the "7" card is discarded.
							for (CardInfoEntity cardInfoEntity : bean.getData().getInfoList()) {
								String type = cardInfoEntity.getType();
								if (!TextUtils.isEmpty(type)) {
									if ("1".equals(type) || "3".equals(type)) {
										productList.add(cardInfoEntity);
									} else if ("2".equals(type) || "4".equals(type)) {
										enterpriseList.add(cardInfoEntity);
									}
								}
							}
							// Both tables go through delAndInsert whenever infoList is non-null,
							// even if a list ended up empty after filtering.
							DbUtils.getInstance().delAndInsert(ProductDetail.class, productList, new EntityToProductDetailTransformList());
							DbUtils.getInstance().delAndInsert(EnterpriseDetail.class, enterpriseList, new EntityToEnterpriseDetailTransformList());
						}
						// Posted before onPostSuccess, while the lock is still held, so
						// SORT_MAIN_LIST subscribers are told before the subclass runs.
						EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_MAIN_LIST));
						onPostSuccess(bean);
					}
				} else {
					// Any other retcode only shows the server message; nothing is stored and
					// onPostSuccess is not called.
					ToastUtil.show(bean.getRetmsg());
				}
			}
		}, isShowDailog);
	}
}
