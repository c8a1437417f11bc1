/*
 * Holds a sum of money as a currency code and a BigDecimal, and adds two sums only when their
 * codes match. Equality ignores the amount's scale, so 1.0 and 1.00 of one code are equal and hash
 * alike. Parcelling hands CODER to ParcelWriter and ParcelReader, so the parcel and the serializer
 * carry the same code and plain-text amount.
 */
package com.cytadex.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.math.BigDecimal;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;
import serialization.ParcelReader;
import serialization.ParcelWriter;
import util.Preconditions2;

/**
 * An amount of money in one currency, named by its ISO 4217 code.
 */
public final class CurrencyAmount implements Parcelable {

    @NonNull
    public final String currencyCode;
    @NonNull
    public final BigDecimal amount;

    public CurrencyAmount(@NonNull String currencyCode, @NonNull BigDecimal amount) {
        this.currencyCode = Preconditions2.checkNotNull(currencyCode, "currencyCode");
        this.amount = Preconditions2.checkNotNull(amount, "amount");
    }

    /** The sum of two amounts of the same currency. */
    @NonNull
    public static CurrencyAmount add(@NonNull CurrencyAmount first, @NonNull CurrencyAmount second) {
        // Codes are compared as exact, case-sensitive strings, so adding "usd" to "USD" throws
        // instead of summing.
        if (!first.currencyCode.equals(second.currencyCode)) {
            throw new IllegalArgumentException("Cannot add " + second.currencyCode + " to " + first.currencyCode);
        }
        // BigDecimal.add keeps the larger scale: 1.5 plus 2.25 gives 3.75, and 1.50 plus 2 gives
        // 3.50.
        return new CurrencyAmount(first.currencyCode, first.amount.add(second.amount));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CurrencyAmount)) return false;
        CurrencyAmount other = (CurrencyAmount) o;
        // compareTo rather than BigDecimal.equals, so the same value at another scale still
        // matches.
        return currencyCode.equals(other.currencyCode) && amount.compareTo(other.amount) == 0;
    }

    @Override
    public int hashCode() {
        // Stripping trailing zeros makes equal amounts hash alike: 1.0 and 1.00 both become 1
        // before hashing, as equals needs.
        return 31 * currencyCode.hashCode() + amount.stripTrailingZeros().hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        // toPlainString avoids exponent notation, so an amount of 1E+3 prints as "1000" before the
        // code.
        return amount.toPlainString() + " " + currencyCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter.writeToParcel(dest, this, CODER);
    }

    public static final Creator<CurrencyAmount> CREATOR = new Creator<CurrencyAmount>() {
        @Override
        public CurrencyAmount createFromParcel(Parcel in) {
            return ParcelReader.readFromParcel(in, CODER);
        }

        @Override
        public CurrencyAmount[] newArray(int size) {
            return new CurrencyAmount[size];
        }
    };

    public static final ObjectSerializer<CurrencyAmount> CODER = new ObjectSerializer<CurrencyAmount>(0, CurrencyAmount.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public CurrencyAmount read(DataInput source, int version) throws IOException {
            // new BigDecimal keeps the written scale, so "3.750" reads back with three decimals;
            // text that is no number throws NumberFormatException.
            return new CurrencyAmount(source.readString(), new BigDecimal(source.readString()));
        }

        @Override
        public void writeData(CurrencyAmount obj, DataOutput target) throws IOException {
            target.writeString(obj.currencyCode);
            target.writeString(obj.amount.toPlainString());
        }
    };
}
