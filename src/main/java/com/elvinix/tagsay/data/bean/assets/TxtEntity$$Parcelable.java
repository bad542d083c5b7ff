/*
 * Parcelable subclass of TxtEntity that forwards reading from and writing to a Parcel, plus
 * copying, to PGUtils.
 */
package com.elvinix.tagsay.data.bean.assets;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class TxtEntity$$Parcelable extends TxtEntity implements Parcelable {

    /**
     * Called by CREATOR.createFromParcel; PGUtils.read populates this instance from the parcel.
     */
    public TxtEntity$$Parcelable(Parcel parcel){
        PGUtils.read(this,parcel);
    }

    public TxtEntity$$Parcelable(TxtEntity user) {
        PGUtils.clone(user, this);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    public static final Parcelable.Creator<TxtEntity$$Parcelable> CREATOR = new Creator<TxtEntity$$Parcelable>() {
        @Override public TxtEntity$$Parcelable createFromParcel(Parcel source) {
            return new TxtEntity$$Parcelable(source);
        }

        // Returns a TxtEntity$$Parcelable array of the given size with all entries null.
        @Override public TxtEntity$$Parcelable[] newArray(int size) {
            return new TxtEntity$$Parcelable[size];
        }
    };

}
