/*
 * Android Parcelable form of ContactEntity, built on the PGUtils helpers from com.baoyz.pg. An
 * instance is made either from a Parcel through CREATOR or from an existing ContactEntity through
 * the copy constructor. writeToParcel passes the whole object to PGUtils.write, so reading and
 * writing stay paired through the same helper.
 */
package com.elvinix.tagsay.data.bean.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class ContactEntity$$Parcelable
        extends ContactEntity
        implements Parcelable
{

    /**
     * Android finds this field by its name when it unmarshals, so it has to stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<ContactEntity$$Parcelable> CREATOR = new Parcelable.Creator<ContactEntity$$Parcelable>() {
        @Override
        public ContactEntity$$Parcelable createFromParcel(Parcel source) {
            return new ContactEntity$$Parcelable(source);
        }

        @Override
        public ContactEntity$$Parcelable[] newArray(int size) {
            return new ContactEntity$$Parcelable[size];
        }
    };

    public ContactEntity$$Parcelable(Parcel source) {
        PGUtils.read(this, source);
    }

    /**
     * Copies the given contact's state into this instance through PGUtils.clone, so a plain
     * ContactEntity can be put into a Parcel.
     */
    public ContactEntity$$Parcelable(ContactEntity user) {
        PGUtils.clone(user, this);
    }

    @Override
    public int describeContents() {
        // Zero means that no special contents, such as file descriptors, are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }
}
