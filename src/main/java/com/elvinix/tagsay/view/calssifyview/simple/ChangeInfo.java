/*
 * Mutable holder with public fields and no logic: a RecyclerView's left and top, its item size, an
 * outline padding and four padding values. toString prints only the position and item size, not
 * the paddings.
 */
package com.elvinix.tagsay.view.calssifyview.simple;

//信息bean类
public class ChangeInfo {

    public int left;//分类RecyclerView 左坐标
    public int top;//分类 RecyclerView 上坐标
    public int itemWidth;//分类RecyclerView 单个item的宽
    public int itemHeight;//分类RecyclerView 单个item的高

    public int outlinePadding;

    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    @Override
    public String toString() {
        return "ChangeInfo{" +
                "left=" + left +
                ", top=" + top +
                ", itemWidth=" + itemWidth +
                ", itemHeight=" + itemHeight +
                '}';
    }
}
