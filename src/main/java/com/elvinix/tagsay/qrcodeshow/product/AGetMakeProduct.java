/*
 * Loads a product card and turns it into the arguments of getMakeCompany for a subclass to
 * display. loadData reads the local database first and then, when a network is available, asks the
 * server; each source goes through setData, so a subclass can receive getMakeCompany twice, first
 * with cached values and then with fresh ones. setData splits the image list, parses news items
 * for type "2" cards and works out whether the current user owns the card. Server failures go to
 * onError.
 */
package com.elvinix.tagsay.qrcodeshow.product;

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
import com.elvinix.tagsay.model.Product;
import com.elvinix.tagsay.model.ProductDetail;
import com.elvinix.tagsay.model.transform.EntityToProductDetailTransformList;
import com.elvinix.tagsay.model.transform.EntityToProductTransformList;
import com.elvinix.tagsay.qrcodeshow.model.NewsModel;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品
 */
public abstract class AGetMakeProduct {
    BaseActivity activity;
    String id; //网络
    String saveId; //本地数据库

    public AGetMakeProduct(BaseActivity activity, String id, String saveId) {
        this.activity = activity;
        this.id = id;
        this.saveId = saveId;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void loadData() {
        // The local read runs first and unconditionally, so the screen fills even offline; the
        // request starts only when GsonHttpUtil reports a connection.
        loadDbData(id, saveId);

        if (GsonHttpUtil.isNetworkConnecting()) {
            post(id);
        }
    }


    /**
     * 加载本地数据
     *
     * @param id     网络
     * @param saveId 本地
     */
    protected void loadDbData(String id, String saveId) {
        // CommonCardEntity is an inner class, so it needs a CommonCardBean instance to be built;
        // it starts empty and receives whatever a matching row holds.
        CommonCardBean.CommonCardEntity commonCardEntity = new CommonCardBean().new CommonCardEntity();
        LogUtil.i("qqq", "loadDbData() called with: id = [" + id + "], saveId = [" + saveId + "]");
        //编辑处理 id可能为空
        if (TextUtils.isEmpty(saveId)) {
            List<CardListBean.CommonCardEntity> listProducts = DbUtils.getInstance().findToOutputList(Product.class, "id", id, new EntityToProductTransformList());
            if (listProducts.size() > 0) {
                DataInjectUtils.injectData(commonCardEntity, listProducts.get(0));
            } else {
                List<CardInfoEntity> listProductDetail = DbUtils.getInstance().findToOutputList(ProductDetail.class, "data_id", id, new EntityToProductDetailTransformList());
                if (listProductDetail.size() > 0) {
                    DataInjectUtils.injectData(commonCardEntity, listProductDetail.get(0));
                }
            }
        } else {
            List<CardInfoEntity> listProductDetail = DbUtils.getInstance().findToOutputList(ProductDetail.class, "id", saveId, new EntityToProductDetailTransformList());
            if (listProductDetail.size() > 0) {
                DataInjectUtils.injectData(commonCardEntity, listProductDetail.get(0));
            }
        }
        // Called even when no row matched, so getMakeCompany then receives the fields of an empty
        // entity.
        setData(commonCardEntity);
    }


    private void post(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("uid", SharedUtil.getUserId());

        GsonHttpUtil.addPost("http://www.cardapp.example/api.php?c=Api&a=getCommonCard", map, new OnSuccessListener<CommonCardBean>() {
            @Override
            public void onSuccess(CommonCardBean result) {
                // Only retcode 1 counts as success; any other code passes the server message to
                // onError.
                if (result.getRetcode() == 1) {
                    CommonCardBean.CommonCardEntity commonCardEntity = result.getData();
                    setData(commonCardEntity);
                } else {
                    onError(result.getRetmsg());
                }
            }
        });

    }

    private void setData(CommonCardBean.CommonCardEntity commonCardEntity) {
        List<String> imgs = new ArrayList<String>();
        // Comma-separated names become a list, e.g. "a.jpg,b.jpg" gives [a.jpg, b.jpg]; a null
        // value leaves the list empty.
        if (commonCardEntity.getImgs() != null){ //没有图片时为 null
            String[] imgStr = commonCardEntity.getImgs().split(",");
            for (int i = 0; i < imgStr.length; i++) {
                imgs.add(imgStr[i]);
            }
        }

        List<NewsModel> contents = new ArrayList<NewsModel>();
        // Content is parsed as a JSON list of NewsModel only for type "2"; for other types, or
        // when parsing throws, contents stays the empty list.
        if (!TextUtils.isEmpty(commonCardEntity.getType()) && "2".equals(commonCardEntity.getType())) {
            try {
                Gson gson = new Gson();
                contents = gson.fromJson(commonCardEntity.getContent(), new TypeToken<List<NewsModel>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // True only when a stored user id exists and equals the card's uid; with no stored id the
        // card never counts as the user's.
        boolean isMy = false;
        String userId = SharedUtil.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            isMy = userId.equals(commonCardEntity.getUid());
        }

        // The raw content string is passed alongside its parsed list, and the whole entity goes
        // last for fields that are not broken out.
        getMakeCompany(commonCardEntity.getIcon(),
                commonCardEntity.getName(),
                commonCardEntity.getIntro(),
                commonCardEntity.getUrl(),
                imgs,
                commonCardEntity.getContent(),
                contents, isMy,
                commonCardEntity.getLinkman_card_list(),
                commonCardEntity);
    }

    public abstract void getMakeCompany(String icon,
                                        String name,
                                        String intro,
                                        String url,
                                        List<String> imgs,
                                        String content, List<NewsModel> contents, boolean isMy,
                                        List<CommonCardBean.LinkmanCardListEntity> linkman_card_list,
                                        CommonCardBean.CommonCardEntity commonCardEntity);

    public abstract void onError(String err);
}
