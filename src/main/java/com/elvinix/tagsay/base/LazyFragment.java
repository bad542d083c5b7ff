/*
 * Delays a fragment's first data load until its view exists and it is actually on screen, then
 * calls onInitData once. The three lifecycle callbacks all route to one guard, so whichever of
 * them fires after every condition holds triggers the load.
 */
package com.elvinix.tagsay.base;

/**
 * 懒加载Fragment: 视图建好且第一次对用户可见时调用一次 onInitData。
 * 可见指: ViewPager 中为当前页(setUserVisibleHint), 且未被 hide(onHiddenChanged); 在 onResume 时再检查一次。
 * refreshData 供外部刷新, 子类重写。
 */
public abstract class LazyFragment extends BaseFragment {

    private boolean mIsInitData = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    private void lazyLoad() {
        // view is inherited from BaseFragment. The flag is set before onInitData runs, so a
        // visibility callback fired during the load cannot start it again.
        if (!mIsInitData && view != null && getUserVisibleHint() && !isHidden()) {
            mIsInitData = true;
            onInitData();
        }
    }

    /**
     * 第一次可见时加载数据
     */
    public void onInitData() {
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
    }
}
