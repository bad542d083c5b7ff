/*
 * A process-wide controller that connects the tab screens to the MultiWindowActivity that hosts
 * them. It owns the current tab and a lazily built TabControl that holds every open tab. init must
 * be called with the activity before openTab can show anything. destroy drops that activity again,
 * and after that openTab and goHome do nothing.
 */
package com.elvinix.tagsay.ui.multiwindow;

import android.os.Bundle;

public class Control implements UIController {
  private MultiWindowActivity mMultiWindowActivity;
  private TabControl mTabControl;
  /**
   * Created on the first getInstance call and then shared by MultiWindowActivity, NavScreen and
   * NavHomeActivity.
   */
  private static Control instance;
  private Tab mCurrentTab;

  public static Control getInstance() {
    if (instance == null) {
      synchronized (Control.class) {
        if (instance == null) {
          instance = new Control();
        }
      }
    }

    return instance;
  }

  private Control() {

  }

  /**
   * Call this before openTab, because openTab ignores requests while no activity is set.
   */
  public void init(MultiWindowActivity multiWindowActivity) {
    mMultiWindowActivity = multiWindowActivity;
  }

  @Override
  public void openTab(Tab tab) {
    // A HomeTab shows the menu bar and a WebTab hides it. The tab is then recorded as current and
    // swapped into the activity's content area.
    if (mMultiWindowActivity != null) {
      if (tab instanceof HomeTab) {
        showMenu();
      } else if (tab instanceof WebTab) {
        dismissMenu();
      }

      mCurrentTab = tab;
      mMultiWindowActivity.setTab(tab);
    }
  }

  @Override
  public Tab openTab(Bundle param, boolean setActive) {
    // The controller passes itself and the launch extras to TabControl, which builds the tab. The
    // tab is only shown when setActive is true.
    Tab tab = getTabControl().newTab(this, param);
    if (setActive) {
      openTab(tab);
    }

    return tab;
  }

  @Override
  public Tab getCurrentTab() {
    return mCurrentTab;
  }

  @Override
  public Tab getTab(int position) {
    return getTabControl().getTab(position);
  }

  @Override
  public void closeTab(Tab tab) {
    // The next tab is chosen before removal, so that getPosition can still find the tab being
    // closed.
    if (tab == mCurrentTab) {
      mCurrentTab = findNextTab(tab);
    }

    getTabControl().removeTab(tab);
  }

  @Override
  public void closeCurrentTab() {
    closeTab(mCurrentTab);
  }

  /**
   * With three tabs, closing position 2 gives max(0, 1) = 1, and closing position 0 gives 1. With
   * a single tab left, the result is null.
   */
  private Tab findNextTab(Tab oldTab) {
    Tab tab;

    if (getTabControl().getTabCount() == 1) {
      // 只剩一个界面
      tab = null;
    } else {
      int currentPosition = getTabControl().getPosition(oldTab);
      int nextPosition = Math.max(0, currentPosition - 1);
      if (currentPosition == 0) {
        // 如果为第一个界面，则点击取下一个
        nextPosition = currentPosition + 1;
      }
      tab = getTabControl().getTab(nextPosition);
    }

    return tab;
  }

  @Override
  public TabControl getTabControl() {
    if (mTabControl == null) {
      synchronized (this) {
        if (mTabControl == null) {
          mTabControl = new TabControl();
        }
      }
    }

    // The TabControl is rebound to the current activity's fragment manager on every call, so a
    // recreated activity replaces the old manager.
    if (mMultiWindowActivity != null) {
      mTabControl.initFm(mMultiWindowActivity.getSupportFragmentManager());
    }

    return mTabControl;
  }

  @Override
  public void goHome() {
    if (mMultiWindowActivity != null) {
      mMultiWindowActivity.finish();
    }
  }

  @Override
  public void showHomeTab() {
    mMultiWindowActivity.showHomeTab();
  }

  @Override
  public void showNavScreen() {
    mMultiWindowActivity.showNavScreen();
  }

  @Override
  public void showMenu() {
    mMultiWindowActivity.showMenuBar();
  }

  @Override
  public void dismissMenu() {
    mMultiWindowActivity.dismissMenuBar();
  }

  public void clearTab() {
    if (mTabControl != null) {
      mTabControl.clear();
    }
  }

  public void destroy() {
    mMultiWindowActivity = null;
  }
}
