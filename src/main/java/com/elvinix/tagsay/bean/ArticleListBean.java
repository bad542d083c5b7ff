/*
 * Object response carrying one ArticleListEntity; @Parcelable links it to
 * ArticleListBean$$Parcelable.
 */
package com.elvinix.tagsay.bean;

import com.baoyz.pg.Parcelable;

@Parcelable
public class ArticleListBean extends ObjectBean<ArticleListEntity> {
}
