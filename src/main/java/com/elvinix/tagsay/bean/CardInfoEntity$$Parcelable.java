/*
 * Makes CardInfoEntity parcelable for Android by subclassing it. The Parcel constructor fills
 * fields through PGUtils.read, and writeToParcel writes them through PGUtils.write. The copy
 * constructor lifts a plain CardInfoEntity into this type through PGUtils.clone, so it can be put
 * into a Bundle or Intent.
 */
package com.elvinix.tagsay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class CardInfoEntity$$Parcelable extends CardInfoEntity implements Parcelable {

    public static final Parcelable.Creator<CardInfoEntity$$Parcelable> CREATOR
            = new Parcelable.Creator<CardInfoEntity$$Parcelable>() {

        public CardInfoEntity$$Parcelable createFromParcel(Parcel source) {
            return new CardInfoEntity$$Parcelable(source);
        }

        public CardInfoEntity$$Parcelable[] newArray(int size) {
            return new CardInfoEntity$$Parcelable[size];
        }
    };

    public CardInfoEntity$$Parcelable(Parcel source) {
        PGUtils.read(this, source);
    }

    public CardInfoEntity$$Parcelable(CardInfoEntity user) {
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
