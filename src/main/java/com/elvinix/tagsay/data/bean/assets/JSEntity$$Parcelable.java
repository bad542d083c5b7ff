/*
 * Wraps JSEntity as an Android Parcelable whose reading, writing and copying are all delegated to
 * PGUtils.
 */
package com.elvinix.tagsay.data.bean.assets;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class JSEntity$$Parcelable extends JSEntity implements Parcelable {

    public JSEntity$$Parcelable(Parcel parcel){
        PGUtils.read(this,parcel);
    }

    /**
     * Copies an existing JSEntity into a new parcelable instance with PGUtils.clone.
     */
    public JSEntity$$Parcelable(JSEntity user) {
        PGUtils.clone(user, this);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    /**
     * CREATOR, which Android requires by this exact name, builds each instance through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<JSEntity$$Parcelable> CREATOR = new Creator<JSEntity$$Parcelable>() {
        @Override public JSEntity$$Parcelable createFromParcel(Parcel source) {
            return new JSEntity$$Parcelable(source);
        }

        @Override public JSEntity$$Parcelable[] newArray(int size) {
            return new JSEntity$$Parcelable[size];
        }
    };

}
