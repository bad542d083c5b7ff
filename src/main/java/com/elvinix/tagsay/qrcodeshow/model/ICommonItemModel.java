/*
 * Contract for list rows that pair a type code and a layout with text, a bound ViewHolder and a
 * generic data object; three type codes are predefined.
 */
package com.elvinix.tagsay.qrcodeshow.model;

import com.elvinix.tagsay.base.ViewHolder;

public interface ICommonItemModel {
    int TYPE_HEAD = 0;
    int TYPE_ITME = 1;
    int TYPE_BTN = 2;

    ViewHolder getViewHolder();

    void setViewHolder(ViewHolder viewHolder);

    int getType();

    int getLayoutId();

    String getTitle();

    String getKey();

    String getHint();

    String getContent();

    boolean isShow();

    <T> T getData();

    void setData(Object object);
}
