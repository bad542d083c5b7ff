/*
 * Bean typed to ActivityEntity, carrying com.baoyz.pg's Parcelable annotation so
 * ActivityBean$$Parcelable can wrap it.
 */
package com.elvinix.tagsay.data.bean.activity;

import com.baoyz.pg.Parcelable;
import com.elvinix.tagsay.data.bean.ObjectBean;

@Parcelable
public class ActivityBean extends ObjectBean<ActivityEntity> {
}
