/*
 * Shows one tab of subscribable sites for a tag as a pull-to-refresh list headed by a banner
 * carousel. onInitData and refreshData ask the parent's OnSubTypeFragmentGetDataListener for the
 * tag id at this fragment's position, then have a SubscribeManager load sites from cache or
 * server. Its onGetSites callback fills the adapter and, for offset 0, the banner. Logged-in users
 * can subscribe or unsubscribe from each row, and every adapter redraw re-sorts rows with
 * SiteComparator, so a change of subscription moves the row. RefreshEvent messages from EventBus
 * either reload the list or only redraw it.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.BannerEntity;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.manager.subscribe.SubManagerCallback;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.multiwindow.HomeTab;
import com.elvinix.tagsay.ui.multiwindow.MultiWindowActivity;
import com.elvinix.tagsay.utils.AdapterUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.CycleViewPager.BannerAble;
import com.elvinix.tagsay.view.CycleViewPager.CycleAdapter;
import com.elvinix.tagsay.view.CycleViewPager.CycleViewPager;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class SubTypePagerFragment extends LazyFragment {

    @ViewInject(R.id.rl_loading)
    private View vEmptyView;
    @ViewInject(R.id.lv_subs)
    private PulltoRefreshListView vSubsListView;
    /* 头部轮播图 */
    private ViewGroup vBannerView;
    private CycleViewPager vCycleViewPager;
    private CycleAdapter mCycleAdapter;

    private CommonAdapter<ArticleColumnEntity> mAdapter;
    /**
     * Last slides received for offset 0, kept so setBanner can apply them whenever the header
     * exists; null or empty hides the banner.
     */
    private List<BannerEntity> mBannerData;
    /* 头部轮播图父布局 */
    private View vBannerContainerView;
    private SiteComparator mSiteComparator;
    private SubscribeManager mSubscribeManager;
    /**
     * Tag id used for the last load; notifyDataSetChanged compares it with the listener's current
     * id to decide whether to reload.
     */
    private String mTagId;
    /**
     * Index passed to the listener's getTagId; it stays -1 until setPosition is called, so set it
     * before the fragment loads data.
     */
    private int position = -1;

    /**
     * Supplied by the parent; while it is null no tag id can be resolved, so nothing loads, and
     * hasSub falls back to the local database.
     */
    private OnSubTypeFragmentGetDataListener mOnSubTypeFragmentGetDataListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_subscribe_type_pager;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The header is added before initAdapter attaches the adapter, since older ListView versions
     * reject addHeaderView after setAdapter.
     */
    @Override
    protected void initView() {
        // 注册消息
        registerEvent();
        // 添加头部
        initHeadView();
        // 初始化Adapter
        initAdapter();
    }

    private void initHeadView() {
        // The null check means a second initView neither inflates another banner nor adds a
        // duplicate list header.
        if (vBannerView == null) {
            vBannerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_item_subscribe_type_banner,
                    null);
            vBannerContainerView = vBannerView.findViewById(R.id.fl_banner);
            vCycleViewPager = (CycleViewPager) vBannerView.findViewById(R.id.cvp_banner);
            mCycleAdapter = new CycleAdapter(getContext());
            vCycleViewPager.setAdapter(mCycleAdapter);
            mCycleAdapter.setOnCycleViewListener(new CycleAdapter.OnCycleViewListener() {
                @Override
                public void onItemClick(BannerAble info, int position) {
                    // Only banner slides open the detail screen, which reads the item back from
                    // the intent extra.
                    if (info instanceof BannerEntity) {
                        SubscribeDetailActivity.startActivity(getContext(), (ArticleColumnEntity) info);
                    }
                }
            });
            ((ListView) vSubsListView.getRefreshableView()).addHeaderView(vBannerView);
            // Hidden until there are slides; the setBanner call just below shows it at once if
            // banner data already arrived.
            vBannerContainerView.setVisibility(View.GONE);
            // 设置轮播Adapter的数据
            setBanner();
        }
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new CommonAdapter<ArticleColumnEntity>(getActivity(), new int[]{R.layout.layout_item_subscribe,
                    R.layout.layout_item_more}) {

                @Override
                public void convert(ViewHolder helper, final ArticleColumnEntity item) {
                    if (item != null) {
                        // The subscribed flag is recomputed through hasSub on every bind, so a
                        // redraw after a state change updates the button.
                        AdapterUtil.convertSub(helper, item, hasSub(item.getId()));
                        helper.setConvertOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MultiWindowActivity.startActivity(getActivity(), item);
                            }
                        });
                        helper.setOnClickListener(R.id.subscribe, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Logged-out users only get a toast; otherwise the current
                                // subscribed state picks between cancelling and subscribing.
                                if (UserManger.isLogin()) {
                                    if (hasSub(item.getId())) {
                                        // 取消订阅
                                        SubscribeManager.cancelSubByAGId(item, new SubManagerCallback() {
                                            @Override
                                            public void onCancelSubFail(String msg) {
                                                ToastUtil.show(msg);
                                            }

                                            @Override
                                            public void onCancelSubSuccess(ArticleColumnEntity entity) {
                                                // The redraw also re-sorts, so the row that is no
                                                // longer subscribed moves ahead of the subscribed
                                                // rows.
                                                mAdapter.notifyDataSetChanged();
                                                dismissLoading();
                                                // 如果有Fragment则控制底部提示可见性
                                                if (getParentFragment() != null && getParentFragment().getParentFragment()
                                                        != null) {
                                                    // The grandparent may be a TaiElementFragment or a
                                                    // HomeTab; either hides its marker only when the
                                                    // SubArticleColumnEntity table is empty, e.g. after
                                                    // cancelling the only subscription.
                                                    if (getParentFragment().getParentFragment()
                                                            instanceof TaiElementFragment) {
                                                        if (DbUtils.getInstance().getCount(SubArticleColumnEntity
                                                                .class) == 0)
                                                            ((TaiElementFragment) getParentFragment()
                                                                    .getParentFragment())
                                                                    .dismissMarkedView();
                                                    }
                                                    if (getParentFragment().getParentFragment()
                                                            instanceof HomeTab) {
                                                        if (DbUtils.getInstance().getCount(SubArticleColumnEntity
                                                                .class) == 0)
                                                            ((HomeTab) getParentFragment()
                                                                    .getParentFragment())
                                                                    .dismissMarkedView();
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        // 订阅
                                        SubscribeManager.subscribe(item, new SubManagerCallback() {
                                            @Override
                                            public void onSubscribeFail(String msg) {
                                                ToastUtil.show(msg);
                                            }

                                            @Override
                                            public void onSubscribeSuccess(ArticleColumnEntity entity) {
                                                // The re-sort moves the newly subscribed row after
                                                // all unsubscribed rows; the grandparent's marker is
                                                // shown without any count check.
                                                mAdapter.notifyDataSetChanged();
                                                // 如果有Fragment则控制底部提示可见性
                                                if (getParentFragment() != null && getParentFragment().getParentFragment()
                                                        != null) {
                                                    if (getParentFragment().getParentFragment()
                                                            instanceof TaiElementFragment) {
                                                        ((TaiElementFragment) getParentFragment()
                                                                .getParentFragment()).showMarkedView();
                                                    }
                                                    if (getParentFragment().getParentFragment()
                                                            instanceof HomeTab) {
                                                        ((HomeTab) getParentFragment()
                                                                .getParentFragment()).showMarkedView();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    ToastUtil.show(R.string.warning_no_login);
                                }
                            }
                        });
                    }
                }

                // Overridden so every redraw, including those after subscribe, cancel, login and
                // SUBSCRIBE_CHANGE, sorts mDatas in place first. Example: unsubscribed rows with
                // sort 2 and 5 plus a subscribed row with sort 9 display as 5, 2, 9.
                @Override
                public void notifyDataSetChanged() {
                    // 先排序
                    if (mSiteComparator == null) {
                        mSiteComparator = new SiteComparator();
                    }
                    // A null list, or one with zero or one item, needs no ordering, so sorting is
                    // skipped.
                    if (mDatas != null && mDatas.size() > 1) {
                        Collections.sort(mDatas, mSiteComparator);
                    }
                    super.notifyDataSetChanged();
                }
            };
            vSubsListView.setAdapter(mAdapter);
            // While the adapter has no rows, vEmptyView is shown in place of the list.
            vSubsListView.setEmptyView(vEmptyView);
        }
    }

    /**
     * 是否已经订阅
     */
    private boolean hasSub(String siteId) {
        // A null or empty id is never subscribed. With a listener the parent decides; otherwise
        // any SubArticleColumnEntity row whose article_group_id matches the id counts as
        // subscribed.
        if (StringUtil.isEmptyOrNull(siteId)) {
            return false;
        } else {
            if (mOnSubTypeFragmentGetDataListener != null) {
                return mOnSubTypeFragmentGetDataListener.hasSub(siteId);
            } else {
                return DbUtils.getInstance().getCount(SubArticleColumnEntity.class, "article_group_id", "in",
                        siteId) > 0;
            }
        }
    }

    @Override
    protected void initValue() {
        // 初始化请求器
        initSubscribeManager();
    }

    /**
     * Creates the manager once; initValue, onInitData and refreshData all call this, and the null
     * check keeps a single manager with one callback.
     */
    private void initSubscribeManager() {
        if (mSubscribeManager == null) {
            mSubscribeManager = new SubscribeManager();
            mSubscribeManager.setCallback(new SubManagerCallback() {

                @Override
                public void onGetSites(List<ArticleColumnEntity> sites, List<BannerEntity> slides, int offset) {
                    // setDatas replaces the rows and the redraw sorts them. Only offset 0, the
                    // page that onInitData and refreshData request, updates the banner and closes
                    // the refresh indicator after a one-second delay; other offsets close it at
                    // once.
                    mAdapter.setDatas(sites);
                    mAdapter.notifyDataSetChanged();
                    if (offset == 0) {
                        setBannerData(slides);
                        vSubsListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                vSubsListView.onRefreshComplete();
                            }
                        }, 1000);
                    } else {
                        vSubsListView.onRefreshComplete();
                    }
                }

                @Override
                public void onGetSitesFail(String msg) {
                    // On failure the current rows stay and only the refresh indicator ends.
                    ToastUtil.show(msg);
                    vSubsListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Re-registers whenever the tab becomes visible; registerEvent skips this when already
            // registered.
            registerEvent();
        }
    }

    /**
     * 注册消息
     */
    private void registerEvent() {
        // EventBus throws if the same object registers twice, so this check lets both initView and
        // setUserVisibleHint call it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // Without a listener, or with an empty tag id for this position, nothing is loaded.
        if (mOnSubTypeFragmentGetDataListener != null) {
            mTagId = mOnSubTypeFragmentGetDataListener.getTagId(position);
            if (!StringUtil.isEmptyOrNull(mTagId)) {
                // 初始化请求器
                initSubscribeManager();
                // 先判断缓存是否存在
                boolean existCached = mSubscribeManager.loadSitesFromCache(mTagId);
                // With a cache and a network connection, setRefreshing(true) shows the indicator
                // and, in this pull-to-refresh library, fires the listener set in initEvent, so
                // refreshData fetches fresh data.
                if (existCached) {
                    // 缓存存在,检查是否需要刷新
                    if (GsonHttpUtil.isNetworkConnecting()) {
                        vSubsListView.setRefreshing(true);
                    }
                } else {
                    // 否则从服务器加载
                    mSubscribeManager.loadSiteListFromServer(mTagId, 0, true);
                }
            }
        }

    }

    /**
     * Re-reads the tag id in case the parent's tags changed, then always requests offset 0 from
     * the server.
     */
    @Override
    public void refreshData() {
        // 初始化请求器
        initSubscribeManager();
        if (mOnSubTypeFragmentGetDataListener != null) {
            mTagId = mOnSubTypeFragmentGetDataListener.getTagId(position);
            if (!StringUtil.isEmptyOrNull(mTagId)) {
                // 从服务器加载
                mSubscribeManager.loadSiteListFromServer(mTagId, 0, true);
            }
        }
    }

    /**
     * Example: mTagId is t1 and the listener now maps this position to t2, so the list reloads for
     * t2; while mTagId is still empty, only a redraw happens.
     */
    public void notifyDataSetChanged() {
        if (mOnSubTypeFragmentGetDataListener != null) {
            String id = mOnSubTypeFragmentGetDataListener.getTagId(position);
            if (!StringUtil.isEmptyOrNull(mTagId) && !mTagId.equals(id)) {
                refreshData();
                return;
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置Banner数据
     */
    private void setBannerData(List<BannerEntity> data) {
        mBannerData = data;
        setBanner();
    }

    /**
     * 设置及刷新Banner界面
     */
    private void setBanner() {
        // Before initHeadView has built the header this does nothing; the data waits in
        // mBannerData until initHeadView calls this.
        if (vBannerView != null) {
            if (mBannerData == null || mBannerData.size() == 0) {
                vBannerContainerView.setVisibility(View.GONE);
            } else {
                mCycleAdapter.setDatas(mBannerData);
                mCycleAdapter.notifyDataSetChanged();
                vBannerContainerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initEvent() {
        // Pull-down reloads page 0; the pull-up handler is empty, so no later pages are requested
        // from here.
        vSubsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // REFRESH_TAGS_LIST reloads from the server; Login only redraws so rows re-read their
        // subscribed state; SUBSCRIBE_CHANGE updates the parent and then redraws. Other flags are
        // ignored.
        if (event.getFlag() == RefreshEvent.Flag.REFRESH_TAGS_LIST) {
            refreshData();
        } else if (event.getFlag() == RefreshEvent.Flag.Login) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else if (event.getFlag() == RefreshEvent.Flag.SUBSCRIBE_CHANGE) {
            if (mOnSubTypeFragmentGetDataListener != null) {
                // The parent updates first because hasSub asks the listener during the redraw and
                // re-sort that follow.
                mOnSubTypeFragmentGetDataListener.refreshSubIds(event);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 排列顺序
     * 未订阅的排在已订阅之前，订阅状态相同时按sort降序
     */
    private class SiteComparator implements Comparator<ArticleColumnEntity> {

        /**
         * For example, unsubscribed sites with sort 3 and 9 order as 9, 3, and both come before
         * any subscribed site. Null entities and empty ids sort before all others.
         */
        @Override
        public int compare(ArticleColumnEntity o1, ArticleColumnEntity o2) {
            // Null entities and empty ids are settled first because the later steps call getId and
            // getSort; two such items compare equal.
            final boolean o1Bad = o1 == null || StringUtil.isEmptyOrNull(o1.getId());
            final boolean o2Bad = o2 == null || StringUtil.isEmptyOrNull(o2.getId());
            if (o1Bad || o2Bad)
                return o1Bad == o2Bad ? 0 : (o1Bad ? -1 : 1);
            // Subscription state is looked up on each comparison, so the order follows the
            // listener or database at the moment of sorting.
            final boolean o1Exist = hasSub(o1.getId());
            final boolean o2Exist = hasSub(o2.getId());
            int compared;
            if (o1Exist && o2Exist) {
                // Descending by sort: o1 with sort 3 against o2 with sort 9 gives 9 - 3 = 6, so
                // the 9 comes first.
                compared = o2.getSort() - o1.getSort();
            } else if (o1Exist) {
                // A subscribed o1 goes after an unsubscribed o2, and the next branch is the mirror
                // case.
                compared = 1;
            } else if (o2Exist) {
                compared = -1;
            } else {
                compared = o2.getSort() - o1.getSort();
            }
            return compared;
        }
    }

    public void setOnSubTypeFragmentGetDataListener(OnSubTypeFragmentGetDataListener mOnSubTypeFragmentGetDataListener) {
        this.mOnSubTypeFragmentGetDataListener = mOnSubTypeFragmentGetDataListener;
    }

    /**
     * 从父Fragment获取数据的监听
     */
    public interface OnSubTypeFragmentGetDataListener {
        /**
         * 是否已订阅该站点
         */
        boolean hasSub(final String siteId);

        /**
         * 获取标签Id
         */
        String getTagId(int position);

        /**
         * Called on SUBSCRIBE_CHANGE so the parent can update what its hasSub reports.
         */
        void refreshSubIds(RefreshEvent event);
    }


}
