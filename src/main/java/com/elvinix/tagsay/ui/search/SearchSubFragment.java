/*
 * Runs a live search screen. Each edit or IME search action stores the keyword in mKeyword and
 * sends a site-list POST. That reply, or its failure, then starts a GET for recommended entries. A
 * reply changes the two backing lists only while its own keyword still equals mKeyword, so replies
 * for older keywords are dropped. setData flattens the lists into one mixed Object list for a
 * multi-layout adapter: a header string before the matching columns, then a header before a single
 * List item drawn as a grid, then a closing header string. A REFRESH_SUB_LIST event runs the
 * search again so subscription marks are redrawn.
 */
package com.elvinix.tagsay.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.site.SiteListBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.subscribe.SubManagerCallback;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.multiwindow.MultiWindowActivity;
import com.elvinix.tagsay.utils.AdapterUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.web.WebviewActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class SearchSubFragment extends BaseFragment implements OnClickListener {
    @ViewInject(R.id.lv_list)
    private ListView lvList;
    @ViewInject(R.id.cet_search)
    private ClearEditText vSearchText;
    /**
     * Holds mixed rows: String headers, ArticleColumnEntity columns and one List of
     * recommendations. setData also uses this object as its lock.
     */
    private CommonAdapter<Object> mAdapter;
    /**
     * Columns from the site-list reply, replaced as a whole each time a reply for the current
     * keyword is accepted.
     */
    private List<ArticleColumnEntity> mArticleList = new ArrayList<>();
    /**
     * Up to ten recommendation entries filled by parseJsonArray and shown together as one grid
     * row.
     */
    private List<SubArticleColumnEntity> mRecList = new ArrayList<>();
    /**
     * Latest keyword. Async callbacks compare their own keyword with it to skip stale replies, and
     * a null or empty value makes getCount return 0.
     */
    private String mKeyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_search_sub;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The guard prevents a second registration if initView runs again for the same instance,
        // since EventBus rejects registering one subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getBaseActivity().setTitle(R.string.search);

        initAdapter();
    }

    private void initAdapter() {
        // The layouts are listed in view-type order: 0 is the null keyword row, 1 a header string,
        // 2 a column and 3 the recommendation list.
        mAdapter = new CommonAdapter<Object>(getContext(), new int[]{
                R.layout.layout_search_item_baidu,
                R.layout.layout_search_item_title,
                R.layout.layout_item_subscribe,
                R.layout.layout_search_item_recommend
        }) {
            @Override
            public int getItemViewType(int position) {
                // Type 0 stays for a null item, which is the extra keyword row counted by
                // getCount.
                int type = 0;
                Object entity = getItem(position);
                if (entity != null) {
                    if (entity instanceof String) {
                        type = 1;
                    } else if (entity instanceof ArticleColumnEntity) {
                        type = 2;
                    } else if (entity instanceof List) {
                        type = 3;
                    }
                }
                return type;
            }

            @Override
            public int getCount() {
                // With no keyword nothing is shown. Otherwise one row beyond the data is counted,
                // and it is drawn by the null branch of convert as the keyword web-search entry.
                return StringUtil.isEmptyOrNull(mKeyword) ? 0 : super.getCount() + 1;
            }

            @Override
            public void convert(ViewHolder helper, Object item) {
                // Tapping the null row opens the keyword as a query in the in-app web view.
                if (item == null) {
                    helper.setText(R.id.tv_keyword, mKeyword);
                    helper.setConvertOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The keyword is URL-encoded so spaces and non-ASCII text survive
                                // in the query string. If the URL cannot be built, a toast is
                                // shown instead.
                                URL url = new URL("http://m.baidu.com.cn/s?wd=" + URLEncoder.encode(mKeyword));
                                WebviewActivity.startActivity(getContext(), url.toString(), true);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                ToastUtil.show("调用百度搜索失败");
                            }
                        }
                    });
                } else if (item instanceof String) {
                    helper.setText(R.id.title, (String) item);
                } else if (item instanceof ArticleColumnEntity) {
                    convertSub(helper, (ArticleColumnEntity) item);
                } else if (item instanceof List) {
                    convertList(helper, (List<SubArticleColumnEntity>) item);
                }

            }

            private void convertSub(ViewHolder helper, final ArticleColumnEntity item) {
                // The subscription state comes from the local database, by counting saved
                // subscriptions for this column id, not from the item's own flag.
                boolean hasSub = DbUtils.getInstance().getCount(SubArticleColumnEntity.class, "article_group_id", "in", item.getId()) > 0;
                AdapterUtil.convertSub(helper, item, hasSub);

                // 设置点击事件
                helper.setConvertOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开多窗口界面
                        MultiWindowActivity.startActivity(getActivity(), item);
                    }
                });

                helper.setOnClickListener(R.id.subscribe, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManger.isLogin()) {
                            // Checked again at click time, because the state may have changed
                            // since the row was bound.
                            boolean hasSub = DbUtils.getInstance().getCount(SubArticleColumnEntity.class, "article_group_id", "in", item.getId()) > 0;
                            if (hasSub) { // 已经订阅
                                // Already subscribed, so the tap cancels. On success the flag
                                // drops to 0 and the list redraws, and convertSub then re-reads
                                // the database.
                                SubscribeManager.cancelSubByAGId(item, new SubManagerCallback() {
                                    @Override
                                    public void onCancelSubSuccess(ArticleColumnEntity entity) {
                                        item.setSubscribed(0);
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                // Not subscribed, so the tap subscribes. On success the group id
                                // from the callback entity is copied onto the item before
                                // redrawing.
                                SubscribeManager.subscribe(item, new SubManagerCallback() {
                                    @Override
                                    public void onSubscribeSuccess(ArticleColumnEntity entity) {
                                        item.setSubscribed(1);
                                        item.setArticle_group_id(entity.getArticle_group_id());
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            ToastUtil.show(R.string.warning_no_login);
                        }
                    }
                });

            }

            private void convertList(ViewHolder helper, List<SubArticleColumnEntity> item) {
                // A new inner adapter is built each time this row is bound, so the grid shows the
                // list object held in the row.
                GridView gridView = (GridView) helper.getView(R.id.gridview);
                InnerGridViewAdapter adapter = new InnerGridViewAdapter(getContext(), item);
                gridView.setAdapter(adapter);
            }
        };
        lvList.setAdapter(mAdapter);
    }

    @Override
    protected void initValue() {
        vSearchText.requestFocus();
    }

    @Override
    protected void initEvent() {
        vSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts a new search. In-flight replies for earlier text are then
                // ignored because their keyword no longer matches mKeyword.
                mKeyword = vSearchText.getDate();
                search(mKeyword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        vSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Only the search action is consumed (true); other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyword = vSearchText.getDate();
                    search(mKeyword);
                    ret = true;
                }
                return ret;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void search(String keyWord) {
        // 清空后，不显示
        if (StringUtil.isEmptyOrNull(keyWord)) {
            mArticleList.clear();
            mRecList.clear();
            setData();
        } else {
            // The request is asynchronous, so the setData call right after it redraws with the
            // lists as they are before the reply arrives.
            getSearchData(keyWord);
            setData();
        }
    }

    private void getSearchData(String keyWord) {
        // The request sends the logged-in user's id, p of 0, r of 10000, and the keyword as title.
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManger.getUserId());
        params.put("p", "0");
        params.put("r", "10000");
        params.put("title", keyWord);
        String url = "http://www.site-api.example/api4.php?c=Api&a=getSiteList";
        OnSuccessListener<SiteListBean> onSuccessListener = new OnSuccessListener<SiteListBean>() {
            @Override
            public void onSuccess(SiteListBean bean) {
                // A null base activity stops the reply from touching the views.
                if (getBaseActivity() != null) {
                    // 关键字是最后一个关键字
                    if (keyWord.equals(mKeyword)) {
                        // Retcode 1 replaces the list with the returned sites, or with nothing if
                        // sites is null. Any other code just empties it.
                        if (bean.getRetcode() == 1) {
                            mArticleList.clear();
                            if (bean.getData().getSites() != null) {
                                mArticleList.addAll(bean.getData().getSites());
                            }

                        } else {
                            mArticleList.clear();
                        }
                        setData();

                        // Recommendations are requested only after the site list is settled, on
                        // success or on error, so the two requests run one after the other.
                        requestRecommendData(keyWord);
                    }

                }
            }
        };

        GsonHttpUtil.addPost(url, params, onSuccessListener, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String msg) {
                // On failure the site list is emptied but recommendations are still fetched, under
                // the same stale-keyword check.
                if (getBaseActivity() != null && keyWord.equals(mKeyword)) {
                    mArticleList.clear();
                    setData();

                    requestRecommendData(keyWord);
                }
            }
        }, false);
    }

    /**
     * 请求推荐列表数据
     *
     * @param keyWord
     */
    private void requestRecommendData(String keyWord) {
        if (!StringUtil.isEmptyOrNull(keyWord)) {
            // The request built below gets the same context as its tag, so the next keyword's
            // cancelAll can drop it while it is still pending.
            GsonHttpUtil.cancelAll(getContext());// 取消之前的请求
            // The current time in milliseconds is sent as time, which makes each URL distinct. The
            // keyword is URL-encoded.
            String url = String.format("http://app.infinitynewtab.com/typelist.php?lang=1&typename=search&time=%d&keyword=%s", System.currentTimeMillis(), URLEncoder.encode(keyWord));
            Response.Listener responseListener = new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {
                    if (jsonArray != null && getBaseActivity() != null) {
                        // 关键字是最后一个关键字
                        if (keyWord.equals(mKeyword)) {
                            parseJsonArray(jsonArray);
                            setData();
                        }
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (getBaseActivity() != null && keyWord.equals(mKeyword)) {
                        // Passing null just empties mRecList, so the recommendation section
                        // disappears.
                        parseJsonArray(null);
                        setData();
                    }
                }
            };

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, responseListener, errorListener);
            jsonArrayRequest.setTag(getContext());
            // Volley retry policy: 10 second timeout, one retry, backoff multiplier 1.0.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            GsonHttpUtil.add(jsonArrayRequest);
        } else {
            // An empty keyword skips the request and clears the recommendations directly.
            mRecList.clear();
        }

    }

    private void parseJsonArray(JSONArray jsonArray) {
        // Cleared first, so a null, empty or failing array leaves no recommendations behind.
        mRecList.clear();
        if (jsonArray != null && jsonArray.length() != 0) {
            try {
                int count = jsonArray.length();
                // Only the first ten entries are read. For example, 25 results give a count of 10.
                if (count > 10) {
                    count = 10;
                }
                for (int i = 0; i < count; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (obj != null) {
                        // Entries missing name, src or url are skipped, but they still use up one
                        // of the ten slots.
                        if (obj.has("name") && obj.has("src") && obj.has("url")) {
                            // 数据库中查找
                            List<SubArticleColumnEntity> subList = (List<SubArticleColumnEntity>) DbUtils.getInstance().findListWhere(SubArticleColumnEntity.class, "url", "in", obj.getString("url"));
                            SubArticleColumnEntity subArticleColumnEntity;
                            // A saved subscription with the same url is reused, so its stored
                            // state comes along. Otherwise a new unsaved entity takes name as
                            // title and src as icon.
                            if (subList == null || subList.isEmpty()) {
                                subArticleColumnEntity = new SubArticleColumnEntity();
                                subArticleColumnEntity.setUrl(obj.getString("url"));
                                subArticleColumnEntity.setTitle(obj.getString("name"));
                                subArticleColumnEntity.setIcon(obj.getString("src"));
                            } else {
                                subArticleColumnEntity = subList.get(0);
                            }
                            mRecList.add(subArticleColumnEntity);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    private void setData() {
        // A new list is built each time and handed to the adapter, with the adapter object as the
        // lock.
        synchronized (mAdapter) {
            List<Object> datas = new ArrayList<>();
            // 订阅列表非空
            if (mArticleList != null && !mArticleList.isEmpty()) {
                // 订阅列表
                datas.add(getString(R.string.text_search_local));
                // The header string comes first, so getItemViewType puts a type-1 title row above
                // the type-2 columns.
                datas.addAll(mArticleList);
            }

            // 推荐列表非空
            if (mRecList != null && !mRecList.isEmpty()) {
                // 推荐列表
                datas.add(getString(R.string.text_search_recommend));
                // The whole recommendation list is added as one item, which getItemViewType maps
                // to type 3 and convertList draws as a grid.
                datas.add(mRecList);
            }

            // 处理百度搜索提示
            datas.add(getString(R.string.text_search_net));

            // The closing header string always ends the data, so it sits just above the extra null
            // keyword row that getCount adds.
            mAdapter.setDatas(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The keyboard is hidden whenever the fragment is hidden, so it does not stay open
            // over another screen.
            hideKeyboard();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Searching again with the same keyword fetches and redraws, which refreshes the
        // subscription marks. With an empty keyword it only clears the lists.
        if (event.getFlag() == RefreshEvent.Flag.REFRESH_SUB_LIST) {
            search(mKeyword);
        }
    }
}
