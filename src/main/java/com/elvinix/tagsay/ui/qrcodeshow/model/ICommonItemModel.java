/*
 * Contract for list rows that are read by type and layout; the TYPE constants give the type values
 * for head, item and button rows.
 */
package com.elvinix.tagsay.ui.qrcodeshow.model;

import com.elvinix.tagsay.base.ViewHolder;

public interface ICommonItemModel {
    int TYPE_HEAD = 0;
    int TYPE_ITME = 1;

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

    void setData(Object t);

    int TYPE_BTN = 2;

}
