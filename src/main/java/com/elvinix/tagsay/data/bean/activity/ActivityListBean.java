/*
 * ObjectBean of ActivityListEntity, annotated for parcelling, with one extra private nonce string.
 */
package com.elvinix.tagsay.data.bean.activity;

import com.baoyz.pg.Parcelable;
import com.elvinix.tagsay.data.bean.ObjectBean;

/**
 * 智能活动列表
 */
@Parcelable
public class ActivityListBean extends ObjectBean<ActivityListEntity> {

    private String nonce;

}
