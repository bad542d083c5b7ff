/*
 * Wraps ActivityBean as an Android Parcelable by handing every read, write and copy to PGUtils;
 * CREATOR rebuilds instances from a Parcel through the Parcel constructor.
 */
package com.elvinix.tagsay.data.bean.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class ActivityBean$$Parcelable extends ActivityBean implements Parcelable {

    public ActivityBean$$Parcelable(Parcel parcel){
        PGUtils.read(this,parcel);
    }

    /**
     * Copies the given bean's state into this new wrapper through PGUtils.clone, so a plain
     * ActivityBean can be sent in a Parcel.
     */
    public ActivityBean$$Parcelable(ActivityBean user) {
        PGUtils.clone(user, this);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    public static final Parcelable.Creator<ActivityBean$$Parcelable> CREATOR = new Creator<ActivityBean$$Parcelable>() {
        @Override public ActivityBean$$Parcelable createFromParcel(Parcel source) {
            return new ActivityBean$$Parcelable(source);
        }

        @Override public ActivityBean$$Parcelable[] newArray(int size) {
            return new ActivityBean$$Parcelable[size];
        }
    };

}
