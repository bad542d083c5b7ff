/*
 * Bean typed to ArticleEntity, annotated for PGUtils parcelling via
 * ArticleDetailsBean$$Parcelable.
 */
package com.elvinix.tagsay.data.bean.article;

import com.baoyz.pg.Parcelable;
import com.elvinix.tagsay.data.bean.ObjectBean;

@Parcelable
public class ArticleDetailsBean extends ObjectBean<ArticleEntity> {
}
