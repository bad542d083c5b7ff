/*
 * Serializable, Parcelable-annotated holder for one package-private adFilter string, read and
 * written through a plain getter and setter.
 */
package com.elvinix.tagsay.data.bean.assets;

import com.baoyz.pg.Parcelable;

import java.io.Serializable;

@Parcelable
public class TxtEntity implements Serializable{

    String adFilter;

    public String getAdFilter() {
        return adFilter;
    }

    public void setAdFilter(String adFilter) {
        this.adFilter = adFilter;
    }

}
