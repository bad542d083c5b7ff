/*
 * Hosts a GridSubscribeFragment in the fl_fragment container below a search bar and a scan button.
 * Hide and show changes, data refreshes and back presses are passed on to that child, which is
 * created once and reused if initValue runs again.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.ui.capture.CaptureActivity;
import com.elvinix.tagsay.ui.search.SearchActivity;

import org.xutils.view.annotation.ViewInject;

public class SubscribeFragment extends LazyFragment implements View.OnClickListener {

    @ViewInject(R.id.rl_search)
    private View vSearchView;
    @ViewInject(R.id.iv_sweep)
    private ImageView vSweepImageView;
    private GridSubscribeFragment mGridSubscribeFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscribe;
    }

    @Override
    protected void initView() {
        //状态栏背景占位View
        View view = findViewById(R.id.view_status_bar);
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initValue() {
        // Reuses the existing child, so a second call sets the same instance instead of a new one.
        if (mGridSubscribeFragment == null) {
            mGridSubscribeFragment = new GridSubscribeFragment();
        }
        setInstanceFragment(R.id.fl_fragment, mGridSubscribeFragment);
    }

    @Override
    protected void initEvent() {
        vSearchView.setOnClickListener(this);
        vSweepImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                // Opens the same search and scan screens as the find tab, with the same arguments.
                SearchActivity.startActivity(getContext(), "", 3);
                break;
            case R.id.iv_sweep:
                CaptureActivity.startActivity(getContext(), "1");
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The child is told directly whenever this fragment is hidden or shown.
        if (mGridSubscribeFragment != null) {
            mGridSubscribeFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (mGridSubscribeFragment != null) {
            mGridSubscribeFragment.refreshData();
        }
    }

    /**
     * Returns true only if the child exists and handled the back press; false leaves the press to
     * the caller.
     */
    public boolean onBack() {
        return mGridSubscribeFragment != null && mGridSubscribeFragment.onBack();
    }
}
