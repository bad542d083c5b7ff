package com.elvinix.tagsay.view.calssifyview.simple;

import com.elvinix.tagsay.view.calssifyview.adapter.BaseMainAdapter;
import com.elvinix.tagsay.view.calssifyview.adapter.BaseSubAdapter;

/**
 * Supplies the main and sub adapters as a pair, and says whether their RecyclerViews share one
 * view pool.
 */
public interface BaseSimpleAdapter {

    /**
     * 获取 主RecyclerView的自定义Adapter
     */
    public BaseMainAdapter getMainAdapter();

    /**
     * 获取 分类的RecyclerView的自定义Adapter
     */
    public BaseSubAdapter getSubAdapter();

    /**
     * @return true 则共享分类 主 RecyclerView 缓存池
     * 否则不共享
     */
    public boolean isShareViewPool();

}
