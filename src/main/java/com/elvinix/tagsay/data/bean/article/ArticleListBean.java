/*
 * ObjectBean of ArticleListEntity, annotated so ArticleListBean$$Parcelable can parcel it.
 */
package com.elvinix.tagsay.data.bean.article;

import com.baoyz.pg.Parcelable;
import com.elvinix.tagsay.data.bean.ObjectBean;

@Parcelable
public class ArticleListBean extends ObjectBean<ArticleListEntity> {
}
