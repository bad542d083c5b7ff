/*
 * A fragment that shows the home screen, with one of two child screens, FindTab or SubTab, swapped
 * into R.id.vp_fragments. A tag strip is visible only with the find screen, and only when its
 * pager has pages. The inflated view is kept across view recreation, so on a later onCreateView it
 * is detached and the last selected child is committed again, with no second injection. The
 * starting child depends on how many SubArticleColumnEntity rows the database holds. The header
 * buttons open search, the QR capture screen, tag sorting or the other child.
 */
package com.elvinix.tagsay.ui.multiwindow;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.article.SubArticleColumnEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.ui.capture.CaptureActivity;
import com.elvinix.tagsay.ui.multiwindow.taiziyuan.FindTab;
import com.elvinix.tagsay.ui.multiwindow.taiziyuan.SubTab;
import com.elvinix.tagsay.ui.search.SearchActivity;
import com.elvinix.tagsay.ui.taiziyuan.tags.TagsSortActivity;
import com.elvinix.tagsay.view.MyMarkedView;
import com.elvinix.tagsay.view.SlidingTabStrip;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeTab extends Tab implements View.OnClickListener {

  @ViewInject(R.id.rl_tags)
  private View vTagsContainer;

  @ViewInject(R.id.tags)
  private SlidingTabStrip vTagsView;
  @ViewInject(R.id.iv_sweep)
  private ImageView vSweepImageView;
  @ViewInject(R.id.iv_search)
  private ImageView vSearchTabView;
  @ViewInject(R.id.iv_to_sub)
  private ImageView vSubImageView;
  @ViewInject(R.id.rl_search)
  private View vSearchView;

  @ViewInject(R.id.iv_more)
  private View vMoreView;

  @ViewInject(R.id.mv_marked)
  private MyMarkedView vMarkedView;

  private FindTab mFindTab;
  private SubTab mSubTab;
  /**
   * Index of the child that was last committed: 0 is FindTab and 1 is SubTab. restore commits it
   * again.
   */
  private int mCurrentIndex;

  public HomeTab() {
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_tab_tai_element;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (vContentView != null) {
      // A view can have only one parent, so the kept view must be removed from its old container
      // before it is returned again.
      ViewGroup mViewGroup = (ViewGroup) vContentView.getParent();
      if (mViewGroup != null) {
        mViewGroup.removeView(vContentView);
      }

      // 还原数据
      restore();
    } else {
      vContentView = inflater.inflate(getLayoutId(), container, false);
      // The @ViewInject fields are filled here, before initView runs, because selectTab in
      // initView already uses vSubImageView, vTagsView and vTagsContainer.
      x.view().inject(this, vContentView);
      initView();
      initValue();
      initEvent();
    }

    return vContentView;
  }

  private void restore() {
    selectTab(mCurrentIndex, true);
  }

  @Override
  protected void initView() {
    View bgView = findViewById(R.id.view_status_bar);
    if (bgView != null) {
      // The status bar placeholder is shown only on API 19 and above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        bgView.setVisibility(View.VISIBLE);
      } else {
        bgView.setVisibility(View.GONE);
      }
    }

    initFragment();
  }

  public void initFragment() {
    if (mFindTab == null) {
      mFindTab = new FindTab();
    }
    if (mSubTab == null) {
      mSubTab = new SubTab();
    }

    // With 12 or more stored rows the SubTab opens first, and with 11 or fewer the FindTab opens
    // first.
    if (DbUtils.getInstance().getCount(SubArticleColumnEntity.class) >= 12) {
      selectTab(1, true);
    } else {
      selectTab(0, true);
    }
  }

  /**
   * The icon and the tag strip always change to match tabIndex, and any index other than 0 counts
   * as SubTab. Only when isSetCurrent is true is the index recorded and the fragment committed.
   */
  public void selectTab(int tabIndex, boolean isSetCurrent) {
    // 选择fragment
    if (tabIndex == 0) {
      vSubImageView.setImageResource(R.drawable.icon_go_reading);
      // The strip is shown only when it is bound to a pager whose adapter has at least one page.
      if (vTagsView.getViewPager() != null && vTagsView.getViewPager().getAdapter() != null
          && vTagsView.getViewPager().getAdapter().getCount() != 0) {
        vTagsContainer.setVisibility(View.VISIBLE);
      } else {
        vTagsContainer.setVisibility(View.GONE);
      }
    } else {
      vSubImageView.setImageResource(R.drawable.icon_go_founding);
      vTagsContainer.setVisibility(View.GONE);
    }

    if (isSetCurrent) {
      mCurrentIndex = tabIndex;
      if (tabIndex == 0) {
        setTab(mFindTab);
      } else {
        setTab(mSubTab);
      }
    }

  }

  private void setTab(Fragment fragment) {
    FragmentManager fm = getChildFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // Using replace keeps a single child in the container. The tag is the fragment's own tag,
    // which is null until the fragment has first been added.
    ft.replace(R.id.vp_fragments, fragment, fragment.getTag());
    ft.commit();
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
    // A tap on a strip item and a swipe of the bound pager both send the position to FindTab.
    vTagsView.setOnItemClickListener(new SlidingTabStrip.OnSlidingTabStripItemClickListener() {

      @Override
      public void onItemClick(int position, String title) {
        if (mFindTab != null) {
          mFindTab.onTagsItemClick(position);
        }
      }
    });

    vTagsView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        if (mFindTab != null) {
          mFindTab.onTagsItemClick(position);
        }
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        if (getActivity() != null && getActivity() instanceof MultiWindowActivity) {
          ((MultiWindowActivity) getActivity()).showNavScreen();
        }
        break;
      case R.id.iv_more:
        TagsSortActivity.startActivity(getContext());
        break;
      case R.id.iv_to_sub:
        // This acts as a toggle. While FindTab is attached, it hides the marked view and switches
        // to SubTab; otherwise it switches back to FindTab.
        if (mFindTab.isAdded()) {
          dismissMarkedView();
          selectTab(1, true);
        } else {
          selectTab(0, true);
        }
        break;
      case R.id.iv_search:
      case R.id.rl_search:
        SearchActivity.startActivity(getContext(), "", 3);
        break;
      case R.id.iv_sweep:
        CaptureActivity.startActivity(getContext(), "1");
        break;
      default:
        break;
    }
  }

  public void setTagsData(ViewPager vp_tags) {
    // A null pager or an empty pager hides the strip. Otherwise the strip is bound to the pager,
    // but it only becomes visible while FindTab is attached.
    if (vp_tags != null && vp_tags.getAdapter() != null && vp_tags.getAdapter().getCount() != 0) {
      if (mFindTab.isAdded()) {
        vTagsContainer.setVisibility(View.VISIBLE);
      }
      vTagsView.setViewPager(vp_tags);
    } else {
      vTagsContainer.setVisibility(View.GONE);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (mSubTab != null) {
      mSubTab.onHiddenChanged(true);
    }
  }

  /**
   * Always reports that the back press was not handled.
   */
  public boolean onBack() {
    return false;
  }

  public void showMarkedView() {
    if (vMarkedView != null) {
      vMarkedView.setVisibility(View.VISIBLE);
    }
  }

  public void dismissMarkedView() {
    if (vMarkedView != null) {
      vMarkedView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

}
