/*
 * ObjectBean over MakeListEntity, marked @Parcelable and paired with MakeListBean$$Parcelable for
 * parcelling.
 */
package com.elvinix.tagsay.data.bean.makes;

import com.baoyz.pg.Parcelable;
import com.elvinix.tagsay.data.bean.ObjectBean;

@Parcelable
public class MakeListBean extends ObjectBean<MakeListEntity> {
}
