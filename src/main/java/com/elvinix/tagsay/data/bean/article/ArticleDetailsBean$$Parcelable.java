/*
 * Subclass of ArticleDetailsBean implementing Android's Parcelable, with reading, writing and
 * copying all passed to PGUtils.
 */
package com.elvinix.tagsay.data.bean.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class ArticleDetailsBean$$Parcelable extends ArticleDetailsBean implements Parcelable {

    /**
     * Fills this new instance from the parcel through PGUtils.read; reached from
     * CREATOR.createFromParcel.
     */
    public ArticleDetailsBean$$Parcelable(Parcel parcel){
        PGUtils.read(this,parcel);
    }

    /**
     * Takes an existing ArticleDetailsBean and copies it into this wrapper with PGUtils.clone, so
     * it can be written to a Parcel.
     */
    public ArticleDetailsBean$$Parcelable(ArticleDetailsBean user) {
        PGUtils.clone(user, this);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    public static final Parcelable.Creator<ArticleDetailsBean$$Parcelable> CREATOR = new Creator<ArticleDetailsBean$$Parcelable>() {
        @Override public ArticleDetailsBean$$Parcelable createFromParcel(Parcel source) {
            return new ArticleDetailsBean$$Parcelable(source);
        }

        @Override public ArticleDetailsBean$$Parcelable[] newArray(int size) {
            return new ArticleDetailsBean$$Parcelable[size];
        }
    };

}
