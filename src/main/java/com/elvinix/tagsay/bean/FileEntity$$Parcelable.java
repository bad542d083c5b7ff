/*
 * Lets a FileEntity travel through an Android Parcel. This subclass adds the Parcelable contract
 * and hands the reading, writing and copying of fields to PGUtils, so it can either wrap an
 * existing FileEntity or rebuild one from a Parcel.
 */
package com.elvinix.tagsay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class FileEntity$$Parcelable extends FileEntity implements Parcelable {

	public FileEntity$$Parcelable(Parcel source) {
		PGUtils.read(this, source);
	}

	public FileEntity$$Parcelable(FileEntity user) {
		PGUtils.clone(user, this);
	}

	public static final Parcelable.Creator<FileEntity$$Parcelable> CREATOR = new Parcelable.Creator<FileEntity$$Parcelable>() {

		@Override
		public FileEntity$$Parcelable createFromParcel(Parcel source) {
			return new FileEntity$$Parcelable(source);
		}

		@Override
		public FileEntity$$Parcelable[] newArray(int size) {
			return new FileEntity$$Parcelable[size];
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
