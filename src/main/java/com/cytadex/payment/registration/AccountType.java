/*
 * Defines the regular and anonymous account kinds and makes them Parcelable, encoding each
 * constant through the shared CODER serializer.
 */
package com.cytadex.payment.registration;

import android.os.Parcel;
import android.os.Parcelable;

import serialization.EnumSerializer;
import serialization.ParcelWriter;
import serialization.ParcelReader;
import serialization.DataOutput;

/**
 * Account types.
 */
public enum AccountType implements Parcelable {
    REGULAR,
    ANONYMOUS,
    ;

    /* ------------ Parcelable ------------ */

    public static final Creator<AccountType> CREATOR = new Creator<AccountType>() {
        @Override
        public AccountType createFromParcel(Parcel in) {
            return ParcelReader.readEnum(in, CODER);
        }

        @Override
        public AccountType[] newArray(int size) {
            return new AccountType[size];
        }
    };
    /**
     * A constant declared above is not in this array unless it is also added here.
     */
    public static final EnumSerializer<AccountType> CODER = new EnumSerializer<>(AccountType.class, new AccountType[]{REGULAR, ANONYMOUS});

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter.writeEnum(dest, this, CODER);
    }
}
