/*
 * Parcel-capable subclass of MakeListEntity. Fields are read from a Parcel, copied from a plain
 * instance, or written out, each through one PGUtils call. Android needs the public static CREATOR
 * field to restore instances, and describeContents reports no special contents.
 */
package com.elvinix.tagsay.data.bean.makes;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class MakeListEntity$$Parcelable
        extends MakeListEntity
        implements Parcelable
{

    /**
     * This is the factory that Android calls by name; createFromParcel goes through the Parcel
     * constructor below.
     */
    public static final Parcelable.Creator<MakeListEntity$$Parcelable> CREATOR = new Parcelable.Creator<MakeListEntity$$Parcelable>() {
        @Override
        public MakeListEntity$$Parcelable createFromParcel(Parcel source) {
            return new MakeListEntity$$Parcelable(source);
        }

        @Override
        public MakeListEntity$$Parcelable[] newArray(int size) {
            return new MakeListEntity$$Parcelable[size];
        }
    };

    public MakeListEntity$$Parcelable(Parcel source) {
        PGUtils.read(this, source);
    }

    public MakeListEntity$$Parcelable(MakeListEntity user) {
        PGUtils.clone(user, this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }
}
