package com.elvinix.tagsay.view.calssifyview.adapter;

import android.content.Context;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Click and drag callbacks shared by the drag-sort RecyclerView adapters; SubRecyclerViewCallBack
 * extends it.
 */
public interface BaseCallBack {

    /**
     * Marks no selection; -1 cannot collide with a valid adapter position.
     */
    public static final int SELECT_UNKNOWN = -1;

    /**
     * 完成点击事件回调
     *
     * @param position 当前位置
     * @param item     点击的itemView
     */
    public void onItemClick(int position, View item);

    /**
     * 完成长按拖拽时允许拖拽回调
     *
     * @param position 长按时的位置
     * @param item     当前itemView
     */
    public boolean canDragOnLongPress(int position, View item);

    /**
     * 源位置与目的位置的拖拽回调
     *
     * @param fromPosition 源位置
     * @param toPosition   目的位置
     */
    public boolean canDropOver(int fromPosition, int toPosition);


    /**
     * 如果位置为选中状态回调此方法
     *
     * @param position 选中位置
     * @param select   是否选中
     */
    public void setDragPosition(int position, boolean select);

    /**
     * 获取当前拖拽位置
     */
    public int getDragPosition();

    /**
     * 获取当前itemView 的速度
     *
     * @param context context
     */
    float getVelocity(Context context);

    /**
     * @param currentState 当前的状态
     * @param actionState  将要变化的状态
     * @param x            坐标transactionX
     * @param y            坐标transactionY
     * @param tracker      速率获取对象
     * @param pos          移动的源位置
     * @param durationMS   动画持续时间
     * @return 返回的状态
     */
    public int getCurrentState(View currentState, View actionState,
                               int x, int y, VelocityTracker tracker, int pos, int durationMS);
}
