/*
 * Parcelable subclass of ArticleDetailsBean that lets it cross Android Parcel boundaries. CREATOR
 * rebuilds instances from a Parcel, and one constructor copies an existing bean in through
 * PGUtils.clone. writeToParcel and the Parcel constructor both delegate to PGUtils, so writing and
 * reading go through the same library.
 */
package com.elvinix.tagsay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class ArticleDetailsBean$$Parcelable extends ArticleDetailsBean implements Parcelable {

	public static final Parcelable.Creator<ArticleDetailsBean$$Parcelable> CREATOR
			= new Parcelable.Creator<ArticleDetailsBean$$Parcelable>() {

		public ArticleDetailsBean$$Parcelable createFromParcel(Parcel source) {
			return new ArticleDetailsBean$$Parcelable(source);
		}

		public ArticleDetailsBean$$Parcelable[] newArray(int size) {
			return new ArticleDetailsBean$$Parcelable[size];
		}
	};

	public ArticleDetailsBean$$Parcelable(Parcel source) {
		PGUtils.read(this, source);
	}

	public ArticleDetailsBean$$Parcelable(ArticleDetailsBean user) {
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
