/*
 * Searches the local database, the loaded file list and a remote search endpoint for one keyword,
 * and shows the combined matches as a list split into sections. When the search view submits text,
 * requestSearchData posts it. On a successful reply, loadData first appends local hits through
 * loadDbData, then the server's contact, article and chat group lists. Each group is preceded by
 * its heading string, and the mixed list goes to SearchAdapter. The reply handler and loadData
 * both drop results whose keyword no longer equals the box's text. When nothing matches, the list
 * is hidden and the online-search link shows the typed text.
 */
package com.elvinix.tagsay.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.bean.FileEntity;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.data.bean.search.SearchListBean;
import com.elvinix.tagsay.data.model.ChatGroupEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.file.FileManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.web.WebviewActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.view.annotation.ViewInject;

public class SearchFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.lv_list)
    private ListView lvList;
    @ViewInject(R.id.searchview)
    private SearchView vSearchView;
    @ViewInject(R.id.tv_to_online)
    private TextView vOnlineTextView;
    private SearchAdapter adapter;
    /**
     * Read from the launching intent's "searchType" extra in initValue. A value of 3 switches the
     * box's hint, and 2 adds a range filter to the server request; any other value keeps the
     * defaults.
     */
    private int mSearchType = 0;
    /**
     * Obtained in initValue, which calls loadLocal on it before any search can run. loadDbData
     * filters its in-memory file list by title.
     */
    private FileManager mFileManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_search;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        getBaseActivity().setTitle(R.string.text_search_btn);
        initAdapter();
    }

    private void initAdapter() {
        // The second flag is false here, while SearchOnlineFragment builds the same adapter with
        // true.
        adapter = new SearchAdapter(getActivity(), false);
        lvList.setAdapter(adapter);
    }

    @Override
    protected void initValue() {
        // Defaults to 0 when the launching intent carries no searchType extra.
        mSearchType = getActivity().getIntent().getIntExtra("searchType", 0);
        mFileManager = FileManager.getInstance(null);
        mFileManager.loadLocal();
        if (mSearchType == 3) {
            vSearchView.setSearchHint(R.string.text_sort_search_sub_hint);
        } else {
            vSearchView.setSearchHint(R.string.text_sort_search_hint);
        }
        // Focus goes to the search box so typing can start at once.
        vSearchView.requestFocus();
    }

    @Override
    protected void initEvent() {
        vOnlineTextView.setOnClickListener(this);
        vSearchView.setSearchViewListener(new SearchView.SearchViewListener() {
            @Override
            public void onRefreshAutoComplete(String text) {

            }

            @Override
            public void onSearch(String text) {
                // The trimmed text becomes the keyword that requestSearchData sends and that the
                // later reply is checked against.
                requestSearchData(text.trim());
            }

            @Override
            public void onEmpty() {
                // Only hides the list; the adapter keeps its old rows until the next successful
                // search replaces them.
                lvList.setVisibility(View.GONE);
            }
        });
        // Touching the list takes focus away from the search box.
        lvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocus();
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles item clicks.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_online:
                try {
                    // The box text is URL-encoded into the query parameter of a web search page
                    // and opened in WebviewActivity. A MalformedURLException falls through to the
                    // catch, which logs it and shows a toast.
                    URL url = new URL("http://m.baidu.com.cn/s?wd=" + URLEncoder.encode(vSearchView.getSearchText()));
                    WebviewActivity.startActivity(getContext(), url.toString(), true);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    ToastUtil.show("调用百度搜索失败");
                }
                break;
        }
    }

    /**
     * Posts the keyword and the current user id to the search endpoint. The outcome arrives later
     * on one of the two listeners.
     */
    private void requestSearchData(final String keyword) {

        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("keyword", keyword);
        // For searchType 2 the request adds range=linkman; other types send only keyword and uid.
        if (2 == mSearchType) {
            listMap.put("range", "linkman");
        }
        listMap.put("uid", UserManger.getUserId());

        GsonHttpUtil.addPost("http://www.searchhub.example/api4.php?c=Api&a=search", listMap, new OnSuccessListener<SearchListBean>() {
            @Override
            public void onSuccess(SearchListBean bean) {
                // A null base activity means the fragment is no longer attached, so the reply is
                // dropped before any view is touched.
                if (getBaseActivity() == null) {
                    return;
                }

                // Example: the user searches "ab", then edits the box to "abc". When the "ab"
                // reply arrives it fails this check, so only the loading indicator is dismissed.
                if (keyword != null && !keyword.equals(vSearchView.getSearchText())) {
                    dismissLoading();
                    return;
                }

                // Success needs retcode 1 and a non-null data body; any other reply shows the
                // server's retmsg as a toast.
                if (bean.getRetcode() == 1 && bean.getData() != null) {
                    loadData(bean, keyword);
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                // The default error handling runs first, then a search-failed toast is shown.
                super.onError(error);
                ToastUtil.show("搜索失败");
            }
        }, false);
    }

    /**
     * Builds the list in a fixed order: local database and file matches, then server contacts,
     * articles and chat groups. Each non-empty group is a heading String followed by its entities,
     * so the adapter receives one flat List<Object> mixing both kinds.
     */
    private void loadData(SearchListBean bean, String keywords) {

        if (keywords != null && !keywords.equals(vSearchView.getSearchText())) {
            dismissLoading();
            return;
        }

        List<Object> data = new ArrayList<>();
        loadDbData(data, keywords);

        // Server contacts get their own heading even when loadDbData already added a contacts
        // section, so that heading can appear twice.
        List<ContactEntity> contactEntities = bean.getData().getLinkman_list();
        if (contactEntities != null && !contactEntities.isEmpty()) {
            data.add(getString(R.string.text_contact));
            data.addAll(contactEntities);
        }

        List<ArticleEntity> articleEntities = bean.getData().getArticle_list();
        if (articleEntities != null && !articleEntities.isEmpty()) {
            data.add(getString(R.string.text_article));
            data.addAll(articleEntities);
        }

        List<ChatGroupEntity> chatGroupEntities = bean.getData().getChatgroup();
        if (chatGroupEntities != null && !chatGroupEntities.isEmpty()) {
            data.add(getString(R.string.text_chat_group));
            data.addAll(chatGroupEntities);
        }

        // The keyword is passed to the adapter along with the rows; notifyDataSetChanged then
        // redraws the list.
        adapter.setDatas(data);
        adapter.setKeyWord(keywords);
        adapter.notifyDataSetChanged();
        // With no matches, the online link shows the online-search label followed by the box's
        // current text, and the list is hidden.
        if (data.isEmpty()) {
            vOnlineTextView.setText(getString(R.string.text_search_baidu) + vSearchView.getSearchText());
            lvList.setVisibility(View.GONE);
        } else {
            lvList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends local matches to data in this order: contacts, articles, nav entries, the made-items
     * group, then files. Each query wraps the keyword in % wildcards for SQL LIKE, so it matches
     * any column containing it. A % or _ inside the keyword also acts as a wildcard.
     */
    private void loadDbData(List<Object> data, String keyWord) {
        // With no list to fill, no query runs.
        if (data == null) {
            return;
        }

        DbManager db = DbUtils.getInstance().getDb();
        try {

            List<ContactEntity> contactEntities = db.selector(ContactEntity.class)
                    .where("nickname", "like", "%" + keyWord + "%")
                    .or("remark", "like", "%" + keyWord + "%")
                    .or("realname", "like", "%" + keyWord + "%")
                    .or("account", "like", "%" + keyWord + "%")
                    .or("mobile", "like", "%" + keyWord + "%")
                    .or("mobile2", "like", "%" + keyWord + "%")
                    .or("company", "like", "%" + keyWord + "%")
                    .orderBy("id").findAll();

            if (contactEntities != null && !contactEntities.isEmpty()) {
                data.add(getString(R.string.text_contact));
                data.addAll(contactEntities);
            }

            List<ArticleEntity> articleEntities = db.selector(ArticleEntity.class)
                    .where("title", "like", "%" + keyWord + "%")
                    .or("save_name", "like", "%" + keyWord + "%")
                    .or("content", "like", "%" + keyWord + "%")
                    .orderBy("id").findAll();

            if (articleEntities != null && !articleEntities.isEmpty()) {
                data.add(getString(R.string.text_article));
                data.addAll(articleEntities);
            }

            List<NavEntity> navEntities = db.selector(NavEntity.class)
                    .where("title", "like", "%" + keyWord + "%")
                    .orderBy("id").findAll();
            if (navEntities != null && !navEntities.isEmpty()) {
                data.add(getString(R.string.text_nav));
                data.addAll(navEntities);
            }

            // Graphics, activities and cards share one text_myMake heading. haveMake records
            // whether that heading is already in data, so it appears once, before the first
            // non-empty group of the three.
            boolean haveMake = false;
            // 提取图文数据
            List<GraphicEntity> graphicEntities = db.selector(GraphicEntity.class)
                    .where("title", "like", "%" + keyWord + "%")
                    .orderBy("id").findAll();
            if (graphicEntities != null && !graphicEntities.isEmpty()) {
                if (!haveMake) {
                    haveMake = true;
                    data.add(getString(R.string.text_myMake));
                }
                data.addAll(graphicEntities);
            }

            // 提取活动数据
            List<ActivityEntity> activityEntities = db.selector(ActivityEntity.class)
                    .where("title", "like", "%" + keyWord + "%")
                    .or("content", "like", "%" + keyWord + "%")
                    .orderBy("id").findAll();
            if (activityEntities != null && !activityEntities.isEmpty()) {
                if (!haveMake) {
                    haveMake = true;
                    data.add(getString(R.string.text_myMake));
                }
                data.addAll(activityEntities);
            }

            // 提取名片数据
            List<CardEntity> personalEntities = db.selector(CardEntity.class)
                    .where("nickname", "like", "%" + keyWord + "%")
                    .or("realname", "like", "%" + keyWord + "%")
                    .or("card_name", "like", "%" + keyWord + "%")
                    .orderBy("id").findAll();
            if (personalEntities != null && !personalEntities.isEmpty()) {
                if (!haveMake) {
                    data.add(getString(R.string.text_myMake));
                }
                data.addAll(personalEntities);
            }

            // Files come from FileManager's in-memory list, not the database. Titles are matched
            // with String.contains, which is case-sensitive, while SQLite's LIKE ignores ASCII
            // case by default.
            List<FileEntity> fileEntities = new ArrayList<>();
            if (mFileManager.getFiles() != null && !mFileManager.getFiles().isEmpty()) {
                for (FileEntity entity : mFileManager.getFiles()) {
                    // A null title throws here; the catch below then ends the method, and the
                    // groups already appended stay in data.
                    if (entity.getTitle().contains(keyWord)) {
                        fileEntities.add(entity);
                    }
                }
            }

            if (fileEntities != null && !fileEntities.isEmpty()) {
                data.add(getString(R.string.text_doc));
                data.addAll(fileEntities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
