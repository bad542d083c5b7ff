/*
 * Android Parcelable form of SortCartModel: it subclasses the model and hands reading, writing and
 * copying to PGUtils. Instances come from a Parcel through CREATOR or from an existing
 * SortCartModel through the copy constructor.
 */
package com.elvinix.tagsay.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class SortCartModel$$Parcelable extends SortCartModel implements Parcelable {

    public static final Creator<SortCartModel$$Parcelable> CREATOR = new Creator<SortCartModel$$Parcelable>() {
        public SortCartModel$$Parcelable createFromParcel(Parcel source) {
            return new SortCartModel$$Parcelable(source);
        }

        public SortCartModel$$Parcelable[] newArray(int size) {
            return new SortCartModel$$Parcelable[size];
        }
    };

    public SortCartModel$$Parcelable(Parcel source) {
        PGUtils.read(this, source);
    }

    /**
     * Copies the given model's state into this new instance through PGUtils.clone, so a plain
     * SortCartModel can be sent in a Parcel.
     */
    public SortCartModel$$Parcelable(SortCartModel user) {
        PGUtils.clone(user, this);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

}
