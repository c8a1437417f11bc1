/*
 * Describes one discount a user can apply during payment confirmation: its id, a tag, a display
 * label, its amount and whether it is currently active. Both constructors reject a null in any of
 * the four reference fields, so code reading a Discount can rely on them being set. equals and
 * hashCode use all five fields, which makes a Discount usable as a value in sets and as a map key.
 */
package com.cytadex.payment.confirmation.summary.discounts;

import hashing.HashUtils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cytadex.util.CurrencyAmount;

import util.Preconditions2;

/**
 * A data object representing a discount that can be applied on a payment confirmation
 */
public class Discount implements Parcelable {

    @NonNull
    public final String id;

    @NonNull
    public final String tag;

    @NonNull
    public final String label;

    @NonNull
    public final CurrencyAmount amount;

    public final boolean active;

    /**
     * Every reference argument is checked before it is stored, so a null id, tag, label or amount
     * fails here instead of later.
     */
    public Discount(@NonNull String id, @NonNull String tag, @NonNull String label, @NonNull CurrencyAmount amount, boolean active) {
        Preconditions2.checkNotNull(id, "id");
        this.id = id;
        Preconditions2.checkNotNull(tag, "tag");
        this.tag = tag;
        Preconditions2.checkNotNull(label, "label");
        this.label = label;
        Preconditions2.checkNotNull(amount, "amount");
        this.amount = amount;
        this.active = active;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Two discounts are equal only when all five fields match, so a copy that differs just in the
     * active flag counts as a different discount.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Discount)) return false;
        Discount discount = (Discount) o;
        return id.equals(discount.id)
                && tag.equals(discount.tag)
                && label.equals(discount.label)
                && amount.equals(discount.amount)
                && active == discount.active;
    }

    @Override
    public final int hashCode() {
        // Hashes the same five fields that equals compares, with the flag folded in as 1 or 0, so
        // equal discounts always produce the same hash.
        return HashUtils.hash(HashUtils.of(id), HashUtils.of(tag), HashUtils.of(label), HashUtils.of(amount), active ? 1 : 0);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The order id, tag, label, amount, flag must match the reads in the Parcel constructor.
        dest.writeString(id);
        dest.writeString(tag);
        dest.writeString(label);
        dest.writeParcelable(amount, flags);
        dest.writeInt(active ? 1 : 0);
    }

    public static final Creator<Discount> CREATOR = new Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel in) {
            return new Discount(in);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };

    /**
     * Repeats the null checks on data read from the parcel, so a parcel with a missing field fails
     * rather than producing a partly filled Discount.
     */
    public Discount(Parcel in) {
        String readId = in.readString();
        Preconditions2.checkNotNull(readId, "id");
        this.id = readId;
        String readTag = in.readString();
        Preconditions2.checkNotNull(readTag, "tag");
        this.tag = readTag;
        String readLabel = in.readString();
        Preconditions2.checkNotNull(readLabel, "label");
        this.label = readLabel;
        CurrencyAmount readAmount = in.readParcelable(CurrencyAmount.class.getClassLoader());
        Preconditions2.checkNotNull(readAmount, "amount");
        this.amount = readAmount;
        this.active = in.readInt() == 1;
    }
}
