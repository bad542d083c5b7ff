/*
 * Main screen built on a two-page pager: page 0 is a SubscribeTypeFragment of tagged subscription
 * lists, and page 1 is a GridSubscribeFragment. selectTab keeps the switch icon, the tag strip
 * container and the pager in step, and both page swipes and the switch button call it. Once tags
 * load, setTagsData binds the tag strip to the child fragment's inner pager. Strip clicks and
 * strip page changes go back to that child through onTagsItemClick. The starting page depends on
 * how many subscriptions are stored locally.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.ui.capture.CaptureActivity;
import com.elvinix.tagsay.ui.search.SearchActivity;
import com.elvinix.tagsay.ui.taiziyuan.tags.TagsSortActivity;
import com.elvinix.tagsay.view.MyMarkedView;
import com.elvinix.tagsay.view.SlidingTabStrip;

import org.xutils.view.annotation.ViewInject;

/**
 * 太子员（主页）
 */
public class TaiElementFragment extends LazyFragment implements View.OnClickListener {

    @ViewInject(R.id.rl_search)//搜索
    private View vSearchView;
    @ViewInject(R.id.iv_search)
    private ImageView vSearchTabView;
    @ViewInject(R.id.iv_sweep)//扫描
    private ImageView vSweepImageView;
    @ViewInject(R.id.iv_to_sub)//转到订阅页
    private ImageView vSubImageView;
    @ViewInject(R.id.iv_more)
    private View vMoreView;

    @ViewInject(R.id.vp_fragments)
    private ViewPager vViewPager;
    @ViewInject(R.id.rl_tags)
    private View vTagsContainer;
    @ViewInject(R.id.tags)//栏目标签
    private SlidingTabStrip vTagsView;


    /**
     * Both children are created once in initFragment and returned directly by the adapter, so
     * these fields refer to the same instances the pager shows.
     */
    private FragmentPagerAdapter mAdapter;
    private SubscribeTypeFragment mSubscribeTypeFragment;
    private GridSubscribeFragment mGridSubscribeFragment;

    @ViewInject(R.id.mv_marked)
    private MyMarkedView vMarkedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mLayoutId = R.layout.fragment_tai_element;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

        // The status bar spacer is shown only on KitKat and above; a layout without it is skipped.
        View statusView = findViewById(R.id.view_status_bar);
        if (statusView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                statusView.setVisibility(View.VISIBLE);
            else
                statusView.setVisibility(View.GONE);
        }

        initFragment();
    }

    public void initFragment() {

        mSubscribeTypeFragment = new SubscribeTypeFragment();
        mGridSubscribeFragment = new GridSubscribeFragment();

        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {

                return position == 0 ? mSubscribeTypeFragment : mGridSubscribeFragment;
            }
        };
        vViewPager.setAdapter(mAdapter);

        // Twelve or more stored subscriptions open on the grid page: 12 selects page 1, while 11
        // selects page 0.
        if (DbUtils.getInstance().getCount(SubArticleColumnEntity.class) >= 12)//订阅数量不少于12
            selectTab(1, true);
        else
            selectTab(0, true);
    }

    /**
     * Updates the header for a page; setCurrent is false when called from the pager's own
     * listener, because the pager is already on that page.
     */
    public void selectTab(int position, boolean setCurrent) {

        if (position == 0) {
            vSubImageView.setImageResource(R.drawable.icon_go_reading);

            // On page 0 the tag strip is shown only when its bound pager has at least one tag
            // page; before setTagsData the strip has no pager and stays hidden.
            if (vTagsView.getViewPager() == null || vTagsView.getViewPager().getAdapter() == null || vTagsView.getViewPager().getAdapter().getCount() == 0)
                vTagsContainer.setVisibility(View.GONE);
            else
                vTagsContainer.setVisibility(View.VISIBLE);
        } else {
            vSubImageView.setImageResource(R.drawable.icon_go_founding);

            vTagsContainer.setVisibility(View.GONE);
        }
        // When this changes the page, the pager's onPageSelected calls selectTab again with
        // setCurrent false, which only repeats the view updates.
        if (setCurrent)
            vViewPager.setCurrentItem(position, true);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

        vSearchView.setOnClickListener(this);
        vSweepImageView.setOnClickListener(this);
        vSubImageView.setOnClickListener(this);
        vMoreView.setOnClickListener(this);

        vViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                selectTab(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both tab clicks and strip page changes forward to onTagsItemClick, which ignores
        // out-of-range indexes and refreshes instead of jumping when the index is already current.
        vTagsView.setOnItemClickListener(new SlidingTabStrip.OnSlidingTabStripItemClickListener() {
            @Override
            public void onItemClick(int index, String tab) {

                if (mSubscribeTypeFragment != null) {
                    mSubscribeTypeFragment.onTagsItemClick(index);
                }
            }
        });

        vTagsView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (mSubscribeTypeFragment != null) {
                    mSubscribeTypeFragment.onTagsItemClick(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.rl_search://搜索
            case R.id.iv_search:
                SearchActivity.startActivity(getContext(), "", 3);
                break;
            case R.id.iv_sweep://扫描
                CaptureActivity.startActivity(getContext(), "1");
                break;
            case R.id.iv_to_sub://切换页
                // Toggles between the two pages; leaving page 0 also hides the marked view.
                if(vViewPager.getCurrentItem() == 0){
                    dismissMarkedView();
                    selectTab(1, true);
                }else {
                    selectTab(0, true);
                }
                break;
            case R.id.iv_more://标签排序
                TagsSortActivity.startActivity(getContext());
                break;
        }
    }

    public void setTagsData(ViewPager viewPager) {

        // A missing or empty tag pager hides the strip. Otherwise the strip is bound, but shown
        // only if the main pager is on page 0, because page 1 keeps it hidden.
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            vTagsContainer.setVisibility(View.GONE);
        } else {
            if (vViewPager.getCurrentItem() == 0) {
                vTagsContainer.setVisibility(View.VISIBLE);
            }
            vTagsView.setViewPager(viewPager);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The grid child is always passed true, whatever value this fragment received.
        if (mGridSubscribeFragment != null)
            mGridSubscribeFragment.onHiddenChanged(true);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Only the grid page is refreshed here, and only when it is the current page.
        if (vViewPager.getCurrentItem() != 0)
            mGridSubscribeFragment.refreshData();
    }

    public boolean onBack() {

        // False unless the grid child exists and its own onBack returns true.
        return mGridSubscribeFragment != null && mGridSubscribeFragment.onBack();
    }

    /**
     * 显示标记视图
     */
    public void showMarkedView() {

        if (vMarkedView != null)
            vMarkedView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏标记视图
     */
    public void dismissMarkedView() {

        if (vMarkedView != null)
            vMarkedView.setVisibility(View.GONE);
    }
}
