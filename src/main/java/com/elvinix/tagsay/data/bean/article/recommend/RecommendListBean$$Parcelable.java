/*
 * Parcelable form of RecommendListBean whose constructors and writeToParcel forward to PGUtils;
 * since it extends the bean, it can stand in wherever a RecommendListBean is expected.
 */
package com.elvinix.tagsay.data.bean.article.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class RecommendListBean$$Parcelable extends RecommendListBean implements Parcelable {

    public RecommendListBean$$Parcelable(Parcel parcel){
        PGUtils.read(this,parcel);
    }

    public RecommendListBean$$Parcelable(RecommendListBean user) {
        PGUtils.clone(user, this);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; PGUtils.write gets only this object and the destination
     * parcel.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    public static final Parcelable.Creator<RecommendListBean$$Parcelable> CREATOR = new Creator<RecommendListBean$$Parcelable>() {
        @Override public RecommendListBean$$Parcelable createFromParcel(Parcel source) {
            return new RecommendListBean$$Parcelable(source);
        }

        // Gives a new array of the requested size filled with nulls, as Parcelable.Creator
        // requires.
        @Override public RecommendListBean$$Parcelable[] newArray(int size) {
            return new RecommendListBean$$Parcelable[size];
        }
    };

}
