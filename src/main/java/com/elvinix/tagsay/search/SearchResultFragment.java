/*
 * Shows keyword search results in four sections: contacts, enterprise cards, product cards and
 * articles. The results come either from a server request or from local database tables. initValue
 * reads the keyword and source from the host activity's intent. After that, each text edit or a
 * tap on the search button stores the keyword and calls setData, which branches on isNative to
 * requestSearchData or setNativeData. Both paths end in loadData, which fills the four adapters
 * and shows or hides each section and the empty-state layout. The keyWord field is shared: the
 * adapters read it to highlight matches, and the network callback compares against it to discard
 * stale responses.
 */
package com.elvinix.tagsay.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseImUtils;
import com.joooonho.SelectableRoundedImageView;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.ui.search.SearchKeyWordUtils;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.model.EnterpriseEntity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.search.SearchListBean;
import com.elvinix.tagsay.ui.contacts.ContactDetailOnlineActivity;
import com.elvinix.tagsay.ui.contacts.ContactMycardListActivity;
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
import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.ScrollListView;
import com.elvinix.tagsay.dialog.WarnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

public class SearchResultFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.edt_search_cont)
    private ClearEditText edtSearchCont;         // 搜索框

    @ViewInject(R.id.ll_search_edt)
    private LinearLayout llSearchEdt;           // 搜索框布局

    @ViewInject(R.id.tv_search_btn)
    private TextView tvSearchBtn;               // 搜索按钮

    @ViewInject(R.id.ll_search_from)
    private LinearLayout llSearchFrom;         // 搜索源布局

    @ViewInject(R.id.ll_linkman)
    private LinearLayout llLinkman;            // 搜索显示联系人布局

    @ViewInject(R.id.ll_enterprise)
    private LinearLayout llEnterprise;         // 搜索显示企业卡布局

    @ViewInject(R.id.ll_product)
    private LinearLayout llProduct;           // 搜索显示产品卡布局

    @ViewInject(R.id.ll_article)
    private LinearLayout llArticle;           // 搜索显示文章布局

    @ViewInject(R.id.ll_nodata)
    private LinearLayout llNodata;            // 无记录布局

    @ViewInject(R.id.iv_sear_native)
    private ImageView ivSearNative;                 // 本地搜索

    @ViewInject(R.id.iv_sear_online)
    private ImageView ivSearOnline;                 // 搜云端

    @ViewInject(R.id.slv_linkman)
    private ScrollListView slvLinkman;              // 联系人布局listview

    @ViewInject(R.id.slv_enterprise)
    private ScrollListView slvEnterprise;           // 企业卡布局listview

    @ViewInject(R.id.slv_product)
    private ScrollListView slvProduct;              // 产品卡布局listview

    @ViewInject(R.id.slv_article)
    private ScrollListView slvArticle;              // 文章布局listview

    @ViewInject(R.id.tv_more)
    private TextView tvMore;                        // 更多布局

    private CommonAdapter<ContactEntity> linkmanAdapter;         // 联系人适配器

    private CommonAdapter<SearchListBean.ProductEntity> productAdapter;         // 产品卡适配器

    private CommonAdapter<EnterpriseEntity> enterpriseAdapter;   // 企业卡适配器

    private CommonAdapter<ArticleEntity> articleAdapter;                        // 文章卡适配器

    /**
     * Read at search time and also inside contact row click listeners, so switching mode changes
     * what a later tap does on rows that are already on screen.
     */
    boolean isNative = false;                       // 是否搜本地，默认搜云端

    /**
     * Stays "" unless the intent carries a non-empty "from" extra; the value "circle" hides the
     * source chooser and limits the server search to contacts.
     */
    private String from = "";                       // 搜索来源

    /**
     * Written by initValue, by every non-empty text change and by the search button; the adapters
     * read it while binding rows to highlight the matching text.
     */
    private String keyWord = "";                    // 关键字搜索

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is assigned before calling the base onCreateView, which receives no other
        // layout argument.
        mLayoutId = R.layout.fragment_search_result;
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void initView() {
        // The button is hidden, so searches start from text edits; its branch in onClick stays
        // wired all the same.
        tvSearchBtn.setVisibility(View.GONE);
        // All sections start hidden; loadData shows only those that receive results.
        setListGone();
        initAdapter();
    }

    @Override
    protected void initValue() {

        // Null when the extra is missing; requestSearchData then sends no request.
        keyWord = getActivity().getIntent().getStringExtra("keyWord");
        edtSearchCont.setText(keyWord);
        isNative = false;
        // Only a non-empty extra replaces the default "", so the equals call below never runs on
        // null.
        if(!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("from"))) {
            from = getActivity().getIntent().getStringExtra("from");
        }
        // For the circle source the native/cloud chooser is hidden and cloud mode is forced, so
        // this source can only search the server.
        if(from.equals("circle")){
            llSearchFrom.setVisibility(View.GONE);
            isNative = false;
            edtSearchCont.setHint(R.string.t_search_friend_hint);
        } else {
            edtSearchCont.setHint(R.string.text_sort_search_hint);
        }
        // The first search uses the keyword passed in, and always in cloud mode because isNative
        // was just reset to false.
        setData(isNative);

    }

    /**
     * The local path runs its database queries and fills the lists before returning. The cloud
     * path only posts a request, and the lists are filled later in its callback.
     */
    private void setData(boolean isNative) {
        if (isNative) {
            setNativeData(keyWord);
        } else {
            requestSearchData(keyWord);
        }
    }

    @Override
    protected void initEvent() {
        ivSearNative.setOnClickListener(this);
        ivSearOnline.setOnClickListener(this);
        tvSearchBtn.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        edtSearchCont.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the text starts a new search, a server request in cloud mode.
                // Results from earlier keystrokes can arrive after later ones; requestSearchData
                // drops them.
                String str = s.toString();
                // Clearing the box only hides the four sections; keyWord and the adapters keep
                // their old contents and no request is sent.
                if (TextUtils.isEmpty(str)) {
                    setListGone();
                } else {
                    keyWord = str;
                    setData(isNative);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initAdapter() {
        // Each contact row gets a highlighted nickname, an avatar with a sex-based border, and a
        // phone icon that depends on whether a mobile number exists. It also gets an action icon
        // that either opens a chat or starts adding the contact as a friend.
        linkmanAdapter = new CommonAdapter<ContactEntity>(getActivity(), new int[]{R.layout.layout_search_linkman_item}) {
            @Override
            public void convert(final ViewHolder helper, final ContactEntity item) {
                final TextView tvName = helper.getView(R.id.tv_contact_name);
                ImageView ivAvatar = helper.getView(R.id.iv_contact_avatar);
                final ImageView ivPhone = helper.getView(R.id.iv_phone);
                ImageView ivAddOrIm = helper.getView(R.id.iv_add_or_im);

                // keyWord is read when the row is bound, so rows rebound after a new keystroke
                // highlight the newest keyword.
                SearchKeyWordUtils.ChangeKeyWordColor(tvName, item.getNickname(), keyWord);

                // An empty head_img falls back to the default personal picture instead of loading
                // a URL.
                if (!TextUtils.isEmpty(item.getHead_img())) {
                    helper.setImageByUrlAndRoundCorner(R.id.iv_contact_avatar, item.getHead_img());
                } else {
                    ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_personal));
                }

                // The cast requires the layout to declare iv_contact_avatar as a
                // SelectableRoundedImageView; any other view type throws ClassCastException here.
                SelectableRoundedImageView avatarImg = (SelectableRoundedImageView) ivAvatar;
                UserUtils.setImageBorder(avatarImg, item.getSex());

                if (TextUtils.isEmpty(item.getMobile())) {
                    ivPhone.setImageResource(R.drawable.icon_dialing_forbid);
                } else {
                    ivPhone.setImageResource(R.drawable.icon_dialing);
                }

                // Only the exact string "1" counts as a friend. A null or any other value shows
                // the add-friend icon, and the click handler below applies the same test.
                if (item.getIs_friend() != null && item.getIs_friend().equals("1")) {
                    ivAddOrIm.setImageResource(R.drawable.icon_send_message);
                } else {
                    ivAddOrIm.setImageResource(R.drawable.icon_add_tagsayfriend);
                }

                helper.getView(R.id.ll_search_contact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In native mode a tap opens the online detail only when is_friend is
                        // non-empty, including values such as "0"; rows with a null or empty value
                        // do nothing. In cloud mode a tap opens the personage detail by id.
                        if (isNative) {
                            if (!TextUtils.isEmpty(item.getIs_friend())) {
                                Intent intent = new Intent(getActivity(), ContactDetailOnlineActivity.class);
                                intent.putExtra("linkman_uid", item.getUid());
                                intent.putExtra("name", tvName.getText());
                                startActivity(intent);
                            }
                        } else {
                            IntentUtil.intent(getActivity(), MakePersomageDetailsActivity.class, "id", item.getId());
                        }
                    }
                });

                ivAddOrIm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A friend gets a chat opened with uid, nickname and avatar. Anyone else
                        // opens the card list keyed by linkman_uid.
                        if (item.getIs_friend() != null && item.getIs_friend().equals("1")) {
                            EaseImUtils.chat(getActivity(), item.getUid(), UserUtils.getNickName(item), item.getHead_img());
                        } else {
                            IntentUtil.intent(getActivity(), ContactMycardListActivity.class, "linkman_uid", item.getUid());
                        }
                    }
                });

                ivPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mobile number is checked before and after trimming, so a value of
                        // only spaces shows no dialog. For example, " 12345 " is dialed as
                        // "tel:12345".
                        if (!TextUtils.isEmpty(item.getMobile())) {
                            final String phone_number = item.getMobile().trim();
                            if (!TextUtils.isEmpty(phone_number)) {
                                final WarnDialog dialog = new WarnDialog();
                                dialog.setStrMsg(phone_number);
                                // The call starts only after the user confirms in the dialog.
                                // ACTION_CALL dials directly without opening the dialer, which
                                // Android allows only with the CALL_PHONE permission.
                                dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                                    @Override
                                    public void ok() {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_number));
                                        startActivity(intent);
                                    }
                                });
                                dialog.show(getActivity().getFragmentManager(), null);
                                // The right button label is set after show is called on the
                                // dialog.
                                dialog.setRightBtnStr(getAsstContext().getString(R.string.t_call));
                            }
                        }
                    }
                });
            }
        };

        // Each product row highlights the product name, falls back to the default product picture
        // when img is empty, and opens the product page by id on tap.
        productAdapter = new CommonAdapter<SearchListBean.ProductEntity>(getActivity(), new int[]{R.layout.layout_search_product_item}) {
            @Override
            public void convert(ViewHolder helper, final SearchListBean.ProductEntity item) {

                TextView tvName = helper.getView(R.id.tv_product_name);
                SearchKeyWordUtils.ChangeKeyWordColor(tvName, item.getName(), keyWord);

                ImageView ivAvatar = helper.getView(R.id.iv_product_avatar);
                if (!TextUtils.isEmpty(item.getImg())) {
                    helper.setImageByUrlAndRoundCorner(R.id.iv_product_avatar, item.getImg());
                } else {
                    ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_product));
                }

                helper.getView(R.id.ll_search_product).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.intent(getActivity(), MakeProductActivity.class, "id", item.getId());
                    }
                });
            }
        };

        // Each enterprise row follows the same pattern as product rows, using the business default
        // picture and opening the company page by id.
        enterpriseAdapter = new CommonAdapter<EnterpriseEntity>(getActivity(), new int[]{R.layout.layout_search_enterprise_item}) {

            @Override
            public void convert(ViewHolder helper, final EnterpriseEntity item) {

                TextView tvName = helper.getView(R.id.tv_enterprise_name);
                SearchKeyWordUtils.ChangeKeyWordColor(tvName, item.getName(), keyWord);

                ImageView ivAvatar = helper.getView(R.id.iv_enterprise_avatar);
                if (!TextUtils.isEmpty(item.getImg())) {
                    helper.setImageByUrlAndRoundCorner(R.id.iv_enterprise_avatar, item.getImg());
                } else {
                    ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_business));
                }

                helper.getView(R.id.ll_search_enterprise).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtil.intent(getActivity(), MakeCompanyActivity.class, "id", item.getId());
                    }
                });

            }

        };

        // Each article row highlights the keyword in both the title and the content; an empty
        // cover falls back to the default personal picture.
        articleAdapter = new CommonAdapter<ArticleEntity>(getActivity(), new int[]{R.layout.layout_search_article_item}) {

            @Override
            public void convert(ViewHolder helper, final ArticleEntity item) {

                TextView tvtitle = helper.getView(R.id.tv_article_title);
                SearchKeyWordUtils.ChangeKeyWordColor(tvtitle, item.getTitle(), keyWord);

                TextView tvCont = helper.getView(R.id.tv_article_cont);
                SearchKeyWordUtils.ChangeKeyWordColor(tvCont, item.getContent(), keyWord);

                ImageView ivAvatar = helper.getView(R.id.iv_article_avatar);

                if (!TextUtils.isEmpty(item.getCover())) {
                    helper.setImageByUrlAndRoundCorner(R.id.iv_article_avatar, item.getCover());
                } else {

                    ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_personal));
                }

                helper.getView(R.id.ll_search_article).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.intent(getActivity(), SortArticleDetailsActivity.class, "id", item.getId());
                    }
                });
            }

        };

        // Each ScrollListView is bound to its adapter once; later searches only replace the
        // adapter data.
        slvLinkman.setAdapter(linkmanAdapter);
        slvEnterprise.setAdapter(enterpriseAdapter);
        slvProduct.setAdapter(productAdapter);
        slvArticle.setAdapter(articleAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Blank or whitespace-only text shows a toast and leaves the previous results in
            // place; otherwise the trimmed text becomes the keyword.
            case R.id.tv_search_btn://搜索
                if(TextUtils.isEmpty(edtSearchCont.getText().toString().trim())) {
                    ToastUtil.show(R.string.toast_search_key_null);
                }else {
                    keyWord = edtSearchCont.getText().toString().trim();
                    setData(isNative);
                }
                break;
            // The mode taps only swap the two selector images and set isNative. No search runs
            // again until the text changes or the search button is pressed.
            case R.id.iv_sear_native:
                ivSearNative.setImageDrawable(getResources().getDrawable(R.drawable.btn_searchchoices_01_sel));
                ivSearOnline.setImageDrawable(getResources().getDrawable(R.drawable.btn_searchchoices_02_nor));
                isNative = true;
                break;
            case R.id.iv_sear_online:
                ivSearNative.setImageDrawable(getResources().getDrawable(R.drawable.btn_searchchoices_01_nor));
                ivSearOnline.setImageDrawable(getResources().getDrawable(R.drawable.btn_searchchoices_02_sel));
                isNative = false;
                break;
        }
    }

    /**
     * description：请求搜索记录数据
     */
    private void requestSearchData(String keyWord) {
        // A null keyword sends nothing and leaves the current results as they are.
        if (keyWord != null) {
            HashMap<String, String> listMap = new HashMap<>();
            listMap.put("keyword", keyWord);
            // range=linkman limits the server search to contacts when the source is circle.
            if (from.equals("circle")) {
                listMap.put("range", "linkman");
            }
            // The logged-in user's id from SharedUtil goes with every request.
            listMap.put("uid", SharedUtil.getUserId());
            // This is a per-request copy of the keyword. Typing "ab" sends "a" and then "ab"; if
            // the "a" response arrives after keyWord became "ab", the check below returns before
            // touching the views.
            final String requestKeyWord = keyWord;
            GsonHttpUtil.addPost("http://www.app.example/api.php?c=Api&a=search", listMap, new OnSuccessListener<SearchListBean>() {
                @Override
                public void onSuccess(SearchListBean bean) {
                    // A response for a keyword other than the current one is ignored.
                    if (!requestKeyWord.equals(SearchResultFragment.this.keyWord)) return;

                    // A response counts as success only with retcode 1 and non-null data.
                    // Otherwise retmsg is shown as a toast and the sections on screen stay
                    // unchanged.
                    if (bean.getRetcode() == 1 && bean.getData() != null) {
                        // Hides every section first, so loadData shows again only those present in
                        // this response.
                        setListGone();

                        List<ContactEntity> linkman_list = bean.getData().getLinkman_list();
                        List<EnterpriseEntity> enterprise = bean.getData().getEnterprise();
                        List<SearchListBean.ProductEntity> product = bean.getData().getProduct();
                        List<ArticleEntity> article = bean.getData().getArticle_list();

                        loadData(linkman_list, enterprise, product, article);
                    } else {
                        ToastUtil.show(bean.getRetmsg());
                    }
                }
            });
        }
    }

    /**
     * Hides the four sections and tvMore but not llNodata, so a no-data view from an earlier
     * search stays visible until loadData hides it.
     */
    private void setListGone() {
        llLinkman.setVisibility(View.GONE);
        llEnterprise.setVisibility(View.GONE);
        llProduct.setVisibility(View.GONE);
        llArticle.setVisibility(View.GONE);
        tvMore.setVisibility(View.GONE);
    }

    /**
     * Runs five local queries. Each matches the keyword as a substring of either of two columns
     * and orders by id. For example, "li" becomes "%li%", which matches the nickname "Lily" or any
     * account containing "li".
     */
    private void setNativeData(String keyWord) {
        DbManager db = DbUtils.getInstance().getDb();
        List<Friend> friends = new ArrayList<>();
        List<UnFriend> unFriends = new ArrayList<>();
        List<EnterpriseDetail> enterpriseDetails = new ArrayList<>();
        List<ProductDetail> productDetails = new ArrayList<>();
        List<ArticleDetail> articleDetails = new ArrayList<>();
        // One try covers every query. A DbException stops the remaining queries; lists not yet
        // queried stay empty while earlier ones keep their rows, and loadData then shows whatever
        // was found.
        try {
            friends = db.selector(Friend.class).where("nickname", "like", "%" + keyWord + "%").
                    or("account", "like", "%" + keyWord + "%").orderBy("id").findAll();

            unFriends = db.selector(UnFriend.class).where("nickname", "like", "%" + keyWord + "%").
                    or("account", "like", "%" + keyWord + "%").orderBy("id").findAll();

            enterpriseDetails = db.selector(EnterpriseDetail.class).where("name", "like", "%" + keyWord + "%").
                    or("intro", "like", "%" + keyWord + "%").orderBy("id").findAll();
            productDetails = db.selector(ProductDetail.class).where("name", "like", "%" + keyWord + "%").
                    or("intro", "like", "%" + keyWord + "%").orderBy("id").findAll();
            articleDetails = db.selector(ArticleDetail.class).where("title", "like", "%" + keyWord + "%").
                    or("content", "like", "%" + keyWord + "%").orderBy("id").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Contacts are included only when logged in, with friends added before non-friends, so
        // friends appear first in the contact section.
        List<ContactEntity> linkman_list = new ArrayList<>();
        if (IntentUtil.isLogin()) {
            // Each conversion runs twice, once for the null check and once for addAll.
            if (friends != null && DbUtils.getInstance().listToOutputList(friends, new LinkmanEntityToFriend()) != null) {
                linkman_list.addAll(DbUtils.getInstance().listToOutputList(friends, new LinkmanEntityToFriend()));
            }

            if (unFriends != null && DbUtils.getInstance().listToOutputList(unFriends, new LinkmanEntityToUnFriend()) != null) {
                linkman_list.addAll(DbUtils.getInstance().listToOutputList(unFriends, new LinkmanEntityToUnFriend()));
            }
        }

        // These three results are passed on without a null check, because loadData treats null the
        // same as an empty list.
        List<EnterpriseEntity> enterprise = DbUtils.getInstance().listToOutputList(enterpriseDetails, new EnterpriseEntityToEnterpriseDetail());
        List<SearchListBean.ProductEntity> product = DbUtils.getInstance().listToOutputList(productDetails, new ProductEntityToProductDetail());
        List<ArticleEntity> article = DbUtils.getInstance().listToOutputList(articleDetails, new EntityToArticleDetailTransformList());

        loadData(linkman_list, enterprise, product, article);
    }

    /**
     * description：加载数据
     */
    private void loadData(List<ContactEntity> linkman_list,
                          List<EnterpriseEntity> enterprise,
                          List<SearchListBean.ProductEntity> product,
                          List<ArticleEntity> article) {

        // Each section is handled on its own. A non-empty list replaces the adapter data and shows
        // the section. An empty or null list only hides the section and leaves the adapter's old
        // rows in place.
        if (linkman_list != null && linkman_list.size() > 0) {
            linkmanAdapter.setDatas(linkman_list);
            linkmanAdapter.notifyDataSetChanged();
            llLinkman.setVisibility(View.VISIBLE);
        } else {
            llLinkman.setVisibility(View.GONE);
        }

        if (enterprise != null && enterprise.size() > 0) {
            enterpriseAdapter.setDatas(enterprise);
            enterpriseAdapter.notifyDataSetChanged();
            llEnterprise.setVisibility(View.VISIBLE);
        } else {
            llEnterprise.setVisibility(View.GONE);
        }

        if (product != null && product.size() > 0) {
            productAdapter.setDatas(product);
            productAdapter.notifyDataSetChanged();
            llProduct.setVisibility(View.VISIBLE);
        } else {
            llProduct.setVisibility(View.GONE);
        }

        if (article != null && article.size() > 0) {
            articleAdapter.setDatas(article);
            articleAdapter.notifyDataSetChanged();
            llArticle.setVisibility(View.VISIBLE);
        } else {
            llArticle.setVisibility(View.GONE);
        }

        // The no-data view appears only when all four lists are empty. For example, 0 contacts and
        // 2 articles leave only the article section visible and hide llNodata.
        if (isListNull(linkman_list) && isListNull(enterprise) && isListNull(product) && isListNull(article)) {
            setListGone();
            llNodata.setVisibility(View.VISIBLE);
        } else {
            llNodata.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true for both null and a size of 0, so loadData's empty-state check needs no
     * separate null test.
     */
    private boolean isListNull(List list) {
        boolean b = false;
        if (list == null || list.size() == 0) {
            b = true;
        }
        return b;
    }
}
