/*
 * Names the reasons a navigation session can end, says whether each should close the navigable,
 * and sends values through Android Parcels using one shared enum serializer for both writing and
 * reading.
 */
package com.cytadex.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import serialization.EnumSerializer;
import serialization.ParcelWriter;
import serialization.ParcelReader;
import serialization.DataOutput;

public enum NavigationStopReason implements Parcelable {
    ARRIVED_AT_DESTINATION,
    MANUAL_STOP,
    EXPIRED,
    REPLACED,
    RESOURCE_CONSTRAINT;

    /**
     * Only RESOURCE_CONSTRAINT returns false, so EXPIRED or REPLACED still close the navigable.
     */
    public boolean shouldCloseNavigable() {
        return this != RESOURCE_CONSTRAINT;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////
    // Parcelable implementation
    // //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int i) {
        // Writing goes through the same CODER that CREATOR reads with, so the two sides stay
        // paired.
        ParcelWriter.writeEnum(dest, this, CODER);
    }

    public static final Creator<NavigationStopReason> CREATOR = new Creator<NavigationStopReason>() {
        @Override
        public NavigationStopReason createFromParcel(Parcel in) {
            return ParcelReader.readEnum(in, CODER);
        }

        @Override
        public NavigationStopReason[] newArray(int size) {
            return new NavigationStopReason[size];
        }
    };

    /**
     * Built from values(), so it covers every constant declared above.
     */
    public static final EnumSerializer<NavigationStopReason> CODER = new EnumSerializer<>(NavigationStopReason.class, values());
}
