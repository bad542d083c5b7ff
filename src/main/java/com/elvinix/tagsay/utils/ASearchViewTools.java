/*
 * Walks a view tree depth first and hands each view that the subclass's matching accepts to
 * onFind, with a running count starting at 1. Children of a matched view are not visited.
 */
package com.elvinix.tagsay.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View查找工具类
 * 用于遍历布局
 */
public abstract class ASearchViewTools<T> {
    private int position = 0;

    /**
     * 调用查找方法
     */
    public void searchAll(ViewGroup viewGroup) {
        // The counter is reset on each search, so numbering restarts at 1 for every call.
        position = 1;
        traversalView(viewGroup);
    }

    private void traversalView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            if (matching(v)) {
                // The cast to T is unchecked, so matching must accept only views that really are
                // T.
                onFind((T) v, position++);
            } else if (v instanceof ViewGroup) {
                traversalView((ViewGroup) v);
            }
        }
    }

    /**
     * 限定条件,找寻适当的视图
     *
     * @return true表示匹配,不再向下递归 false继续递归子视图
     */
    public abstract boolean matching(View v);

    /**
     * 被找到时做的事情,position为找到时第几个
     */
    public abstract void onFind(T v, int position);
}
