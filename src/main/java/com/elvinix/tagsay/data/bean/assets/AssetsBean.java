/*
 * ObjectBean of AssetsEntity that is both Parcelable-annotated and Serializable.
 */
package com.elvinix.tagsay.data.bean.assets;

import com.baoyz.pg.Parcelable;
import com.elvinix.tagsay.data.bean.ObjectBean;

import java.io.Serializable;

@Parcelable
public class AssetsBean extends ObjectBean<AssetsEntity> implements Serializable{
}
