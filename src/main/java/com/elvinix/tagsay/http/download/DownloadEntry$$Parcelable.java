/*
 * Parcelable form of DownloadEntry. PGUtils copies its fields in from a Parcel or from an existing
 * entry, and writes them back out, so a download entry can be passed inside an Intent or Bundle.
 */
package com.elvinix.tagsay.http.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class DownloadEntry$$Parcelable extends DownloadEntry implements Parcelable{
    public DownloadEntry$$Parcelable(Parcel in) {PGUtils.read(this, in);}

    public DownloadEntry$$Parcelable(DownloadEntry entity) {PGUtils.clone(entity, this);}

    /**
     * Returns 0, meaning no file descriptors are flagged in the parceled data.
     */
    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel parcel, int flags) {PGUtils.write(this, parcel);}

    /**
     * Android looks up this static field to rebuild instances from a Parcel; newArray returns an
     * array of nulls.
     */
    public static final Creator<DownloadEntry$$Parcelable> CREATOR = new Creator<DownloadEntry$$Parcelable>() {

        @Override
        public DownloadEntry$$Parcelable createFromParcel(Parcel source) {return new DownloadEntry$$Parcelable(source);}

        @Override
        public DownloadEntry$$Parcelable[] newArray(int size) {return new DownloadEntry$$Parcelable[size];}
    };
}
