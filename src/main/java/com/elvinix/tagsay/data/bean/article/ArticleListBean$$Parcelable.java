/*
 * Lets an ArticleListBean travel in an Android Parcel: it extends the bean and forwards
 * unmarshalling, marshalling and copying to PGUtils.
 */
package com.elvinix.tagsay.data.bean.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class ArticleListBean$$Parcelable extends ArticleListBean implements Parcelable {

    public ArticleListBean$$Parcelable(Parcel parcel){
        PGUtils.read(this,parcel);
    }

    public ArticleListBean$$Parcelable(ArticleListBean user) {
        PGUtils.clone(user, this);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    /**
     * Required public static CREATOR; createFromParcel calls the Parcel constructor, and newArray
     * returns an array of the given size with every slot null.
     */
    public static final Parcelable.Creator<ArticleListBean$$Parcelable> CREATOR = new Creator<ArticleListBean$$Parcelable>() {
        @Override public ArticleListBean$$Parcelable createFromParcel(Parcel source) {
            return new ArticleListBean$$Parcelable(source);
        }

        @Override public ArticleListBean$$Parcelable[] newArray(int size) {
            return new ArticleListBean$$Parcelable[size];
        }
    };

}
