/*
 * Shows search results for one keyword, which comes from the launching intent and is refreshed on
 * each edit of the search box. The isNative flag, set by the two mode icons, picks the source for
 * each search. When it is true, LIKE queries run over the local database for contacts,
 * enterprises, products and articles. When it is false, the keyword is posted to a remote search
 * API. Both paths hand the same entity lists to loadData, which flattens them into Nav section
 * headers and items for one shared SearchAdapter, and the "more" row opens SearchResultActivity
 * with the current keyword.
 */
package com.elvinix.tagsay.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.ui.search.SearchAdapter;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.model.EnterpriseEntity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.search.SearchListBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.model.ArticleDetail;
import com.elvinix.tagsay.model.EnterpriseDetail;
import com.elvinix.tagsay.model.Friend;
import com.elvinix.tagsay.model.Nav;
import com.elvinix.tagsay.model.ProductDetail;
import com.elvinix.tagsay.model.UnFriend;
import com.elvinix.tagsay.model.transform.EnterpriseEntityToEnterpriseDetail;
import com.elvinix.tagsay.model.transform.EntityToArticleDetailTransformList;
import com.elvinix.tagsay.model.transform.LinkmanEntityToFriend;
import com.elvinix.tagsay.model.transform.LinkmanEntityToUnFriend;
import com.elvinix.tagsay.model.transform.ProductEntityToProductDetail;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

public class SearchNativeResultFragment2 extends BaseFragment implements
		View.OnClickListener {

	@ViewInject(R.id.edt_search_cont)
	private ClearEditText edtSearchCont;

	@ViewInject(R.id.tv_search_btn)
	private TextView tvSearchBtn;

	@ViewInject(R.id.iv_sear_native)
	private ImageView ivSearNative;

	@ViewInject(R.id.iv_sear_online)
	private ImageView ivSearOnline;

	@ViewInject(R.id.lv_list)
	private ListView lvList;

	@ViewInject(R.id.tv_more)
	private TextView tvMore;

	@ViewInject(R.id.tv_cancel)
	private TextView tvCancel;

	@ViewInject(R.id.lay_more)
	private LinearLayout layMore;

	@ViewInject(R.id.ll_nodata)
	private LinearLayout llNodata;

	/**
	 * Holds the intent extra "from"; the value "circle" limits remote searches to linkmen. It
	 * stays empty when the extra is missing or empty, so the equals() call on it never sees null.
	 */
	private String from = "";

	/**
	 * Holds the current search text. The text watcher and the search button update it, and the
	 * remote callback compares against it to spot replies for an older keyword.
	 */
	private String keyWord = "";

	SearchAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Is assigned before the super call, which returns the view built for this fragment.
		mLayoutId = R.layout.fragment_search_native_result2;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		tvSearchBtn.setVisibility(View.GONE);
		setListGone();
		// Creates the adapter with the keyword as it is at this point; later results only replace
		// its data through setDatas.
		initAdapter();
	}

	@Override
	protected void initValue() {
		// Is null if the intent lacks the extra, and setText then leaves the box empty.
		keyWord = getActivity().getIntent().getStringExtra("keyWord");
		edtSearchCont.setText(keyWord);
		isNative = true;
		if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("from"))) {
			from = getActivity().getIntent().getStringExtra("from");
		}

	}

	/**
	 * True sends searches to the local database and false to the remote API. Switching modes does
	 * not rerun the current search; the next edit or button press uses the new mode.
	 */
	boolean isNative = true;

	/**
	 * Copies the keyword into tvMore so the "more" entry shows what it will search for.
	 */
	private void setData(boolean isNative) {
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
		edtSearchCont.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String keyword = s.toString();
				// Clearing the box only hides the "more" row; the list keeps its last data.
				if (TextUtils.isEmpty(keyword)) {
					setListGone();
				} else {
					// Unlike the button path, this text is not trimmed, so "ab " is searched with
					// its trailing space.
					keyWord = keyword;
					setData(isNative);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void initAdapter() {
		adapter = new SearchAdapter(getActivity(), keyWord,
				R.layout.layout_search_matove_title_itme,
				R.layout.layout_search_linkman_item,
				R.layout.layout_search_product_item,
				R.layout.layout_search_enterprise_item,
				R.layout.layout_search_article_item);
		lvList.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_btn:
			// Treats input of only whitespace as empty and shows a toast instead of searching.
			if (TextUtils.isEmpty(edtSearchCont.getText().toString().trim())) {
				ToastUtil.show(R.string.toast_search_key_null);
			} else {
				keyWord = edtSearchCont.getText().toString().trim();
				setData(isNative);
			}

			break;
		case R.id.iv_sear_native:
			ivSearNative.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_searchchoices_01_sel));
			ivSearOnline.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_searchchoices_02_nor));
			isNative = true;
			break;
		case R.id.iv_sear_online:
			ivSearNative.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_searchchoices_01_nor));
			ivSearOnline.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_searchchoices_02_sel));
			isNative = false;
			break;
		case R.id.tv_cancel:
			getActivity().onBackPressed();
			break;
		case R.id.tv_more:
		// Both views share this case, so either one opens the full result screen with the current
		// keyword.
		case R.id.lay_more:
			IntentUtil.intent(getActivity(), SearchResultActivity.class,
					"keyWord", keyWord);
			break;

		default:
			break;
		}
	}

	/**
	 * The parameter shadows the field, so the callback can compare the keyword it was sent with
	 * against the current one. A reply for "ab" that arrives after the box reads "abc" is ignored.
	 * Circle searches add range=linkman, and the user id is sent with each request.
	 */
	private void requestSearchData(final String keyWord) {

		HashMap<String, String> listMap = new HashMap<String, String>();
		listMap.put("keyword", keyWord);
		if (from.equals("circle")) {
			listMap.put("range", "linkman");
		}
		listMap.put("uid", SharedUtil.getUserId());
		GsonHttpUtil.addPost("http://www.api-host.example/api.php?c=Api&a=search", listMap,
				new OnSuccessListener<SearchListBean>() {
					@Override
					public void onSuccess(SearchListBean bean) {
						// A response for a keyword that is no longer current is ignored.
						if (!TextUtils.equals(keyWord, SearchNativeResultFragment2.this.keyWord)) {
							return;
						}
						// Shows only retcode 1 with a data object; any other reply shows the
						// server message as a toast and leaves the list unchanged.
						if (bean.getRetcode() == 1
								&& bean.getData() != null) {
							setListGone();

							List<ContactEntity> linkman_list = bean.getData()
									.getLinkman_list();
							List<EnterpriseEntity> enterprise = bean.getData()
									.getEnterprise();
							List<SearchListBean.ProductEntity> product = bean.getData()
									.getProduct();
							List<ArticleEntity> article=bean.getData().getArticle_list();
							loadData(linkman_list, enterprise, product,article);

						} else {
							ToastUtil.show(bean.getRetmsg());
						}
					}
				});
	}

	
	private void setListGone() {
		layMore.setVisibility(View.GONE);
	}

	/**
	 * Wraps the keyword as %keyword% for LIKE, so "li" matches any field that contains "li".
	 * Friends and non-friends match on nickname, remark, real name or account; enterprises and
	 * products on name or intro; articles on title, save_name or content.
	 */
	private void setNativeData(String keyWord) {

		DbManager db = DbUtils.getInstance().getDb();
		List<Friend> friends = new ArrayList<Friend>();
		List<UnFriend> unFriends = new ArrayList<UnFriend>();
		List<EnterpriseDetail> enterpriseDetails = new ArrayList<EnterpriseDetail>();
		List<ProductDetail> productDetails = new ArrayList<ProductDetail>();
		List<ArticleDetail> articleDetails = new ArrayList<ArticleDetail>();

		try {

			// A DbException in any query is logged, and each list not yet assigned keeps the empty
			// list made above. The rows found before the failure are still shown.
			friends = db.selector(Friend.class)
					.where("nickname", "like", "%" + keyWord + "%")
					.or("remark", "like", "%" + keyWord + "%")
					.or("realname", "like", "%" + keyWord + "%")
					.or("account", "like", "%" + keyWord + "%").orderBy("id")
					.findAll();
			unFriends = db.selector(UnFriend.class)
					.where("nickname", "like", "%" + keyWord + "%")
					.or("remark", "like", "%" + keyWord + "%")
					.or("realname", "like", "%" + keyWord + "%")
					.or("account", "like", "%" + keyWord + "%").orderBy("id")
					.findAll();
			enterpriseDetails = db.selector(EnterpriseDetail.class)
					.where("name", "like", "%" + keyWord + "%")
					.or("intro", "like", "%" + keyWord + "%").orderBy("id")
					.findAll();

			productDetails = db.selector(ProductDetail.class)
					.where("name", "like", "%" + keyWord + "%")
					.or("intro", "like", "%" + keyWord + "%").orderBy("id")
					.findAll();
			// Ordering by nav_id keeps the articles of one nav together, which loadData relies on
			// to add one header per group.
			articleDetails=db.selector(ArticleDetail.class)
					.where("title", "like", "%" + keyWord + "%")
					.or("save_name", "like", "%" + keyWord + "%").or("content", "like", "%" + keyWord + "%").orderBy("nav_id")
					.findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		List<ContactEntity> linkman_list = new ArrayList<ContactEntity>();
		// Lists contacts only for a logged-in user; otherwise linkman_list stays empty.
		if (IntentUtil.isLogin()) {
			// Each conversion runs twice, once for the null check and once for the add.
			if (friends != null
					&& DbUtils.getInstance().listToOutputList(friends,
							new LinkmanEntityToFriend()) != null) {
				linkman_list
						.addAll(DbUtils.getInstance().listToOutputList(friends,
								new LinkmanEntityToFriend()));
			}

			if (unFriends != null
					&& DbUtils.getInstance().listToOutputList(unFriends,
							new LinkmanEntityToUnFriend()) != null) {
				linkman_list
						.addAll(DbUtils.getInstance().listToOutputList(
								unFriends, new LinkmanEntityToUnFriend()));
			}

		}
		List<EnterpriseEntity> enterprise = (List<EnterpriseEntity>) DbUtils
				.getInstance().listToOutputList(enterpriseDetails,
						new EnterpriseEntityToEnterpriseDetail());
		List<SearchListBean.ProductEntity> product = (List<SearchListBean.ProductEntity>) DbUtils
				.getInstance().listToOutputList(productDetails,
						new ProductEntityToProductDetail());
		
		List<ArticleEntity> article = (List<ArticleEntity>) DbUtils
				.getInstance().listToOutputList(articleDetails,
						new EntityToArticleDetailTransformList());
		loadData(linkman_list, enterprise, product,article);
		
	}

	/**
	 * Builds the adapter list as sections in a fixed order: contacts, enterprises, products, then
	 * articles. Each non-empty section starts with a Nav titled from a string resource, and null
	 * or empty sections are skipped.
	 */
	private void loadData(List<ContactEntity> linkman_list,
			List<EnterpriseEntity> enterprise, List<SearchListBean.ProductEntity> product,List<ArticleEntity> articleList) {
		List<Object> list = new ArrayList<Object>();

		// Holds the last nav id seen; it starts empty so the first article with a nav id always
		// adds a header.
		String navId=new String();
		if (linkman_list != null && linkman_list.size() > 0) {
			Nav nav = new Nav();
			nav.setTitle(getAsstString(R.string.text_contact));
			list.add(nav);
			list.addAll(linkman_list);
		}

		if (enterprise != null && enterprise.size() > 0) {
			Nav nav = new Nav();
			nav.setTitle(getAsstString(R.string.text_enterprise));
			list.add(nav);
			list.addAll(enterprise);
		}
		if (product != null && product.size() > 0) {
			Nav nav = new Nav();
			nav.setTitle(getAsstString(R.string.text_product));
			list.add(nav);
			list.addAll(product);
		}
		if (articleList != null && articleList.size() > 0) {
			
		
			DbUtils dbUtils= DbUtils.getInstance();
			for (ArticleEntity article : articleList) {
				
				
				// Articles are sorted by nav_id; add the nav header whenever the nav changes
				if (!TextUtils.isEmpty(article.getNav_id()) && !navId.equals(article.getNav_id())) {
					navId=article.getNav_id();
					List<Nav> navList = (List<Nav>) dbUtils.findListWhere(Nav.class, "id", "in",article.getNav_id());
					if (navList!=null&&navList.size()>0) {
						list.add(navList.get(0));
					}
				}
				list.add(article);
			}
			
				
			}

		// Replaces the adapter data on each search, so old results never mix with new ones.
		adapter.setDatas(list);
		adapter.notifyDataSetChanged();

		if (isListNull(linkman_list) && isListNull(enterprise)
				&& isListNull(product)&& isListNull(articleList)) {
			setListGone();
			llNodata.setVisibility(View.GONE);
			layMore.setVisibility(View.VISIBLE);
		} else {
			llNodata.setVisibility(View.GONE);
			layMore.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Treats null and a size of zero the same, matching the null-or-empty checks made for each
	 * section.
	 */
	private boolean isListNull(List list) {
		return list == null || list.size() == 0;
	}

}
