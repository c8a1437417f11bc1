/*
 * Defines the two invoice period kinds and lets them travel in Android parcels, writing and
 * reading each constant through the shared CODER serializer rather than by name.
 */
package com.cytadex.payment.invoices.model;

import android.os.Parcel;
import android.os.Parcelable;

import serialization.EnumSerializer;
import serialization.ParcelWriter;
import serialization.ParcelReader;
import serialization.DataOutput;

/**
 * Period types of invoices.
 */
public enum InvoicePeriod implements Parcelable
{
    DAY,
    MONTH,
    ;

    /* ------------ Parcelable ------------ */

    public static final Creator<InvoicePeriod> CREATOR = new Creator<InvoicePeriod>()
    {
        @Override
        public InvoicePeriod createFromParcel(Parcel in)
        {
            // CODER is declared after CREATOR, but it is only read here when a parcel is unpacked,
            // by which time class initialisation has already set it.
            return ParcelReader.readEnum(in, CODER);
        }

        @Override
        public InvoicePeriod[] newArray(int size)
        {
            return new InvoicePeriod[size];
        }
    };
    public static final EnumSerializer<InvoicePeriod> CODER = new EnumSerializer<>(InvoicePeriod.class, new InvoicePeriod[]{DAY, MONTH});

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        ParcelWriter.writeEnum(dest, this, CODER);
    }
}
