/*
 * Android Parcelable form of ArticleListBean. Reads and writes on the Parcel both go through
 * PGUtils, and CREATOR is the static factory Android needs to unparcel it. The copy constructor
 * wraps a plain ArticleListBean by cloning its fields into this subclass before it is parcelled.
 */
package com.elvinix.tagsay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class ArticleListBean$$Parcelable extends ArticleListBean implements Parcelable {

	public static final Parcelable.Creator<ArticleListBean$$Parcelable> CREATOR
			= new Parcelable.Creator<ArticleListBean$$Parcelable>() {

		public ArticleListBean$$Parcelable createFromParcel(Parcel source) {
			return new ArticleListBean$$Parcelable(source);
		}

		public ArticleListBean$$Parcelable[] newArray(int size) {
			return new ArticleListBean$$Parcelable[size];
		}
	};

	public ArticleListBean$$Parcelable(Parcel source) {
		PGUtils.read(this, source);
	}

	public ArticleListBean$$Parcelable(ArticleListBean user) {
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
