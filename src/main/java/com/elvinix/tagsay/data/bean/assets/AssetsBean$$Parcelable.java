/*
 * Adapts AssetsBean to Android's Parcelable, sending each parcel read, write and copy through
 * PGUtils.
 */
package com.elvinix.tagsay.data.bean.assets;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class AssetsBean$$Parcelable extends AssetsBean implements Parcelable {

    public AssetsBean$$Parcelable(Parcel parcel){
        PGUtils.read(this,parcel);
    }

    /**
     * Copy constructor: PGUtils.clone transfers the given bean's state into this instance, which
     * is then ready to pass in a Parcel.
     */
    public AssetsBean$$Parcelable(AssetsBean user) {
        PGUtils.clone(user, this);
    }

    /**
     * No file descriptors or other special objects are declared, so it returns 0.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    public static final Parcelable.Creator<AssetsBean$$Parcelable> CREATOR = new Creator<AssetsBean$$Parcelable>() {
        @Override public AssetsBean$$Parcelable createFromParcel(Parcel source) {
            return new AssetsBean$$Parcelable(source);
        }

        @Override public AssetsBean$$Parcelable[] newArray(int size) {
            return new AssetsBean$$Parcelable[size];
        }
    };

}
