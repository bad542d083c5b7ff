/*
 * Subclass of CardEntity whose parceling is done entirely through PGUtils, replacing the
 * sixteen-string layout that CardEntity writes by hand. Reading goes through PGUtils.read and
 * writing through PGUtils.write, and the copy constructor fills a new object from an existing card
 * with PGUtils.clone.
 */
package com.elvinix.tagsay.data.bean.makes.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class CardEntity$$Parcelable
        extends CardEntity
        implements Parcelable
{
    /**
     * CardEntity's no-argument constructor runs implicitly first, so every field keeps its default
     * until PGUtils.read fills it.
     */
    public CardEntity$$Parcelable(Parcel parcel)
    {
        PGUtils.read(this, parcel);
    }

    public CardEntity$$Parcelable(CardEntity object)
    {
        PGUtils.clone(object, this);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        PGUtils.write(this, parcel);
    }

    public static final Parcelable.Creator<CardEntity$$Parcelable> CREATOR = new Parcelable.Creator<CardEntity$$Parcelable>()
    {

        public CardEntity$$Parcelable createFromParcel(Parcel source)
        {
            return new CardEntity$$Parcelable(source);
        }

        public CardEntity$$Parcelable[] newArray(int size)
        {
            return new CardEntity$$Parcelable[size];
        }

    };

}
