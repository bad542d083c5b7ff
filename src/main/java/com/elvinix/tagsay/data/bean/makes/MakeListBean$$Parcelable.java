/*
 * Parcelable counterpart of MakeListBean that hands all field transfer to PGUtils. CREATOR
 * rebuilds an instance from a Parcel, and the second constructor copies an existing MakeListBean.
 * writeToParcel and the Parcel constructor both go through PGUtils, so the two directions stay
 * matched.
 */
package com.elvinix.tagsay.data.bean.makes;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class MakeListBean$$Parcelable
        extends MakeListBean
        implements Parcelable
{

    /**
     * Android reads this public static field by name to recreate instances and to size arrays of
     * them.
     */
    public static final Parcelable.Creator<MakeListBean$$Parcelable> CREATOR = new Parcelable.Creator<MakeListBean$$Parcelable>() {
        @Override
        public MakeListBean$$Parcelable createFromParcel(Parcel source) {
            return new MakeListBean$$Parcelable(source);
        }

        @Override
        public MakeListBean$$Parcelable[] newArray(int size) {
            return new MakeListBean$$Parcelable[size];
        }
    };

    public MakeListBean$$Parcelable(Parcel source) {
        PGUtils.read(this, source);
    }

    public MakeListBean$$Parcelable(MakeListBean user) {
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
