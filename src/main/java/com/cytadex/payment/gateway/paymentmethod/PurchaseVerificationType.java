/*
 * Lists how a purchase must be verified, either with no extra step or with a card CVV, and parcels
 * the constant through a shared enum serializer.
 */
package com.cytadex.payment.gateway.paymentmethod;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import serialization.ObjectSerializer;
import serialization.ParcelWriter;
import serialization.EnumSerializer;
import serialization.DataOutput;
import serialization.ParcelReader;

/**
 * A purchase verification type.
 */
public enum PurchaseVerificationType implements Parcelable {
    NONE,
    CVV;

    /**
     * Built from values(), so parcel writing and reading both go through this one serializer, and
     * the parcel layout is whatever EnumSerializer stores.
     */
    @NonNull
    public static ObjectSerializer<PurchaseVerificationType> CODER = new EnumSerializer<>(PurchaseVerificationType.class, values());

    /**
     * Returns the constant decoded by CODER rather than a new object, since enum values cannot be
     * constructed.
     */
    public static final Creator<PurchaseVerificationType> CREATOR = new Creator<PurchaseVerificationType>() {
        @Override
        public PurchaseVerificationType createFromParcel(Parcel source) {
            return ParcelReader.readFromParcel(source, CODER);
        }

        @Override
        public PurchaseVerificationType[] newArray(int size) {
            return new PurchaseVerificationType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter.writeToParcel(dest, this, CODER);
    }
}
