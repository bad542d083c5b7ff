/*
 * Card kept in the separate xUtils table contactCard; it adds no fields, so its rows and parcels
 * carry exactly what CardEntity defines, and CollectionCardEntity builds on it.
 */
package com.elvinix.tagsay.data.bean.makes.card;

import android.os.Parcel;

import java.io.Serializable;

import org.xutils.db.annotation.Table;

@Table(name = "contactCard")
public class ContactCardEntity extends CardEntity implements Serializable {

    /**
     * xUtils builds rows through this one.
     */
    public ContactCardEntity() {
    }

    /**
     * Delegates entirely to CardEntity, which reads the whole parcel.
     */
    protected ContactCardEntity(Parcel in) {
        super(in);
    }

    public static final android.os.Parcelable.Creator<ContactCardEntity> CREATOR = new android.os.Parcelable.Creator<ContactCardEntity>() {
        public ContactCardEntity createFromParcel(Parcel source) {
            return new ContactCardEntity(source);
        }

        public ContactCardEntity[] newArray(int size) {
            return new ContactCardEntity[size];
        }
    };
}
