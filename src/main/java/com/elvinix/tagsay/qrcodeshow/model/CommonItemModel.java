/*
 * Holds one row of a list form: a display type code, a layout id, title, hint and content text, an
 * arbitrary backing object, and the ViewHolder currently bound to the row. One constructor builds
 * a row around a bean and the other builds it from text, and the getters expose the fields through
 * ICommonItemModel.
 */
package com.elvinix.tagsay.qrcodeshow.model;

import com.elvinix.tagsay.base.ViewHolder;

public class CommonItemModel implements ICommonItemModel {
    int type;//显示类型

    int layoutId; //布局ID

    String title; //标题

    String key; //key

    String content; //内容

    String hint; //输入提示

    Object data; //对应Bean

    /**
     * Starts true and nothing in this class changes it, so each row reports itself as shown.
     */
    boolean isShow = true;

    ViewHolder viewHolder;

    public CommonItemModel(int type, int layoutId, Object data) {
        this.type = type;
        this.layoutId = layoutId;
        this.data = data;
    }

    public CommonItemModel(int type, int layoutId, String title, String hint, String content) {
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
     * Unchecked cast: the caller chooses T, and a wrong choice fails with ClassCastException where
     * the result is used, not inside this getter.
     */
    @Override
    public <T> T getData() {
        return (T) data;
    }

    @Override
    public void setData(Object data) {
        this.data = data;
    }
}
