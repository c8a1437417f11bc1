/*
 * Groups the discounts offered under one discount context id and carries them as a Parcelable. The
 * list is exposed only through an unmodifiable wrapper, so callers cannot add or remove discounts
 * through this object.
 */
package com.cytadex.payment.confirmation.summary.discounts;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import utils.ParcelableLists;
import util.Preconditions2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscountInfo implements Parcelable {

    @NonNull
    public final String discountContextId;

    @NonNull
    public final List<Discount> discounts;

    public DiscountInfo(@NonNull String discountContextId, @NonNull ArrayList<Discount> discounts) {
        Preconditions2.checkNotNull(discountContextId, "discountContextId");
        this.discountContextId = discountContextId;
        // The wrapper is a read-only view, not a copy: changes made afterwards to the caller's
        // ArrayList still show through discounts.
        this.discounts = Collections.unmodifiableList(discounts);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(discountContextId);
        ParcelableLists.writeList(discounts, dest, flags);
    }

    public static final Creator<DiscountInfo> CREATOR = new Creator<DiscountInfo>() {
        @Override
        public DiscountInfo createFromParcel(Parcel in) {
            return new DiscountInfo(in);
        }

        @Override
        public DiscountInfo[] newArray(int size) {
            return new DiscountInfo[size];
        }
    };

    public DiscountInfo(Parcel in) {
        String readContextId = in.readString();
        Preconditions2.checkNotNull(readContextId, "discountContextId");
        this.discountContextId = readContextId;
        // The list read from the parcel gets the same read-only wrapper, so both construction
        // paths expose discounts the same way.
        this.discounts = Collections.unmodifiableList(ParcelableLists.readList(in, Discount.class));
    }
}
