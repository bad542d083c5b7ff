/*
 * Holds one row of a list as plain data: a type and layout id that decide which layout is bound,
 * text fields for title, hint and content, an arbitrary data payload, and the ViewHolder it was
 * last bound to. Rows are built with either the payload constructor or the text constructor, and
 * the fields the chosen constructor does not take stay null.
 */
package com.elvinix.tagsay.ui.qrcodeshow.model;

import com.elvinix.tagsay.base.ViewHolder;

public class CommonItemModel implements ICommonItemModel {

    int type;//item类型，主要用于判断应该绑定哪种布局

    int layoutId;//布局id

    String title;

    String key;

    String hint;

    String content;

    Object data;//特殊情况下绑定的参数

    ViewHolder viewHolder;

    /**
     * Nothing in this class changes it, so every row reports itself as shown.
     */
    boolean isShow = true;//默认显示

    public CommonItemModel(int type, int layoutId, Object data) {
        this.type = type;
        this.layoutId = layoutId;
        this.data = data;
    }

    public CommonItemModel(int type, int layoutId, String title,
                           String hint, String content) {
        this.type = type;
        this.layoutId = layoutId;
        this.title = title;
        this.hint = hint;
        this.content = content;
    }

    @Override
    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    public void setViewHolder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getHint() {
        return hint;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    /**
     * The cast is unchecked, so a caller that asks for the wrong type gets a ClassCastException at
     * its own assignment rather than here.
     */
    @Override
    public <T> T getData() {
        return (T) data;
    }

    @Override
    public void setData(Object t) {
        Object data = t;
        this.data = data;
    }
}
