/*
 * ObjectBean of RecommendListEntity, annotated for parcelling through
 * RecommendListBean$$Parcelable.
 */
package com.elvinix.tagsay.data.bean.article.recommend;

import com.baoyz.pg.Parcelable;
import com.elvinix.tagsay.data.bean.ObjectBean;

@Parcelable
public class RecommendListBean  extends ObjectBean<RecommendListEntity> {
}
