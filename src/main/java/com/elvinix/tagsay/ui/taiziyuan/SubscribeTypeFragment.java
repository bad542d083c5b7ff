/*
 * Hosts one pager page per subscription tag and answers each SubTypePagerFragment's requests for
 * its tag id and for whether a site is subscribed. Tags arrive through a SubscribeManager callback
 * set up in initValue. That callback refills mTags, clamps the remembered position, refreshes the
 * adapter and passes the pager to a TaiElementFragment parent so its tab strip can follow it. Page
 * fragments are created lazily by the adapter and cached by position in mFragments. The set of
 * subscribed group ids is built from the local database at startup, and login or tag-list refresh
 * events reload the tags.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.tags.TagsEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.subscribe.SubManagerCallback;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 太子原订阅栏目数据
 */
public class SubscribeTypeFragment extends LazyFragment implements SubTypePagerFragment.OnSubTypeFragmentGetDataListener {

    @ViewInject(R.id.vp_fragments)
    private ViewPager vViewPager;


    /**
     * Backs the adapter's page count and titles; it is cleared and refilled in place rather than
     * reassigned, so the adapter always reads this same list.
     */
    public List<TagsEntity> mTags = new ArrayList<>();//标签
    private FragmentPagerAdapter mAdapter;

    /**
     * Page fragments cached by position; it can hold null gaps that getItem fills when a page is
     * first requested.
     */
    private List<SubTypePagerFragment> mFragments = new ArrayList<>();

    /**
     * Article group ids of locally stored subscriptions, read by hasSub and rebuilt by
     * refreshSubIds; both lock on this set.
     */
    private HashSet<String> mSubIds = new HashSet<>();

    /**
     * Index of the tag last jumped to; it survives tag reloads and is clamped to the new list
     * size.
     */
    private int mPosition;//默认标签

    private SubscribeManager mSubscribeManager;

    /**
     * Set while refreshSubIds rebuilds mSubIds, so a call that arrives during a rebuild is skipped
     * instead of clearing the set again.
     */
    private boolean mIsRefreshing = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mLayoutId = R.layout.fragment_subscribe_type;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

        // The guard prevents a second registration if initView runs again, which EventBus treats
        // as an error.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        initAdapter();
    }

    private void initAdapter() {

        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {

                // Reuse the cached page when this slot already has one.
                if (position < mFragments.size()) {

                    SubTypePagerFragment fragment = mFragments.get(position);

                    if (fragment != null) {

                        return fragment;
                    }
                }

                // Pad with nulls so the set(position, ...) call below is in range; with size 1 and
                // position 3 this adds three nulls, giving size 4.
                while (position >= mFragments.size()) {

                    mFragments.add(null);
                }

                SubTypePagerFragment fragment = new SubTypePagerFragment();
                fragment.setPosition(position);
                // The page calls back into this fragment for getTagId and hasSub.
                fragment.setOnSubTypeFragmentGetDataListener(SubscribeTypeFragment.this);
                mFragments.set(position, fragment);

                return fragment;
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

                // The pager stays hidden while the tag list and adapter are swapped, then is shown
                // again below.
                vViewPager.setVisibility(View.GONE);

                mTags.clear();
                if (tags != null && tags.size() > 0) {
                    mTags.addAll(tags);
                }
                // Clamp the remembered position into the new list: with 3 tags and mPosition 5 it
                // becomes 2; with no tags it becomes -1, and the next line raises that to 0.
                if (mPosition >= mTags.size())
                    mPosition = mTags.size() - 1;

                mPosition = mPosition < 0 ? 0 : mPosition;

                mAdapter.notifyDataSetChanged();
                // An unchanged position refreshes the current page, while a changed one moves the
                // pager; with no tags this call does nothing.
                onTagsItemClick(mPosition);
                vViewPager.setVisibility(View.VISIBLE);

                // Lets the parent bind its tab strip to this inner pager.
                if (getParentFragment() instanceof TaiElementFragment)
                    ((TaiElementFragment) getParentFragment()).setTagsData(vViewPager);
            }

            @Override
            public void onGetTagsFail(String msg) {

                ToastUtil.show(msg);
            }
        });

        // Build the subscribed-id set once at startup; no event is needed for that.
        refreshSubIds(null);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Called from the parent's tab strip. Indexes outside the tag list are ignored, and
     * reselecting the current tag refreshes that page instead of switching.
     */
    public void onTagsItemClick(int position) {

        if (position < mTags.size()) {

            if (mPosition == position) {//刷新数据

                ((SubTypePagerFragment) mAdapter.getItem(position)).notifyDataSetChanged();
            } else {//跳转position

                mPosition = position;
                vViewPager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();

        mSubscribeManager.loadTags();
    }

    @Override
    public void refreshData() {

        // Uses the same loader as onInitData but with different flags; results still arrive
        // through onGetTags.
        mSubscribeManager.loadTags(false, true);
    }

    @Override
    public String getTagId(int index) {

        // Out-of-range indexes fall back: an index past the end gives the last tag's id (index 7
        // with 3 tags returns the id at index 2), while a negative index or an empty list gives
        // null.
        if (mTags != null && !mTags.isEmpty()) {

            if (index >= mTags.size()) {
                return mTags.get(mTags.size() - 1).getId();
            } else if (index >= 0) {
                return mTags.get(index).getId();
            }
        }

        return null;
    }

    @Override
    public boolean hasSub(String siteId) {

        // Locks the same set that refreshSubIds clears and refills, so a lookup never sees it
        // half-built.
        synchronized (mSubIds) {

            return mSubIds.contains(siteId);
        }
    }

    @Override
    public void refreshSubIds(RefreshEvent event) {

        if (!mIsRefreshing) {

            mIsRefreshing = true;

            synchronized (mSubIds) {

                mSubIds.clear();

                // Reads every stored SubArticleColumnEntity; entries whose group id is empty or
                // null are skipped.
                List<SubArticleColumnEntity> list = DbUtils.getInstance().findList(SubArticleColumnEntity.class);

                if (list != null && !list.isEmpty()) {
                    for (SubArticleColumnEntity entity : list) {
                        if(!StringUtil.isEmptyOrNull(entity.getArticle_group_id()))
                            mSubIds.add(entity.getArticle_group_id());
                    }
                }

                // Cleared inside the lock after the rebuild so the next call can run.
                mIsRefreshing = false;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        if(getActivity() != null){
            // Login reloads tags through refreshData, and a tag-list refresh uses the other flag
            // combination; other flags, and any event once the fragment has no activity, are
            // ignored.
            if(event.getFlag() == RefreshEvent.Flag.Login){//登录
                refreshData();
            }else if(event.getFlag() == RefreshEvent.Flag.REFRESH_TAGS_LIST){
                mSubscribeManager.loadTags(true, false);
            }
        }
    }
}
