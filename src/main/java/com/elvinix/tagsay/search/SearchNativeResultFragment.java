/*
 * Shows search results for a keyword in four sections (contacts, enterprises, products, articles),
 * taken either from the local database or from a network search call. The keyword first comes from
 * the host activity's intent. After that the text field drives it: each non-empty edit stores the
 * text in keyWord and calls setData, which runs the local queries or the HTTP request depending on
 * isNative. Both paths end in loadData, which fills the four adapters built in initAdapter and
 * switches each section's visibility. The row binders read keyWord when they bind and isNative
 * when a contact row is tapped, so these two fields are state shared by the search paths and the
 * list rows.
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

/**
 * Also acts as the click listener for the mode icons, the "more" row, its label, the cancel text
 * and the search button; onClick sends each click to its handler by view id.
 */
public class SearchNativeResultFragment extends BaseFragment implements View.OnClickListener {


    @ViewInject(R.id.ll_search_edt)
    private LinearLayout llSearchEdt;
    @ViewInject(R.id.tv_more)
    private TextView tvMore;
    @ViewInject(R.id.iv_sear_native)
    private ImageView ivSearNative;
    @ViewInject(R.id.iv_sear_online)
    private ImageView ivSearOnline;
    @ViewInject(R.id.ll_search_from)
    private LinearLayout llSearchFrom;
    @ViewInject(R.id.ll_nodata)
    private LinearLayout llNodata;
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
    @ViewInject(R.id.lay_more)
    private LinearLayout layMore;
    @ViewInject(R.id.tv_search_btn)
    private TextView tvSearchBtn;
    @ViewInject(R.id.tv_cancel)
    private TextView tvCancel;
    @ViewInject(R.id.edt_search_cont)
    private ClearEditText edtSearchCont;

    /**
     * Each adapter is created once in initAdapter and attached to its list there; later searches
     * only replace the adapters' data through loadData.
     */
    private CommonAdapter<ContactEntity> linkmanAdapter;
    private CommonAdapter<SearchListBean.ProductEntity> productAdapter;
    private CommonAdapter<EnterpriseEntity> enterpriseAdapter;
    private CommonAdapter<ArticleEntity> articleAdapter;
    /**
     * Source tag read from the intent's "from" extra. It stays the empty string when the extra is
     * missing or empty, so the equals check in requestSearchData never meets null; the value
     * "circle" limits the online search to contacts.
     */
    private String from = "";
    /**
     * Current search term. The text watcher and the search button write it; row highlighting, both
     * search paths and the "more" action read it.
     */
    private String keyWord = "";
    /**
     * True selects the local database search and false the online request; the two mode icons flip
     * it.
     */
    boolean isNative = true;

    public SearchNativeResultFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Chooses the layout resource before the work is handed to the base class's onCreateView.
        mLayoutId = R.layout.fragment_search_native_result;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The explicit search button starts hidden, so searches are started by the text watcher.
        tvSearchBtn.setVisibility(View.GONE);

        // All result sections stay hidden until a search fills them.
        setListGone();

        initAdapter();
    }

    @Override
    protected void initValue() {
        // Keyword from the launching intent; when the extra is absent this is null, and setText
        // shows empty text for null.
        keyWord = getActivity().getIntent().getStringExtra("keyWord");
        edtSearchCont.setText(keyWord);

        // Mode goes back to local search whenever values are initialised.
        isNative = true;
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("from"))) {
            from = getActivity().getIntent().getStringExtra("from");
        }
    }

    private void setData(boolean isNative) {
        // The "more" label shows the term that was just searched.
        tvMore.setText(keyWord);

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
        layMore.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Every edit runs a full search in the current mode, so one local query or one network
        // call runs per keystroke; clearing the field hides the sections instead of searching.
        edtSearchCont.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    setListGone();
                } else {
                    // The raw text is stored untrimmed here, unlike the search button path, which
                    // trims it.
                    keyWord = text;
                    setData(isNative);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Contact rows show a highlighted display name, an avatar with a sex-based border, a VIP
        // badge, a dial action and a chat-or-add action.
        linkmanAdapter = new CommonAdapter<ContactEntity>(getActivity(), R.layout.layout_search_linkman_item) {
            @Override
            public void convert(final ViewHolder helper, final ContactEntity item) {
                final TextView tvName = helper.getView(R.id.tv_contact_name);
                ImageView ivAvatar = helper.getView(R.id.iv_contact_avatar);
                final ImageView ivPhone = helper.getView(R.id.iv_phone);
                final ImageView ivAddOrIm = helper.getView(R.id.iv_add_or_im);
                final ImageView ivLevel = helper.getView(R.id.iv_level);

                // The display name comes from UserUtils.getNickName, with the current keyword
                // coloured inside it.
                SearchKeyWordUtils.ChangeKeyWordColor(tvName, UserUtils.getNickName(item), keyWord);

                if (!TextUtils.isEmpty(item.getHead_img()))
                    helper.setImageByUrlAndRoundCorner(R.id.iv_contact_avatar, item.getHead_img());
                else {
                    ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_personal));

                }

                UserUtils.setImageBorder((SelectableRoundedImageView) ivAvatar, item.getSex());

                // Only levels "1", "2" and "3" show a badge; an empty value or any other one, such
                // as "4", hides the badge.
                if (TextUtils.isEmpty(item.getLevel())) {
                    ivLevel.setVisibility(View.GONE);

                } else {
                    ivLevel.setVisibility(View.VISIBLE);

                    switch (item.getLevel()) {
                        case "1":
                            ivLevel.setImageResource(R.drawable.mark_vip1);
                            break;
                        case "2":
                            ivLevel.setImageResource(R.drawable.mark_vip2);
                            break;
                        case "3":
                            ivLevel.setImageResource(R.drawable.mark_vip3);
                            break;
                        default:
                            ivLevel.setVisibility(View.GONE);
                            break;
                    }
                }

                // An empty mobile shows the disabled dial icon; the tap handler below checks the
                // number again before it offers a call.
                if (TextUtils.isEmpty(item.getMobile()))
                    ivPhone.setImageResource(R.drawable.icon_dialing_forbid);
                else
                    ivPhone.setImageResource(R.drawable.icon_dialing);

                // Only an is_friend value of exactly "1" counts as a friend; null or any other
                // value shows the add-friend icon.
                if (item.getIs_friend() != null && item.getIs_friend().equals("1"))
                    ivAddOrIm.setImageResource(R.drawable.icon_send_message);
                else
                    ivAddOrIm.setImageResource(R.drawable.icon_add_tagsayfriend);

                helper.getView(R.id.ll_search_contact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isNative is read at tap time, so switching modes after results appear
                        // changes what an existing row opens. In local mode the detail screen
                        // opens only when is_friend is non-empty, so "0" also qualifies; online
                        // mode opens the personal detail page by item id.
                        if (isNative) {
                            if (!TextUtils.isEmpty(item.getIs_friend())) {
                                Intent intent = new Intent(getActivity(), ContactDetailOnlineActivity.class);
                                intent.putExtra("linkman_uid", item.getUid());
                                // Passes the displayed name text, which carries the keyword
                                // colouring.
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
                        // Uses the same friend test as the icon choice above: friends open a chat,
                        // and everyone else goes to the card list keyed by uid.
                        if (item.getIs_friend() != null && item.getIs_friend().equals("1")) {
                            EaseImUtils.chat(getActivity(), item.getUid(), UserUtils.getNickName(item),item.getHead_img());
                        } else {
                            IntentUtil.intent(getActivity(), ContactMycardListActivity.class, "linkman_uid", item.getUid());
                        }
                    }
                });
                ivPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(item.getMobile())) {
                            // Trimming matters: a mobile of only spaces passes the first check but
                            // is empty after trimming, so no dialog appears. For example, "
                            // 5550100 " becomes "5550100".
                            String phone_number = item.getMobile().trim();
                            if (!TextUtils.isEmpty(phone_number)) {
                                final String finalPhone_number = phone_number;
                                // A confirmation dialog shows the number, and the call starts only
                                // after OK is pressed.
                                final WarnDialog dialog = new WarnDialog();
                                dialog.setStrMsg(phone_number);
                                dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                                    @Override
                                    public void ok() {
                                        // The dialog closes first, then ACTION_CALL dials straight
                                        // away without opening the dialer, which on Android needs
                                        // the CALL_PHONE permission.
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_CALL,
                                                Uri.parse("tel:" + finalPhone_number));
                                        startActivity(intent);
                                    }
                                });
                                dialog.show(getActivity().getFragmentManager(), null);
                                // The right button label is set after show() has been called on
                                // the dialog.
                                dialog.setRightBtnStr(getAsstContext().getString(R.string.t_call));
                            }
                        }
                    }
                });
            }
        };
        // Product rows show the highlighted name and the product image or a default product
        // picture; a tap opens the product page by id.
        productAdapter = new CommonAdapter<SearchListBean.ProductEntity>(getActivity(), R.layout.layout_search_product_item) {
            @Override
            public void convert(final ViewHolder helper, final SearchListBean.ProductEntity item) {
                TextView tvName = helper.getView(R.id.tv_product_name);
                SearchKeyWordUtils.ChangeKeyWordColor(tvName, item.getName(), keyWord);

                ImageView ivAvatar = helper.getView(R.id.iv_product_avatar);
                if (!TextUtils.isEmpty(item.getImg()))
                    helper.setImageByUrlAndRoundCorner(R.id.iv_product_avatar, item.getImg());
                else {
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
        // Enterprise rows follow the same pattern with the business default picture and open the
        // company page by id.
        enterpriseAdapter = new CommonAdapter<EnterpriseEntity>(getActivity(), R.layout.layout_search_enterprise_item) {
            @Override
            public void convert(final ViewHolder helper, final EnterpriseEntity item) {
                TextView tvName = helper.getView(R.id.tv_enterprise_name);
                SearchKeyWordUtils.ChangeKeyWordColor(tvName, item.getName(), keyWord);

                ImageView ivAvatar = helper.getView(R.id.iv_enterprise_avatar);
                if (!TextUtils.isEmpty(item.getImg()))
                    helper.setImageByUrlAndRoundCorner(R.id.iv_enterprise_avatar, item.getImg());
                else {
                    ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_business));

                }

                helper.getView(R.id.ll_search_enterprise).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.intent(getActivity(), MakeCompanyActivity.class, "id", item.getId());
                    }
                });
            }
        };

        // Article rows colour the keyword in both the title and the content; without a cover, the
        // personal default picture is used.
        articleAdapter = new CommonAdapter<ArticleEntity>(getActivity(), R.layout.layout_search_article_item) {

            @Override
            public void convert(final ViewHolder helper, final ArticleEntity item) {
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

        // Each list is bound to its adapter here; loadData later only swaps the data.
        slvLinkman.setAdapter(linkmanAdapter);
        slvEnterprise.setAdapter(enterpriseAdapter);
        slvProduct.setAdapter(productAdapter);
        slvArticle.setAdapter(articleAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_btn:
                // The text is trimmed before the emptiness test, so input of only spaces shows a
                // toast and runs no search.
                if (TextUtils.isEmpty(edtSearchCont.getText().toString().trim())) {
                    ToastUtil.show(R.string.toast_search_key_null);
                } else {
                    keyWord = edtSearchCont.getText().toString().trim();
                    setData(isNative);
                }
                break;
            // The mode icons only change the flag and the icon images and do not rerun the search;
            // the next edit or search button press uses the new mode.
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
            // Cancel hands off to the activity's back handling.
            case R.id.tv_cancel:
                getActivity().onBackPressed();
                break;
            // The "more" row and its label both open the full result screen with the current term.
            case R.id.lay_more:
            case R.id.tv_more:
                IntentUtil.intent(getActivity(), SearchResultActivity.class, "keyWord", keyWord);
                break;
            default:
                break;
        }
    }


    private void requestSearchData(String keyWord) {
        // The request sends the keyword and the user id, plus range=linkman when the source tag is
        // "circle".
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("keyword", keyWord);
        if (from.equals("circle")) {
            listMap.put("range", "linkman");
        }
        listMap.put("uid", SharedUtil.getUserId());
        // The parameter hides the field of the same name, so the term is captured here and
        // compared with the field, qualified by the class name, when the response arrives. For
        // example, typing "ab" then "abc": if the "ab" response lands after keyWord became "abc",
        // it is dropped.
        final String requestKeyWord = keyWord;
        GsonHttpUtil.addPost("http://www.api.example/api.php?c=Api&a=search", listMap, new OnSuccessListener<SearchListBean>() {
            @Override
            public void onSuccess(SearchListBean bean) {
                // A response for a keyword other than the current one is ignored.
                if (!TextUtils.equals(requestKeyWord, SearchNativeResultFragment.this.keyWord)) {
                    return;
                }
                // Success means retcode 1 with data present; otherwise the server message is shown
                // in a toast and the results already on screen stay.
                if (bean.getRetcode() == 1 && bean.getData() != null) {
                    // All sections are hidden before loadData shows only the ones that have rows.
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

    /**
     * Hides the four sections and the "more" row; the no-data view is left as it is.
     */
    private void setListGone() {
        llLinkman.setVisibility(View.GONE);
        llEnterprise.setVisibility(View.GONE);
        llProduct.setVisibility(View.GONE);
        llArticle.setVisibility(View.GONE);
        layMore.setVisibility(View.GONE);
    }

    /**
     * Local search: five LIKE queries on the local tables, converted into the same entity types
     * the network path returns, so loadData and the adapters serve both modes.
     */
    private void setNativeData(String keyWord) {
        DbManager db = DbUtils.getInstance().getDb();
        List<Friend> friends = new ArrayList<>();
        List<UnFriend> unFriends = new ArrayList<>();
        List<EnterpriseDetail> enterpriseDetails = new ArrayList<>();
        List<ProductDetail> productDetails = new ArrayList<>();
        List<ArticleDetail> articleDetails = new ArrayList<>();
        try {
            // Contacts match when nickname, remark, real name or account contains the keyword
            // anywhere; a % or _ in the keyword acts as a LIKE wildcard.
            friends = db.selector(Friend.class)
                    .where("nickname", "like", "%" + keyWord + "%")
                    .or("remark", "like", "%" + keyWord + "%")
                    .or("realname", "like", "%" + keyWord + "%")
                    .or("account", "like", "%" + keyWord + "%")
                    .orderBy("id")
                    .findAll();
            unFriends = db.selector(UnFriend.class)
                    .where("nickname", "like", "%" + keyWord + "%")
                    .or("remark", "like", "%" + keyWord + "%")
                    .or("realname", "like", "%" + keyWord + "%")
                    .or("account", "like", "%" + keyWord + "%")
                    .orderBy("id")
                    .findAll();
            // Enterprises and products match on name or intro and are ordered by id; articles,
            // below, match on title, save_name or content and are ordered by nav_id.
            enterpriseDetails = db.selector(EnterpriseDetail.class)
                    .where("name", "like", "%" + keyWord + "%")
                    .or("intro", "like", "%" + keyWord + "%")
                    .orderBy("id")
                    .findAll();
            productDetails = db.selector(ProductDetail.class)
                    .where("name", "like", "%" + keyWord + "%")
                    .or("intro", "like", "%" + keyWord + "%")
                    .orderBy("id")
                    .findAll();
            articleDetails = db.selector(ArticleDetail.class)
                    .where("title", "like", "%" + keyWord + "%")
                    .or("save_name", "like", "%" + keyWord + "%")
                    .or("content", "like", "%" + keyWord + "%")
                    .orderBy("nav_id")
                    .findAll();
        } catch (DbException e) {
            // A failing query leaves its list and every later one at the empty lists set above, so
            // the results found before the failure are still shown.
            e.printStackTrace();
        }


        // Contacts are added only when the user is logged in, friends first and then non-friends,
        // each converted by its own transform.
        List<ContactEntity> linkman_list = new ArrayList<>();
        if (IntentUtil.isLogin()) {
            if (friends != null && DbUtils.getInstance().listToOutputList(friends, new LinkmanEntityToFriend()) != null)
                linkman_list.addAll(DbUtils.getInstance().listToOutputList(friends, new LinkmanEntityToFriend()));
            if (unFriends != null && DbUtils.getInstance().listToOutputList(unFriends, new LinkmanEntityToUnFriend()) != null)
                linkman_list.addAll(DbUtils.getInstance().listToOutputList(unFriends, new LinkmanEntityToUnFriend()));
        }

        // Enterprises, products and articles are converted whatever the login state.
        List<EnterpriseEntity> enterprise = DbUtils.getInstance().listToOutputList(enterpriseDetails, new EnterpriseEntityToEnterpriseDetail());
        List<SearchListBean.ProductEntity> product = DbUtils.getInstance().listToOutputList(productDetails, new ProductEntityToProductDetail());
        List<ArticleEntity> article = DbUtils.getInstance().listToOutputList(articleDetails, new EntityToArticleDetailTransformList());

        loadData(linkman_list, enterprise, product, article);
    }

    private void loadData(List<ContactEntity> linkman_list, List<EnterpriseEntity> enterprise, List<SearchListBean.ProductEntity> product, List<ArticleEntity> article) {
        // For each section, a non-empty list replaces the adapter data and shows the section,
        // while a null or empty list hides it; a hidden adapter keeps its old rows.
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

        // In both branches the no-data view ends hidden and the "more" row ends visible, so the
        // user can always go on to the full result screen with the same keyword. When all four
        // lists are empty, every section is hidden as well.
        if (isListNull(linkman_list) && isListNull(enterprise) && isListNull(product) && isListNull(article)) {
            setListGone();
            llNodata.setVisibility(View.GONE);
            layMore.setVisibility(View.VISIBLE);
        } else {
            llNodata.setVisibility(View.GONE);
            layMore.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Treats null and zero-size lists alike.
     */
    private boolean isListNull(List list) {
        return list == null || list.size() == 0;

    }
}
