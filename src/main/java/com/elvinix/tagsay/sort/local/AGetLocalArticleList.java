/*
 * Loads the articles filed under one nav_id from the local database and passes them to subclasses
 * through onGetData or onError. It can also refresh that cache from the server. loadData delivers
 * the cached rows first. Only when GsonHttpUtil reports a connection does it request the saved
 * list. A successful reply rewrites the article, product and enterprise tables and reads the
 * articles back, so onGetData fires a second time. It then broadcasts a RefreshEvent for the main
 * sort list. The id given to the constructor is the nav_id used by every query and request.
 */
package com.elvinix.tagsay.sort.local;

import android.text.TextUtils;

import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.article.ArticleListBean;
import com.elvinix.tagsay.data.bean.article.ArticleListEntity;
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
import org.xutils.ex.DbException;

public abstract class AGetLocalArticleList {

    BaseActivity activity;

    String id;

    public AGetLocalArticleList(BaseActivity context, String id) {
        this.activity = context;
        this.id = id;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * Called with the articles read back from the database, possibly an empty list. With loadData
     * and a connection it can run twice: once for the cached rows and once after the server reply
     * is stored.
     */
    public abstract void onGetData(List<ArticleEntity> list);

    public abstract void onError(String error);

    public void loadData() {
        loadDbData(id);
        if (GsonHttpUtil.isNetworkConnecting())
            post(id);
    }

    public void loadDbData() {
        loadDbData(id);
    }

    protected void loadDbData(String id) {
        List<ArticleEntity> alllist = new ArrayList<>();
        try {
            // Matches rows whose nav_id equals the given id and sorts them by sort, then by
            // create_time, each with the descending flag set. The rows are then converted to
            // ArticleEntity through the transform.
            List<ArticleDetail> list = DbUtils.getInstance().getDb().selector(ArticleDetail.class).where("nav_id",
                    "in", new String[]{id}).orderBy("sort", true).orderBy("create_time", true).findAll();
            alllist = DbUtils.getInstance().listToOutputList(list, new EntityToArticleDetailTransformList());
        } catch (DbException e) {
            e.printStackTrace();
            onError(e.getMessage());
            return;
        }
        onGetData(alllist);
    }

    public void post() {
        post(id);
    }

    /**
     * 拉取收藏列表，写入本地数据库后刷新
     */
    private void post(String id) {
        Map<String, String> maps = new HashMap<>();
        maps.put("uid", SharedUtil.getUserId());
        GsonHttpUtil.addPost("http://www.api-server.example/api.php?c=Api&a=savedList", maps, new OnSuccessListener<ArticleListBean>() {
            @Override
            public void onSuccess(ArticleListBean data) {
                // A retcode other than 1 is treated as a failure: only its retmsg is shown as a
                // toast, and nothing in the database changes.
                if (data.getRetcode() == 1) {
                    // Holding the DbUtils singleton's lock keeps the table rewrites and the reread
                    // from interleaving with other code that locks the same object.
                    synchronized (DbUtils.getInstance()) {
                        if (data.getData().getArticleList() != null) {
                            DbUtils.getInstance().delAndInsert(
                                    ArticleDetail.class,
                                    data.getData().getArticleList(), new EntityToArticleDetailTransformList());
                        }

                        // The articles are read back even when the reply had no article list, so
                        // subscribers always get onGetData after a successful reply.
                        loadDbData();

                        if (data.getData().getInfoList() != null) {
                            List<CardInfoEntity> products = new ArrayList<>();
                            List<CardInfoEntity> enterprise = new ArrayList<>();
                            for (CardInfoEntity cardInfoEntity : data.getData().getInfoList()) {
                                String type = cardInfoEntity.getType();
                                if (!TextUtils.isEmpty(type)) {
                                    // Cards are split by their type string: "1" and "3" go to the
                                    // product table, "2" and "4" to the enterprise table, and
                                    // empty or other types are dropped. For example, types 1, 2
                                    // and 5 give one product, one enterprise and nothing for the
                                    // 5.
                                    if ("1".equals(type) || "3".equals(type)) {
                                        products.add(cardInfoEntity);
                                    } else if ("2".equals(type) || "4".equals(type)) {
                                        enterprise.add(cardInfoEntity);
                                    }
                                }
                            }
                            DbUtils.getInstance().delAndInsert(ProductDetail.class, products, new EntityToProductDetailTransformList());
                            DbUtils.getInstance().delAndInsert(EnterpriseDetail.class, enterprise, new EntityToEnterpriseDetailTransformList());
                        }
                        // Posted only after the tables are written, so handlers of SORT_MAIN_LIST
                        // see the new rows.
                        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_MAIN_LIST));
                    }
                } else {
                    ToastUtil.show(data.getRetmsg());
                }
            }
        }, true);
    }
}
