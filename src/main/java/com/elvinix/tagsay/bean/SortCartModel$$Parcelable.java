/*
 * Makes a SortCartModel Parcelable. One constructor rebuilds the model from a Parcel through
 * PGUtils.read, the other copies an existing model with PGUtils.clone, and writeToParcel hands its
 * output to PGUtils.write.
 */
package com.elvinix.tagsay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class SortCartModel$$Parcelable extends SortCartModel implements Parcelable {

	public SortCartModel$$Parcelable(Parcel source) {
		PGUtils.read(this, source);
	}

	public SortCartModel$$Parcelable(SortCartModel user) {
		PGUtils.clone(user, this);
	}

	/**
	 * Android looks up this static field named CREATOR to rebuild objects of this class from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<SortCartModel$$Parcelable> CREATOR = new Parcelable.Creator<SortCartModel$$Parcelable>() {

		@Override
		public SortCartModel$$Parcelable createFromParcel(Parcel source) {
			return new SortCartModel$$Parcelable(source);
		}

		@Override
		public SortCartModel$$Parcelable[] newArray(int size) {
			return new SortCartModel$$Parcelable[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		PGUtils.write(this, dest);
	}
}
