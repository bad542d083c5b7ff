package com.elvinix.tagsay.view.calssifyview.simple.widget;

import com.elvinix.tagsay.view.calssifyview.simple.ChangeInfo;
import com.elvinix.tagsay.view.calssifyview.simple.SimpleAdapter;

import java.util.List;

//可能产生 分类 行为的接口
public interface CanMergeView {

    /**
     * 初始好 adpter 和 manager
     *
     * @param adapter
     */
    public void setAdapter(SimpleAdapter adapter);

    /**
     * 合并前的准备
     *
     * @return 相对父居中View 的相对位置信息
     * 适用于父为{@link RelativeLayout},且 {@link RelativeLayout.LayoutParams}
     * 使用其父{@link RelativeLayout.addRule(int centerType);}
     */
    public ChangeInfo prepareMerge();

    /**
     * 开始合并时
     */
    public void onMergeStart();

    /**
     * 合并取消 还原
     */
    public void onMergeCancel();

    /**
     * 完成 合并
     */
    public void onMerged();

    /**
     * 开始合并动画
     *
     * @param durationMS 动画的持续时间
     */
    public void startMergeAnimation(int durationMS);


    /**
     * 如果 在主 recyclerView 中{@param mainHeadPosition} 不为 -1，则不会重复创建
     *
     * @param mainFromPosition 对应的分类信息
     */
    public void initOrUpdateMain(int mainFromPosition, List srcSubList);

    /**
     * 如果在  sub recyclerView 中{@param subHeadPosition} 不为 -1，则不会重复创建。
     *
     * @param mainFromPosition 主 RecyclerView 位置
     * @param subHeadPosition  sub RecyclerView 位置
     */
    public void initOrUpdateSub(int mainFromPosition, int subHeadPosition);

    /**
     * @return 返回 适用于 调整到居中即将合并时果冻效应的 可视区域 padding
     */
    public int getOutlinePadding();

}
