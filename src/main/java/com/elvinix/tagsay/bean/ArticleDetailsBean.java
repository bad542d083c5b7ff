/*
 * Object response carrying one ArticleEntity; @Parcelable links it to
 * ArticleDetailsBean$$Parcelable.
 */
package com.elvinix.tagsay.bean;

import com.baoyz.pg.Parcelable;

@Parcelable
public class ArticleDetailsBean extends ObjectBean<ArticleEntity> {
}
