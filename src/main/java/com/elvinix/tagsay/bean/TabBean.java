/*
 * Holds the fixed label of one bottom-navigation tab; the name is set once in the constructor and
 * has no setter.
 */
package com.elvinix.tagsay.bean;

/**
 * 底部导航的一项（cate、news、circle）
 */
public class TabBean {
    private String tabName;

    public TabBean(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }
}
