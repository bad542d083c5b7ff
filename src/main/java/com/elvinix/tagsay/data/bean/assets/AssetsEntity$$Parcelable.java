/*
 * Parcelable wrapper around AssetsEntity; the parcel constructor and writeToParcel both forward to
 * PGUtils, and CREATOR hands incoming parcels to that constructor.
 */
package com.elvinix.tagsay.data.bean.assets;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class AssetsEntity$$Parcelable extends AssetsEntity implements Parcelable {

    public AssetsEntity$$Parcelable(Parcel parcel){
        PGUtils.read(this,parcel);
    }

    /**
     * Builds a wrapper holding the same state as the given AssetsEntity by calling PGUtils.clone
     * with it as the source.
     */
    public AssetsEntity$$Parcelable(AssetsEntity user) {
        PGUtils.clone(user, this);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    public static final Parcelable.Creator<AssetsEntity$$Parcelable> CREATOR = new Creator<AssetsEntity$$Parcelable>() {
        @Override public AssetsEntity$$Parcelable createFromParcel(Parcel source) {
            return new AssetsEntity$$Parcelable(source);
        }

        @Override public AssetsEntity$$Parcelable[] newArray(int size) {
            return new AssetsEntity$$Parcelable[size];
        }
    };

}
