/*
 * Extends HtmlEntity so its state can be marshalled into and out of an Android Parcel, all through
 * PGUtils.
 */
package com.elvinix.tagsay.data.bean.assets;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class HtmlEntity$$Parcelable extends HtmlEntity implements Parcelable {

    /**
     * Unparcelling entry point used by CREATOR.createFromParcel; PGUtils.read fills the fields of
     * this object from the parcel.
     */
    public HtmlEntity$$Parcelable(Parcel parcel){
        PGUtils.read(this,parcel);
    }

    public HtmlEntity$$Parcelable(HtmlEntity user) {
        PGUtils.clone(user, this);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes through PGUtils.write and ignores flags.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    public static final Parcelable.Creator<HtmlEntity$$Parcelable> CREATOR = new Creator<HtmlEntity$$Parcelable>() {
        @Override public HtmlEntity$$Parcelable createFromParcel(Parcel source) {
            return new HtmlEntity$$Parcelable(source);
        }

        @Override public HtmlEntity$$Parcelable[] newArray(int size) {
            return new HtmlEntity$$Parcelable[size];
        }
    };

}
