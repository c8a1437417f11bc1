/*
 * Holds the number of items chosen for a payment confirmation and carries it between Android
 * components as a Parcelable. The public constructor enforces a quantity of at least 1, and
 * writeToParcel and the Parcel constructor move that one int.
 */
package com.cytadex.payment.confirmation.options;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import util.Preconditions2;

public class PaymentOptions implements Parcelable {

    public final int quantity;

    /**
     * Preconditions2 rejects any quantity below 1, so 0 or a negative count never reaches the
     * field from this path.
     */
    public PaymentOptions(int quantity) {
        Preconditions2.checkInRange(1, Integer.MAX_VALUE, quantity, "quantity");
        this.quantity = quantity;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentOptions)) return false;

        PaymentOptions that = (PaymentOptions) o;
        return quantity == that.quantity;
    }

    @Override
    public final int hashCode() {
        // The quantity itself is the hash, so two instances that are equal under equals always
        // hash the same.
        return quantity;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(quantity);
    }

    public static final Creator<PaymentOptions> CREATOR = new Creator<PaymentOptions>() {
        @Override
        public PaymentOptions createFromParcel(Parcel in) {
            return new PaymentOptions(in);
        }

        @Override
        public PaymentOptions[] newArray(int size) {
            return new PaymentOptions[size];
        }
    };
    /**
     * Reads back the single int written by writeToParcel; the quantity goes straight into the
     * field without the range check.
     */
    public PaymentOptions(@NonNull Parcel in) {
        quantity = in.readInt();
    }
}
