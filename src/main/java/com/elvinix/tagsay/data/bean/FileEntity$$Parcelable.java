/*
 * Android Parcelable form of FileEntity: it subclasses the entity and hands all field copying to
 * PGUtils, reading in the Parcel constructor, writing in writeToParcel, and copying from a plain
 * FileEntity in the other constructor.
 */
package com.elvinix.tagsay.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

/**
 * FileEntity 的 Parcelable 实现
 */

public class FileEntity$$Parcelable extends FileEntity implements Parcelable {

    /**
     * Android looks up this static CREATOR to rebuild instances, and each createFromParcel call
     * goes through the Parcel constructor.
     */
    public static final Creator<FileEntity$$Parcelable> CREATOR = new Creator<FileEntity$$Parcelable>() {
        public FileEntity$$Parcelable createFromParcel(Parcel source) {
            return new FileEntity$$Parcelable(source);
        }

        public FileEntity$$Parcelable[] newArray(int size) {
            return new FileEntity$$Parcelable[size];
        }
    };

    public FileEntity$$Parcelable(Parcel source) {
        PGUtils.read(this, source);
    }

    public FileEntity$$Parcelable(FileEntity user) {
        PGUtils.clone(user, this);
    }

    /**
     * Returning 0 marks the contents as holding no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

}
