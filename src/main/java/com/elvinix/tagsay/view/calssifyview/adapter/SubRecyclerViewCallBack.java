package com.elvinix.tagsay.view.calssifyview.adapter;

import java.util.List;

/**
 * Sub RecyclerView 回调
 */
public interface SubRecyclerViewCallBack extends BaseCallBack {

    /**
     * 排序时移动位置
     *
     * @param fromPosition 起始位置
     * @param toPosition   目的位置
     */
    public void moved(int fromPosition, int toPosition);

    /**
     * 在循环删除添加数据
     * 如果没有全部初始化完成，会调用此方法把数据添加到最后，删除数据亦同。
     *
     * @param index    位置
     * @param dataList 需要循环处理的数据
     */
    public void initData(int index, List dataList);

    /**
     * 判断{@param fromPosition}是否能拖出去
     *
     * @param fromPosition 源位置
     */
    public boolean canDragOut(int fromPosition);


    /**
     * 判断是移动还是删除数据 并完成相关操作。
     */
    public boolean onMove(int fromPosition, int toPosition);
}
