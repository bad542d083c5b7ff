/*
 * Runs a server-only search, with a history-backed hint list under the search box and an optional
 * starting keyword from the launching intent. Typing asks HistoryManager for matching past words
 * and refills the hint adapter. Submitting posts the trimmed text, and a successful reply becomes
 * a sectioned list of contacts, articles and chat groups for SearchAdapter. mKeyword holds the
 * latest submitted keyword, and each reply compares its own keyword against it. Unlike
 * SearchFragment, no local database or file matches are added.
 */
package com.elvinix.tagsay.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.search.SearchListBean;
import com.elvinix.tagsay.data.model.ChatGroupEntity;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SearchOnlineFragment extends LazyFragment implements View.OnClickListener {

    @ViewInject(R.id.lv_list)
    private ListView lvList;
    @ViewInject(R.id.searchview)
    private SearchView vSearchView;
    private SearchAdapter adapter;
    private HistoryManager mHistoryManager;
    private ArrayAdapter<String> mHintAdapter;
    private int mSearchType = 0;
    /**
     * The keyword of the most recent request; every call to requestSearchData overwrites it before
     * posting.
     */
    private String mKeyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_search_friend;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // Read in initView, so it is already set when initValue builds HistoryManager from it. A
        // value of 2 changes the hint and adds the range filter to requests.
        mSearchType = getActivity().getIntent().getIntExtra("searchType", 0);
        initAdapter();
        getBaseActivity().setHeadVisable(true);
        getBaseActivity().setTitle(R.string.f_check_online);
        vSearchView.setLayoutId(R.layout.layout_search_friend);
        if (mSearchType == 2) {
            vSearchView.setSearchHint(R.string.text_sort_search_friend_hint);
        } else {
            vSearchView.setSearchHint(R.string.text_sort_search_hint);
        }
    }

    private void initAdapter() {
        adapter = new SearchAdapter(getActivity(), true);
        lvList.setAdapter(adapter);
    }

    @Override
    protected void initValue() {
        // Built with mSearchType and handed to the search view before the hint adapter is
        // attached.
        mHistoryManager = new HistoryManager(mSearchType);
        vSearchView.setHistoryManager(mHistoryManager);
        // The box's hint list: the stored words that match it, then the null row whose click clears them.
        mHintAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the list passes one back; otherwise it inflates the
                // platform's one-line item.
                TextView row = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
                // The null entry appended in onRefreshAutoComplete is drawn with the clear-history
                // label instead of a stored word.
                row.setText(getItem(position) != null ? getItem(position) : getString(R.string.text_clear_search_history));
                return row;
            }
        };
        vSearchView.setTipsHintAdapter(mHintAdapter);
        vSearchView.requestFocus();
    }

    @Override
    protected void initEvent() {
        vSearchView.setSearchViewListener(new SearchView.SearchViewListener() {
            @Override
            public void onRefreshAutoComplete(String text) {
                // Example: if getHistories returns two words, the adapter ends with three rows,
                // the two words and then null. An empty result leaves the adapter empty, with no
                // clear row.
                mHintAdapter.clear();
                mHintAdapter.addAll(mHistoryManager.getHistories(text));
                if (!mHintAdapter.isEmpty()) {
                    mHintAdapter.add(null);
                }
            }

            @Override
            public void onSearch(String text) {
                requestSearchData(text.trim());
            }

            @Override
            public void onEmpty() {
                lvList.setVisibility(View.GONE);
            }
        });
        // A keyword passed through SearchOnlineActivity.startActivity is placed in the box when
        // present.
        String keyword = getActivity().getIntent().getStringExtra("keyword");
        if (!StringUtil.isEmptyOrNull(keyword)) {
            vSearchView.setSearchText(keyword);
        }
    }

    public void loadData() {

    }

    @Override
    public void onClick(View view) {

    }

    private void requestSearchData(String keyword) {
        HashMap<String, String> listMap = new HashMap<>();
        mKeyword = keyword;
        // The value this call's listener captures; mKeyword changes with every later call, so a
        // reply for an earlier call fails the check in onSuccess.
        final String requestKeyword = keyword;
        listMap.put("keyword", mKeyword);
        if (2 == mSearchType) {
            listMap.put("range", "linkman");
        }
        listMap.put("uid", UserManger.getUserId());

        // Unlike SearchFragment, this call passes no error listener.
        GsonHttpUtil.addPost("http://www.searchhub.example/api4.php?c=Api&a=search", listMap, new OnSuccessListener<SearchListBean>() {
            @Override
            public void onSuccess(SearchListBean bean) {
                if (getBaseActivity() == null) {
                    return;
                }
                // A response for a keyword that is no longer the latest one is not shown.
                if (!requestKeyword.equals(mKeyword)) {
                    return;
                }
                // Success needs retcode 1 and a non-null data body; anything else shows the
                // server's retmsg.
                if (bean.getRetcode() == 1 && bean.getData() != null) {
                    loadData(bean);
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        }, false);
    }

    /**
     * Builds the same heading-then-items layout as SearchFragment.loadData, but only from the
     * reply: contacts, articles, then chat groups. A group that is null or empty is skipped.
     */
    private void loadData(SearchListBean bean) {

        List<Object> data = new ArrayList<>();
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

        adapter.setDatas(data);
        // Here mKeyword equals the reply's keyword, because onSuccess returns early otherwise.
        adapter.setKeyWord(mKeyword);
        adapter.notifyDataSetChanged();
        if (isListNull(data)) {
            lvList.setVisibility(View.GONE);
        } else {
            lvList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True for a null list or one with zero elements.
     */
    private boolean isListNull(List list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }
}
