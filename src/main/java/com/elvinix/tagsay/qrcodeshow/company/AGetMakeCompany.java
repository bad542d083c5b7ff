/*
 * Loads one company card and hands its fields to the subclass through getMakeCompany. It reads the
 * local database first and delivers that result, then requests the card from the server when a
 * network connection is reported and delivers again. Because of this the callback can run twice,
 * and the first run can carry an empty entity when nothing is stored. A server reply with a
 * retcode other than 1 goes to onError instead. setData prepares the values for the callback: it
 * splits the image list, parses rich-text content and checks ownership.
 */
package com.elvinix.tagsay.qrcodeshow.company;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvinix.tagsay.utils.DataInjectUtils;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.bean.CardInfoEntity;
import com.elvinix.tagsay.data.bean.CardListBean;
import com.elvinix.tagsay.bean.CommonCardBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.model.Enterprise;
import com.elvinix.tagsay.model.EnterpriseDetail;
import com.elvinix.tagsay.model.transform.EntityToEnterpriseDetailTransformList;
import com.elvinix.tagsay.model.transform.EntityToEnterpriseTransformList;
import com.elvinix.tagsay.qrcodeshow.model.NewsModel;
import com.elvinix.tagsay.utils.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AGetMakeCompany {
    BaseActivity activity;

    String id;  //云数据id
    String saveId; //APP存储数据id

    public AGetMakeCompany(BaseActivity activity, String id, String saveId) {
        this.activity = activity;
        this.id = id;
        this.saveId = saveId;
    }

    /**
     * 获得activity
     */
    public BaseActivity getActivity() {
        return activity;
    }

     /**
     * 先加载数据库数据，有网络时再从网络获取数据
     */
    public void loadData() {
        // Local data is delivered before any network call starts, so the screen can fill from
        // cache; setData runs even if no stored row matched.
        loadDbData(id, saveId);

        if (GsonHttpUtil.isNetworkConnecting()) {
            post(id);
        }
    }

    /**
     * 获取数据库数据
     */
    @SuppressWarnings("unchecked")
    protected void loadDbData(String id, String saveId) {
        // The entity is built empty and only filled when a stored row is found.
        CommonCardBean commonCard = new CommonCardBean();
        CommonCardBean.CommonCardEntity entity = commonCard.new CommonCardEntity();
        // Without a saveId, the Enterprise table is searched by id, with a fallback to
        // EnterpriseDetail by data_id. With a saveId, EnterpriseDetail is searched by its own id.
        if(TextUtils.isEmpty(saveId)) {
            List<CardListBean.CommonCardEntity> list = (List<CardListBean.CommonCardEntity>) DbUtils.getInstance()
                    .findToOutputList(Enterprise.class, "id", id, new EntityToEnterpriseTransformList());
            if (list.size() > 0) {
                // Only the first matching row is injected into the entity.
                DataInjectUtils.injectData(entity, list.get(0));
            } else {
                List<CardInfoEntity> list2 = (List<CardInfoEntity>) DbUtils.getInstance()
                        .findToOutputList(EnterpriseDetail.class, "data_id", id,
                                new EntityToEnterpriseDetailTransformList());
                if (list2.size() > 0) {
                    DataInjectUtils.injectData(entity, list2.get(0));
                }
            }
        } else {
            List<CardInfoEntity> list2 = (List<CardInfoEntity>) DbUtils.getInstance()
                    .findToOutputList(EnterpriseDetail.class, "id", saveId,
                            new EntityToEnterpriseDetailTransformList());
            if (list2.size() > 0) {
                DataInjectUtils.injectData(entity, list2.get(0));
            }
        }
        setData(entity);
    }

    /**
     * 数据请求
     */
    private void post(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        // The request carries the card id and the current user's id.
        map.put("uid", SharedUtil.getUserId());

        GsonHttpUtil.addPost("http://www.appsite.example/api.php?c=Api&a=getCommonCard", map, new OnSuccessListener<CommonCardBean>() {
            @Override
            public void onSuccess(CommonCardBean commonCard) {
                if (commonCard.getRetcode() == 1) { // 标识请求成功
                    CommonCardBean.CommonCardEntity entity = commonCard.getData();
                    setData(entity);
                } else {
                    onError(commonCard.getRetmsg());
                }
            }
        });
    }


    private void setData(CommonCardBean.CommonCardEntity entity) {
        List<String> imgs = new ArrayList<String>();
        boolean isMy = false;//是否自己所有
        if (entity.getImgs() != null) {
            // Images arrive as one comma-separated string, so "a.jpg,b.jpg" becomes two entries; a
            // null field leaves the list empty.
            String[] strImgs = entity.getImgs().split(",");
            for (int i = 0; i < strImgs.length; i++) {
                imgs.add(strImgs[i]);
            }
        }
        List<NewsModel> list = new ArrayList<NewsModel>();
        //富文本
        if (!TextUtils.isEmpty(entity.getContent()) && !TextUtils.isEmpty(entity.getType())
                && "2".equals(entity.getType())) {
            try {
                Gson g = new Gson();
                list = g.fromJson(entity.getContent(), new TypeToken<List<NewsModel>>() {
                }.getType());
            } catch (Exception e) {
                // On a parse failure the news list stays the empty list created above.
                e.printStackTrace();
            }
        }

        String userId = SharedUtil.getUserId();

        // With no stored user id, isMy stays false; otherwise it is true only when the id equals
        // the entity's uid.
        if (!TextUtils.isEmpty(userId)) {
            if(userId.equals(entity.getUid())) {
                isMy = true;
            } else {
                isMy = false;
            }
        }

        // The raw content string is passed alongside the parsed news list, so the subclass can use
        // either.
        getMakeCompany(entity.getName(), entity.getIntro(), entity.getUrl(), imgs, entity.getContent(), list, isMy, entity.getLinkman_card_list(), entity);
    }

    /**
     * 数据查询成功
     */
    public abstract void getMakeCompany(String name, String intro, String url, List<String> imgs, String content,
                                 List<NewsModel> newsList, boolean isMy, List<CommonCardBean.LinkmanCardListEntity> linkmanList, CommonCardBean.CommonCardEntity entity);

    /**
     * 数据查询失败
     */
    public abstract void onError(String msg);
}
