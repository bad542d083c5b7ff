/*
 * Card kept in its own xUtils table, collectionCardEntity; it extends ContactCardEntity without
 * adding anything, so its fields and parcel layout are the same.
 */
package com.elvinix.tagsay.data.bean.makes.card;

import android.os.Parcel;

import org.xutils.db.annotation.Table;

@Table(name = "collectionCardEntity")
public class CollectionCardEntity extends ContactCardEntity {

    /**
     * xUtils builds rows through this one.
     */
    public CollectionCardEntity() {
    }

    protected CollectionCardEntity(Parcel in) {
        super(in);
    }

    /**
     * Declared here so that unparceling through this class yields a CollectionCardEntity rather
     * than its parent type.
     */
    public static final android.os.Parcelable.Creator<CollectionCardEntity> CREATOR = new android.os.Parcelable.Creator<CollectionCardEntity>() {
        public CollectionCardEntity createFromParcel(Parcel source) {
            return new CollectionCardEntity(source);
        }

        public CollectionCardEntity[] newArray(int size) {
            return new CollectionCardEntity[size];
        }
    };
}
