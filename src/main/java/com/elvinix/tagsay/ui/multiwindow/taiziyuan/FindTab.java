/*
 * Shows one pager page per tag. It creates a SubTypePagerFragment for each position only when the
 * pager asks for it, and acts as each page's data listener so pages can look up their tag id and
 * check whether an article group is subscribed. onCreateView injects views, builds the adapter,
 * creates the SubscribeManager and fills the subscribed-id set, then starts the tag load. That
 * order matters because the tag callback uses mAdapter and vViewPager, and the load needs
 * mSubscribeManager. mSubIds caches article group ids read from the local database, and its own
 * monitor guards it.
 */
package com.elvinix.tagsay.ui.multiwindow.taiziyuan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.tags.TagsEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.subscribe.SubManagerCallback;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.ui.multiwindow.HomeTab;
import com.elvinix.tagsay.ui.multiwindow.Tab;
import com.elvinix.tagsay.ui.taiziyuan.SubTypePagerFragment;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FindTab extends Tab implements SubTypePagerFragment.OnSubTypeFragmentGetDataListener {

    @ViewInject(R.id.vp_fragments)
    private ViewPager vViewPager;

    /**
     * Backing list for the adapter: getCount and getPageTitle read it directly, so it has to be
     * changed before notifyDataSetChanged is called.
     */
    public List<TagsEntity> mTags = new ArrayList<TagsEntity>();

    private FragmentPagerAdapter mAdapter;

    private int mPosition;
    private SubscribeManager mSubscribeManager;
    /**
     * Page cache indexed by pager position; a slot stays null until getItem builds a page for it.
     */
    private List<SubTypePagerFragment> mFragments = new ArrayList<SubTypePagerFragment>();
    private HashSet<String> mSubIds=new HashSet<>();
    /**
     * Set before the set is rebuilt and cleared at the end; a call arriving while it is true
     * returns without rebuilding.
     */
    private boolean mIsRefreshing=false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscribe_type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vContentView = inflater.inflate(getLayoutId(), container, false);
        // Injection must follow inflation, and initView must run before initValue because the tag
        // callback uses mAdapter.
        x.view().inject(this, vContentView);
        initView();
        initValue();
        initEvent();
        return vContentView;
    }

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                // A page already built for this position is reused, so listeners and state set on
                // it stay attached.
                if (position < mFragments.size()) {
                    SubTypePagerFragment item = mFragments.get(position);
                    if (item != null) {
                        return item;
                    }
                }

                // Pads with nulls so set(position) is a valid index. For example, with size 1 and
                // position 3, nulls go into slots 1, 2 and 3, then slot 3 is replaced.
                while (position >= mFragments.size()) {
                    mFragments.add(null);
                }

                SubTypePagerFragment subTypePagerFragment = new SubTypePagerFragment();
                subTypePagerFragment.setPosition(position);
                subTypePagerFragment.setOnSubTypeFragmentGetDataListener(FindTab.this);
                mFragments.set(position, subTypePagerFragment);

                return subTypePagerFragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTags.get(position).getName();
            }

            @Override
            public int getCount() {
                return mTags.size();
            }
        };

        vViewPager.setAdapter(mAdapter);

    }

    @Override
    protected void initValue() {
        mSubscribeManager = new SubscribeManager();
        mSubscribeManager.setCallback(new SubManagerCallback() {
            @Override
            public void onGetTags(List<TagsEntity> tags) {
                // The pager stays hidden while its data is swapped and the selection is restored.
                vViewPager.setVisibility(View.GONE);
                mTags.clear();
                if (null != tags && tags.size() > 0) {
                    mTags.addAll(tags);
                }
                // Keeps the old selection in range. For example, with 5 selected and 3 tags it
                // becomes 2. An empty list gives -1, which the next line raises to 0.
                if (mPosition >= mTags.size()) {
                    mPosition = mTags.size() - 1;
                }
                mPosition = mPosition < 0 ? 0 : mPosition;
                mAdapter.notifyDataSetChanged();
                // With no tags this does nothing, because 0 < 0 fails inside onTagsItemClick.
                onTagsItemClick(mPosition);
                vViewPager.setVisibility(View.VISIBLE);
                if (getParentFragment() instanceof HomeTab) {
                    ((HomeTab) getParentFragment()).setTagsData(vViewPager);
                }
            }

            @Override
            public void onGetTagsFail(String msg) {
                ToastUtil.show(msg);
            }
        });
        // Fills mSubIds before the first tag load so pages can answer hasSub.
        refreshSubIds(null);
    }

    @Override
    protected void initEvent() {
        mSubscribeManager.loadTags();
    }

    public void onTagsItemClick(int position) {
        if (position < mTags.size()) {
            // Reselecting the current tag refreshes that page's data instead of moving the pager;
            // getItem builds the page if it was not built yet.
            if (mPosition == position) {
                ((SubTypePagerFragment) mAdapter.getItem(position)).notifyDataSetChanged();
            } else {
                mPosition = position;
                vViewPager.setCurrentItem(mPosition);
            }
        }
    }

    public void refreshData() {
        mSubscribeManager.loadTags(false, true);
    }

    @Override
    public String getTagId(int position) {
        String id = null;
        if (null == mTags || mTags.isEmpty()) {
            return id;
        }

        // A position past the end falls back to the last tag, and a negative one yields null. For
        // example, with 3 tags, position 7 gives the id at index 2.
        if (position >= mTags.size()) {
            id = mTags.get(mTags.size() - 1).getId();
        } else if (position >= 0) {
            id = mTags.get(position).getId();
        }
        return id;
    }

    @Override
    public boolean hasSub(String articleId) {
        // Shares the set's lock with refreshSubIds so a lookup waits for a rebuild to finish.
        synchronized (mSubIds) {
            return mSubIds.contains(articleId);
        }
    }

    @Override
    public void refreshSubIds(RefreshEvent event) {

        if(mIsRefreshing)
        {
            return;
        }
        mIsRefreshing=true;
        synchronized (mSubIds) {
            mSubIds.clear();
           // Rebuilds from every SubArticleColumnEntity row stored locally. Rows with an empty
           // group id are skipped, and the HashSet keeps one copy of repeated ids.
           List<SubArticleColumnEntity> columns= (List<SubArticleColumnEntity>) DbUtils.getInstance().findList(SubArticleColumnEntity.class);
            if(null!=columns&&!columns.isEmpty())
            {
                for(SubArticleColumnEntity value:columns)
                {
                    if(!StringUtil.isEmptyOrNull(value.getArticle_group_id()))
                    {
                        mSubIds.add(value.getArticle_group_id());
                    }
                }
            }
            mIsRefreshing=false;
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Events that arrive while detached from an activity are ignored.
        if (null == getActivity()) {
            return;
        }

        // Login reloads through refreshData, and REFRESH_TAGS_LIST reloads with the opposite flag
        // pair. Other flags are ignored.
        if (event.getFlag() == RefreshEvent.Flag.Login) {
            refreshData();
        } else if (event.getFlag() == RefreshEvent.Flag.REFRESH_TAGS_LIST) {
            mSubscribeManager.loadTags(true, false);
        }
    }
}
