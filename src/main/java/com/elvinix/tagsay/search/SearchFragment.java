/*
 * Runs a search screen. It reads a "from" extra from the hosting activity and lets the user toggle
 * between local and online search with two image buttons. On submit it hands the trimmed keyword,
 * a "1" or "0" mode flag and the "from" value to SearchResultActivity. It also keeps four row
 * adapters, one each for contacts, enterprises, products and articles, and each is bound to its
 * own backing list. loadData refills those lists from either a network search response or local
 * database queries, and shows only the sections that have results. Two shared fields tie the parts
 * together: keyWord drives highlighting in every row, and isNative picks both the search mode and
 * where a contact tap leads.
 */
package com.elvinix.tagsay.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.SearchListAdapter;
import com.elvinix.tagsay.bean.ArticleEntity;
import com.elvinix.tagsay.bean.SearchListBean;
import com.elvinix.tagsay.circle.ContactDetailOnlineActivity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.model.ArticleDetail;
import com.elvinix.tagsay.model.EnterpriseDetail;
import com.elvinix.tagsay.model.Friend;
import com.elvinix.tagsay.model.ProductDetail;
import com.elvinix.tagsay.model.UnFriend;
import com.elvinix.tagsay.model.transform.EnterpriseEntityToEnterpriseDetail;
import com.elvinix.tagsay.model.transform.EntityToArticleDetailTransformList;
import com.elvinix.tagsay.model.transform.LinkmanEntityToFriend;
import com.elvinix.tagsay.model.transform.LinkmanEntityToUnFriend;
import com.elvinix.tagsay.model.transform.ProductEntityToProductDetail;
import com.elvinix.tagsay.qrcodeshow.company.MakeCompanyActivity;
import com.elvinix.tagsay.qrcodeshow.personage.MakePersomageDetailsActivity;
import com.elvinix.tagsay.qrcodeshow.product.MakeProductActivity;
import com.elvinix.tagsay.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

/**
 * The fragment is its own click listener, and onClick dispatches on the view id of the two mode
 * toggles and the search button.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.ll_linkman)
    private LinearLayout llLinkman;
    @ViewInject(R.id.slv_linkman)
    private ScrollListView slvLinkman;
    @ViewInject(R.id.ll_enterprise)
    private LinearLayout llEnterprise;
    @ViewInject(R.id.slv_enterprise)
    private ScrollListView slvEnterprise;
    @ViewInject(R.id.ll_product)
    private LinearLayout llProduct;
    @ViewInject(R.id.slv_product)
    private ScrollListView slvProduct;
    @ViewInject(R.id.ll_article)
    private LinearLayout llArticle;
    @ViewInject(R.id.slv_article)
    private ScrollListView slvArticle;
    @ViewInject(R.id.ll_nodata)
    private LinearLayout llNodata;
    @ViewInject(R.id.ll_search_from)
    private LinearLayout llSearchFrom;//本地和线上搜索
    @ViewInject(R.id.ll_search_edt)
    private LinearLayout llSearchEdt;//搜索框
    @ViewInject(R.id.iv_sear_native)
    private ImageView ivSearNative;
    @ViewInject(R.id.iv_sear_online)
    private ImageView ivSearOnline;
    @ViewInject(R.id.edt_search_cont)
    private ClearEditText edtSearchCont;
    @ViewInject(R.id.tv_search_btn)
    private TextView tvSearchBtn;

    /**
     * Each adapter is created in initAdapter over the list field of the same kind declared below
     * it.
     */
    private SearchListAdapter<SearchListBean.LinkmanEntity> linkmanAdapter;
    private SearchListAdapter<SearchListBean.ProductEntity> productAdapter;
    private SearchListAdapter<SearchListBean.EnterpriseEntity> enterpriseAdapter;
    private SearchListAdapter<ArticleEntity> articleAdapter;

    /**
     * These backing lists belong to the fragment; loadData clears and refills them in place
     * instead of assigning new lists, so each adapter keeps working on the same list object.
     */
    private List<SearchListBean.LinkmanEntity> linkmanDatas = new ArrayList<>();
    private List<SearchListBean.ProductEntity> productDatas = new ArrayList<>();
    private List<SearchListBean.EnterpriseEntity> enterpriseDatas = new ArrayList<>();
    private List<ArticleEntity> articleDatas = new ArrayList<>();

    private String from = "";//从哪个模板跳转过来的
    private String keyWord = "";//搜索关键字

    /**
     * It starts true (local search), becomes false when from is "circle" or the online toggle is
     * tapped, and is read by the search button and by contact row taps.
     */
    boolean isNative = true;//是否搜索本地

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is set before delegating to the base onCreateView.
        mLayoutId = R.layout.fragment_search;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

        // The extra is copied only when non-empty, so from stays "" rather than null when it is
        // absent, and the from.equals calls here and in requestSearchData cannot throw.
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("from"))){

            from = getActivity().getIntent().getStringExtra("from");
        }
        // Coming from "circle" hides the local/online toggle row, forces online mode and shows the
        // friend-search hint; any other source keeps local mode and the default hint.
        if (from.equals("circle")){

            llSearchFrom.setVisibility(View.GONE);
            isNative = false;
            edtSearchCont.setHint(R.string.t_search_friend_hint);
        }else {

            edtSearchCont.setHint(R.string.text_sort_search_hint);
        }
        // Adapters are built after from and isNative are settled, but their click handlers read
        // isNative at tap time, not at build time.
        initAdapter();
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        // When llSearchFrom is hidden the two toggles cannot be tapped, so in the "circle" case
        // isNative stays false.
        ivSearNative.setOnClickListener(this);
        ivSearOnline.setOnClickListener(this);
        tvSearchBtn.setOnClickListener(this);
    }

    private void initAdapter() {

        // Contact rows highlight keyWord in both nickname and account; keyWord is read at bind
        // time, so rows redrawn after a new search use the newest term.
        linkmanAdapter = new SearchListAdapter<SearchListBean.LinkmanEntity>(getActivity(), linkmanDatas, R.layout.layout_search_linkman_item) {
            @Override
            public void convert(ViewHolder helper, final SearchListBean.LinkmanEntity item) {
                final TextView tvName = (TextView) helper.getView(R.id.tv_contact_name);
                SearchKeyWordUtils.ChangeKeyWordColor(tvName,item.getNickname(),keyWord);


                TextView tvAccount = (TextView) helper.getView(R.id.tv_contact_account);
                SearchKeyWordUtils.ChangeKeyWordColor(tvAccount,item.getAccount(),keyWord);

                ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_contact_avatar);
                // An empty head image URL falls back to the default personal drawable instead of a
                // URL load.
                if (!TextUtils.isEmpty(item.getHead_img())){
                    helper.setImageByUrlAndRoundCorner(R.id.iv_contact_avatar,item.getHead_img());
                }else {
                    ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_personal));
                }
                helper.getView(R.id.ll_search_contact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // In local mode a tap opens ContactDetailOnlineActivity only when
                        // is_friend is non-empty and otherwise does nothing; in online mode it
                        // opens the person card by id.
                        if (isNative){

                            if (!TextUtils.isEmpty(item.getIs_friend())) {
                                Intent intent = new Intent(getActivity(), ContactDetailOnlineActivity.class);
                                intent.putExtra("linkman_uid", item.getUid());
                                // This passes the TextView's current text, which can be the
                                // span-styled nickname set by ChangeKeyWordColor rather than the
                                // raw string.
                                intent.putExtra("name", tvName.getText());
                                startActivity(intent);
                            }
                        }else {

                            //进入人物名片
                            IntentUtil.intent(getActivity(), MakePersomageDetailsActivity.class, "id", item.getId());
                        }
                    }

                });
            }
        };
        // Product rows highlight only the name and open MakeProductActivity with the item id on
        // tap, whichever mode is active.
        productAdapter = new SearchListAdapter<SearchListBean.ProductEntity>(getActivity(), productDatas, R.layout.layout_search_product_item) {
            @Override
            public void convert(ViewHolder helper, final SearchListBean.ProductEntity item) {
                TextView tvName = (TextView) helper.getView(R.id.tv_product_name);
                SearchKeyWordUtils.ChangeKeyWordColor(tvName,item.getName(),keyWord);

                ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_product_avatar);
                if (!TextUtils.isEmpty(item.getImg())){
                    helper.setImageByUrlAndRoundCorner(R.id.iv_product_avatar,item.getImg());
                }else {
                    ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_product));
                }
                helper.getView(R.id.ll_search_product).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        IntentUtil.intent(getActivity(),MakeProductActivity.class,"id",item.getId());
                    }
                });
            }
        };
        // Enterprise rows work like product rows: the name is highlighted, a missing image gets
        // the business default, and a tap opens MakeCompanyActivity by id.
        enterpriseAdapter = new SearchListAdapter<SearchListBean.EnterpriseEntity>(getActivity(), enterpriseDatas, R.layout.layout_search_enterprise_item) {
            @Override
            public void convert(ViewHolder helper, final SearchListBean.EnterpriseEntity item) {
                TextView tvName = (TextView) helper.getView(R.id.tv_enterprise_name);
                SearchKeyWordUtils.ChangeKeyWordColor(tvName,item.getName(),keyWord);
                ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_enterprise_avatar);
                if(!TextUtils.isEmpty(item.getImg())){
                    helper.setImageByUrlAndRoundCorner(R.id.iv_enterprise_avatar,item.getImg());
                }else {
                    ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_business));
                }
                helper.getView(R.id.ll_search_enterprise).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        IntentUtil.intent(getActivity(), MakeCompanyActivity.class,"id",item.getId());
                    }
                });
            }
        };
        // Article rows highlight keyWord in both title and content, and a missing cover falls back
        // to the same personal default drawable that contact rows use.
        articleAdapter = new SearchListAdapter<ArticleEntity>(getActivity(), articleDatas, R.layout.layout_search_article_item) {
            @Override
            public void convert(ViewHolder helper, final ArticleEntity item) {
                TextView tvtitle = (TextView) helper.getView(R.id.tv_article_title);
                SearchKeyWordUtils.ChangeKeyWordColor(tvtitle,item.getTitle(),keyWord);
                TextView tvCont = (TextView) helper.getView(R.id.tv_article_cont);
                SearchKeyWordUtils.ChangeKeyWordColor(tvCont,item.getContent(),keyWord);
                ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_article_avatar);
                if (!TextUtils.isEmpty(item.getCover())){
                    helper.setImageByUrlAndRoundCorner(R.id.iv_article_avatar,item.getCover());
                }else {
                    ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_personal));
                }
                helper.getView(R.id.ll_search_article).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        IntentUtil.intent(getActivity(), SortArticleDetailsActivity.class,"id",item.getId());
                    }
                });
            }
        };
        // Each ScrollListView is bound once here; later updates go through setDatas and
        // notifyDataSetChanged in loadData.
        slvLinkman.setAdapter(linkmanAdapter);
        slvEnterprise.setAdapter(enterpriseAdapter);
        slvProduct.setAdapter(productAdapter);
        slvArticle.setAdapter(articleAdapter);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.tv_search_btn:

                // A keyword that is empty after trimming, for example three spaces, only shows a
                // toast and starts nothing.
                if (TextUtils.isEmpty(edtSearchCont.getText().toString().trim())){

                    ToastUtil.show(R.string.toast_search_key_null);
                }else {

                    // keyWord is stored before launching so this fragment's rows highlight the
                    // same trimmed term, and isNative travels to the result activity encoded as
                    // "1" for local and "0" for online.
                    keyWord = edtSearchCont.getText().toString().trim();
                    if (isNative){

                        //查询本地数据库
                        IntentUtil.intent(getActivity(),SearchResultActivity.class,new String[]{"keyWord","isNative","from"},
                                new String[]{keyWord,"1",from});
                    }else {

                        //查询线上数据
                        IntentUtil.intent(getActivity(),SearchResultActivity.class,new String[]{"keyWord","isNative","from"},
                                new String[]{keyWord,"0",from});
                    }
                }

            break;
            case R.id.iv_sear_native:

                // Selecting local swaps both toggle images so the local one shows as selected; the
                // images are the only visible sign of the current mode.
                ivSearNative.setImageDrawable(getResources().getDrawable(R.drawable.btn_searchchoices_01_sel));
                ivSearOnline.setImageDrawable(getResources().getDrawable(R.drawable.btn_searchchoices_02_nor));
                isNative = true;
            break;
            case R.id.iv_sear_online:

                // This mirrors the local case: the online image shows as selected and isNative
                // becomes false.
                ivSearNative.setImageDrawable(getResources().getDrawable(R.drawable.btn_searchchoices_01_nor));
                ivSearOnline.setImageDrawable(getResources().getDrawable(R.drawable.btn_searchchoices_02_sel));
                isNative = false;
            break;
        }
    }

    /**
     * 联网搜索
     */
    private void requestSearchData(String keyWord) {

        // The form always carries keyword and uid, and coming from "circle" adds range=linkman.
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("keyword", keyWord);
        if (from.equals("circle")){
            listMap.put("range","linkman");
        }
        listMap.put("uid", SharedUtil.getUserId());

        // The callback casts getData() to SearchListEntity; a retcode other than 1, or null data,
        // shows the server's retmsg and leaves the lists untouched.
        GsonHttpUtil.addPost("http://www.search-host.example/api.php?c=Api&a=search",
                listMap, new OnSuccessListener<SearchListBean>() {
                    @Override
                    public void onSuccess(SearchListBean bean) {

                        if (bean.getRetcode() == 1 && bean.getData() != null){

                            // Hiding the four sections here repeats the first step of loadData, so
                            // loadData alone decides the final visibility.
                            llLinkman.setVisibility(View.GONE);
                            llEnterprise.setVisibility(View.GONE);
                            llProduct.setVisibility(View.GONE);
                            llArticle.setVisibility(View.GONE);
                            List<SearchListBean.LinkmanEntity> linkman_list = ((SearchListBean.SearchListEntity) bean.getData()).getLinkman_list();
                            List<SearchListBean.EnterpriseEntity> enterprise = ((SearchListBean.SearchListEntity) bean.getData()).getEnterprise();
                            List<SearchListBean.ProductEntity> product = ((SearchListBean.SearchListEntity) bean.getData()).getProduct();
                            List<ArticleEntity> article = ((SearchListBean.SearchListEntity) bean.getData()).getArticle_list();
                            loadData(linkman_list, enterprise, product, article);
                        }else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                });
    }

    /**
     * 搜索本地数据库
     */
    private void setNativeData(String keyWord) {

        LogUtil.i("qqq", "搜索数据库数据");
        // Each of the five queries matches keyWord as a substring with LIKE on two columns joined
        // by OR, ordered by id; for example, keyWord "an" matches a Friend whose nickname is "Dan"
        // or whose account contains "an".
        DbManager db = DbUtils.getInstance().getDb();
        // The lists start empty, so if a DbException stops the queries partway, the kinds not yet
        // queried stay empty and the ones already fetched keep their results.
        List<Friend> friends = new ArrayList<Friend>();
        List<UnFriend> unFriends = new ArrayList<UnFriend>();
        List<EnterpriseDetail> enterpriseDetails = new ArrayList<EnterpriseDetail>();
        List<ProductDetail> productDetails = new ArrayList<ProductDetail>();
        List<ArticleDetail> articleDetails = new ArrayList<ArticleDetail>();
        try {
            friends = db.selector(Friend.class).where("nickname","like","%"+keyWord+"%").
                    or("account","like","%"+keyWord+"%").orderBy("id").findAll();

            unFriends = db.selector(UnFriend.class).where("nickname","like","%"+keyWord+"%").
                    or("account","like","%"+keyWord+"%").orderBy("id").findAll();

            enterpriseDetails = db.selector(EnterpriseDetail.class).where("name","like","%"+keyWord+"%").
                    or("intro","like","%"+keyWord+"%").orderBy("id").findAll();

            productDetails = db.selector(ProductDetail.class).where("name","like","%"+keyWord+"%").
                    or("intro","like","%"+keyWord+"%").orderBy("id").findAll();

            articleDetails = db.selector(ArticleDetail.class).where("title","like","%"+keyWord+"%").
                    or("content","like","%"+keyWord+"%").orderBy("id").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Contacts from the Friend and UnFriend tables are merged into one list, friends first,
        // but only when IntentUtil.isLogin() is true; otherwise the contact section gets an empty
        // list and stays hidden.
        List<SearchListBean.LinkmanEntity> linkman_list = new ArrayList<>();

        if (IntentUtil.isLogin()){

            if (friends != null && DbUtils.getInstance().listToOutputList(friends, new LinkmanEntityToFriend()) != null){

                linkman_list.addAll(DbUtils.getInstance().listToOutputList(friends, new LinkmanEntityToFriend()));
            }
            if (unFriends != null && DbUtils.getInstance().listToOutputList(unFriends, new LinkmanEntityToUnFriend()) != null){

                linkman_list.addAll(DbUtils.getInstance().listToOutputList(unFriends, new LinkmanEntityToUnFriend()));
            }
        }

        // Enterprise, product and article results are converted whether or not the user is logged
        // in, and whatever listToOutputList returns goes straight to loadData, which treats null
        // like an empty list.
        List<SearchListBean.EnterpriseEntity> enterprise = DbUtils.getInstance().listToOutputList(enterpriseDetails, new EnterpriseEntityToEnterpriseDetail());
        List<SearchListBean.ProductEntity> product = DbUtils.getInstance().listToOutputList(productDetails, new ProductEntityToProductDetail());
        List<ArticleEntity> article = DbUtils.getInstance().listToOutputList(articleDetails, new EntityToArticleDetailTransformList());
        loadData(linkman_list, enterprise, product, article);
    }

    /**
     * Replaces all four result sets. It clears the backing lists and hides every section. Each
     * non-null, non-empty input is then copied in, its adapter is refreshed and its section shown.
     * For example, two products and nothing else leave only llProduct visible and llNodata hidden.
     */
    private void loadData(List<SearchListBean.LinkmanEntity> linkman_list, List<SearchListBean.EnterpriseEntity> enterprise, List<SearchListBean.ProductEntity> product, List<ArticleEntity> article) {

        // Clearing first keeps results from an earlier search from mixing with the new ones.
        if (linkmanDatas.size() > 0) {
            linkmanDatas.clear();
        }
        if (enterpriseDatas.size() > 0) {
            enterpriseDatas.clear();
        }
        if (productDatas.size() > 0) {
            productDatas.clear();
        }
        if (articleDatas.size() > 0) {
            articleDatas.clear();
        }
        llLinkman.setVisibility(View.GONE);
        llEnterprise.setVisibility(View.GONE);
        llProduct.setVisibility(View.GONE);
        llArticle.setVisibility(View.GONE);
        if (linkman_list != null && linkman_list.size() > 0) {

            linkmanDatas.addAll(linkman_list);
            // setDatas is given the same list object the adapter was constructed with.
            linkmanAdapter.setDatas(linkmanDatas);
            linkmanAdapter.notifyDataSetChanged();
            llLinkman.setVisibility(View.VISIBLE);
        }
        if (enterprise != null && enterprise.size() > 0) {

            enterpriseDatas.addAll(enterprise);
            enterpriseAdapter.setDatas(enterpriseDatas);
            enterpriseAdapter.notifyDataSetChanged();
            llEnterprise.setVisibility(View.VISIBLE);
        }
        if (product != null && product.size() > 0) {

            productDatas.addAll(product);
            productAdapter.setDatas(productDatas);
            productAdapter.notifyDataSetChanged();
            llProduct.setVisibility(View.VISIBLE);
        }
        if (article != null && article.size() > 0) {

            articleDatas.addAll(article);
            articleAdapter.setDatas(articleDatas);
            articleAdapter.notifyDataSetChanged();
            llArticle.setVisibility(View.VISIBLE);
        }
        // This check uses the backing lists after refilling; when all four are empty the sections
        // are already hidden, so only the no-data panel changes.
        if (linkmanDatas.size() <= 0 && enterpriseDatas.size() <= 0 && productDatas.size() <= 0 && articleDatas.size() <= 0) {

            llLinkman.setVisibility(View.GONE);
            llEnterprise.setVisibility(View.GONE);
            llProduct.setVisibility(View.GONE);
            llArticle.setVisibility(View.GONE);
            llNodata.setVisibility(View.VISIBLE);
        } else {

            llNodata.setVisibility(View.GONE);
        }
    }
}
