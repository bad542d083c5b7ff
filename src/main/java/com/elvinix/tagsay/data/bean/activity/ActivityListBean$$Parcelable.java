/*
 * Makes ActivityListBean parcelable for Android: the Parcel constructor and writeToParcel both
 * delegate to PGUtils, so the parcel layout is set there rather than in this class.
 */
package com.elvinix.tagsay.data.bean.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class ActivityListBean$$Parcelable extends ActivityListBean implements Parcelable {

    public ActivityListBean$$Parcelable(Parcel parcel){
        PGUtils.read(this,parcel);
    }

    public ActivityListBean$$Parcelable(ActivityListBean user) {
        PGUtils.clone(user, this);
    }

    /**
     * Zero tells Android the flattened form carries no special objects such as file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel the type.
     */
    public static final Parcelable.Creator<ActivityListBean$$Parcelable> CREATOR = new Creator<ActivityListBean$$Parcelable>() {
        @Override public ActivityListBean$$Parcelable createFromParcel(Parcel source) {
            return new ActivityListBean$$Parcelable(source);
        }

        @Override public ActivityListBean$$Parcelable[] newArray(int size) {
            return new ActivityListBean$$Parcelable[size];
        }
    };

}
