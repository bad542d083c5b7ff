package com.elvinix.tagsay.ui.multiwindow;

import android.os.Bundle;

/**
 * Tab管理控制器
 */

public interface UIController {
    /**
     * 关闭页面
     * @param tab
     */
    void closeTab(Tab tab);

    /**
     * 打开页面
     * @param url
     * @param needAnim
     * @return
     */
    Tab openTab(Bundle url, boolean needAnim);

    /**
     * 打开页面（完整页面）
     * @param tab
     */
    void openTab(Tab tab);

    /**
     * 回首页
     */
    void showHomeTab();

    /**
     * 关闭当前页面
     */
    void closeCurrentTab();

    /**
     * 返回到首页（可能中间打开大量页面）
     */
    void goHome();

    /**
     * 跳转到截图页
     */
    void showNavScreen();

    /**
     * 获取当前显示的Tab
     * @return
     */
    Tab getCurrentTab();

    /**
     * 获取TabControl对象
     * @return
     */
    TabControl getTabControl();

    /**
     * 获取Tab
     * @param position
     * @return
     */
    Tab getTab(int position);

    /**
     * 弹出菜单
     */
    void showMenu();

    /**
     * 关闭菜单
     */
    void dismissMenu();
}
