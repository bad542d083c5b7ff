/*
 * Shows article tags as swipeable pages. SubscribeManager loads the tag list, and its callback
 * fills mTags, refreshes a FragmentPagerAdapter and rebinds the SlidingTabStrip to the ViewPager.
 * The adapter's pages are SubTypePagerFragment instances, cached in mFragments by position. Pages
 * call back through OnSubTypeFragmentGetDataListener to get their tag id and to ask whether an
 * article group is subscribed; that answer comes from mSubIds, a set rebuilt from the local
 * database. mPosition tracks the selected tab across reloads, and EventBus RefreshEvents trigger
 * tag reloads after login or a tag list change. onGetTags uses mAdapter, which initView creates.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.tags.TagsEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.subscribe.SubManagerCallback;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.ui.capture.CaptureActivity;
import com.elvinix.tagsay.ui.search.SearchActivity;
import com.elvinix.tagsay.ui.taiziyuan.tags.TagsSortActivity;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.SlidingTabStrip;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class FindFragment extends LazyFragment implements View.OnClickListener,
        SubTypePagerFragment.OnSubTypeFragmentGetDataListener {

    @ViewInject(R.id.rl_search)
    private View vSearchView;
    @ViewInject(R.id.iv_sweep)
    private ImageView vSweepImageView;
    @ViewInject(R.id.iv_more)
    private View vMoreView;
    @ViewInject(R.id.vp_fragments)
    private ViewPager vViewPager;
    @ViewInject(R.id.tags)
    private SlidingTabStrip vTagsView;
    @ViewInject(R.id.rl_loading)
    private View vLoadingView;

    private FragmentPagerAdapter mAdapter;
    public List<TagsEntity> mTags = new ArrayList<TagsEntity>();
    /**
     * Page fragments by tab position. A slot may hold null until getItem fills it, and entries are
     * kept when the tags are reloaded.
     */
    private List<SubTypePagerFragment> mFragments = new ArrayList<>();
    private SubscribeManager mSubscribeManager;
    /**
     * Selected tab index. onGetTags keeps it within 0 to mTags.size() - 1, and sets it to 0 when
     * there are no tags.
     */
    private int mPosition;
    /**
     * Non-empty article group ids of subscribed columns. Reads and rebuilds lock on the set
     * itself.
     */
    private HashSet<String> mSubIds = new HashSet<>();
    private boolean mIsRefreshing = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initView() {
        // EventBus rejects a second registration of the same subscriber, so the check lets
        // initView run again without an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //状态栏背景占位View
        View view = findViewById(R.id.view_status_bar);
        if (view != null) {
            // The placeholder is visible from KitKat on and takes no space below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Returns the cached fragment for this position if there is one. Otherwise it
                // creates one, sets this fragment as its data listener and stores it, so repeated
                // calls, including selectTab's direct call, yield the same instance.
                SubTypePagerFragment fragment;
                if (position < mFragments.size()) {
                    fragment = mFragments.get(position);
                    if (fragment != null) {
                        return fragment;
                    }
                }
                // Pads with nulls so set() has a slot: with size 1 and position 3, nulls go in at
                // 1, 2 and 3, and then index 3 is replaced.
                while (position >= mFragments.size()) {
                    mFragments.add(null);
                }
                fragment = new SubTypePagerFragment();
                fragment.setPosition(position);
                fragment.setOnSubTypeFragmentGetDataListener(FindFragment.this);
                mFragments.set(position, fragment);
                return fragment;
            }

            // 重写这个方法，将设置每个Tab的标题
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
            public void onGetTags(List<TagsEntity> voList) {
                vViewPager.setVisibility(View.GONE);
                vLoadingView.setVisibility(View.VISIBLE);
                // The list is replaced in place, so a null or empty result leaves no tags.
                mTags.clear();
                if (voList != null && voList.size() > 0) {
                    mTags.addAll(voList);
                }
                // Clamps the kept selection to the new list: with mPosition 5 and 3 tags it
                // becomes 2; with no tags it becomes -1 and then 0.
                if (mPosition >= mTags.size()) {
                    mPosition = mTags.size() - 1;
                }
                mPosition = mPosition < 0 ? 0 : mPosition;
                mAdapter.notifyDataSetChanged();
                // mPosition is passed, so selectTab takes its equal branch and refreshes the
                // current page's fragment; with no tags it does nothing.
                selectTab(mPosition);
                vViewPager.setVisibility(View.VISIBLE);
                vLoadingView.setVisibility(View.GONE);
                // Binds the tab strip to the pager again after the count and titles have changed.
                vTagsView.setViewPager(vViewPager);
            }

            @Override
            public void onGetTagsFail(String msg) {
                ToastUtil.show(msg);
            }
        });
        // Fills the subscription set once at setup; later rebuilds come through the listener
        // method.
        refreshSubIds(null);
    }

    /**
     * Tapping the tab that is already selected refreshes its page, tapping another tab only moves
     * the pager, and out-of-range positions are ignored.
     */
    public void selectTab(int positon) {
        if (positon < mTags.size()) {
            if (mPosition == positon) {
                SubTypePagerFragment fragment = (SubTypePagerFragment) mAdapter.getItem(positon);
                fragment.notifyDataSetChanged();
            } else {
                mPosition = positon;
                vViewPager.setCurrentItem(positon);
            }
        }
    }

    @Override
    protected void initEvent() {
        vSearchView.setOnClickListener(this);
        vSweepImageView.setOnClickListener(this);
        vMoreView.setOnClickListener(this);

        vTagsView.setOnItemClickListener(new SlidingTabStrip.OnSlidingTabStripItemClickListener() {
            @Override
            public void onItemClick(int position, String title) {
                selectTab(position);
            }
        });

        vTagsView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPosition in step with swipes, so selectTab can tell when the tapped tab
                // is already shown.
                mPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                SearchActivity.startActivity(getContext(), "", 3);
                break;
            case R.id.iv_sweep:
                CaptureActivity.startActivity(getContext(), "1");
                break;
            case R.id.iv_more:
                TagsSortActivity.startActivity(getContext());
                break;
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        mSubscribeManager.loadTags();
    }

    @Override
    public void refreshData() {
        mSubscribeManager.loadTags(false, true);
    }

    @Override
    public String getTagId(int position) {
        String _id = null;
        if (mTags != null && !mTags.isEmpty()) {
            if (position >= mTags.size()) {
                _id = mTags.get(mTags.size() - 1).getId();
            } else if (position >= 0) {
                _id = mTags.get(position).getId();
            }
        }
        return _id;
    }

    @Override
    public boolean hasSub(String articleSubId) {
        // Locks the set so a lookup never sees it half rebuilt by refreshSubIds.
        synchronized (mSubIds) {
            return mSubIds.contains(articleSubId);
        }
    }

    @Override
    public void refreshSubIds(RefreshEvent event) {
        // A call that arrives while a rebuild is under way is skipped, not queued.
        if (!mIsRefreshing) {
            mIsRefreshing = true;
            synchronized (mSubIds) {
                mSubIds.clear();
                // Reloads every stored subscribed column and keeps only non-empty group ids;
                // duplicate ids collapse in the set.
                List<SubArticleColumnEntity> list = DbUtils.getInstance().findList(SubArticleColumnEntity.class);
                if (list != null && !list.isEmpty()) {
                    for (SubArticleColumnEntity item : list) {
                        if (!StringUtil.isEmptyOrNull(item.getArticle_group_id())) {
                            mSubIds.add(item.getArticle_group_id());
                        }
                    }
                }
                mIsRefreshing = false;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Events that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null) {
            return;
        }
        // Login reloads the tags via refreshData, and a tag list change calls loadTags with the
        // opposite pair of flags.
        if (event.getFlag() == RefreshEvent.Flag.Login) {
            refreshData();
        } else if (event.getFlag() == RefreshEvent.Flag.REFRESH_TAGS_LIST) {
            mSubscribeManager.loadTags(true, false);
        }
    }
}
