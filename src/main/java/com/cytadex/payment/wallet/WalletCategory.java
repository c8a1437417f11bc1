/*
 * Defines the wallet categories, each carrying a fixed lowercase string for analytics reports.
 * Parcelling stores only the constant's name and reads it back by that name.
 */
package com.cytadex.payment.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import util.Preconditions2;

public enum WalletCategory implements Parcelable {
    ACTIVE("active"),
    QUICK_PURCHASE("quick_purchase"),
    HISTORY("history"),
    FUTURE("future"),
    RECOMMENDED("recommended");

    @NonNull
    public final String analyticsType;

    WalletCategory(@NonNull String analyticsType) {
        Preconditions2.checkNotNull(analyticsType, "analyticsType");
        this.analyticsType = analyticsType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constant name is written, not analyticsType, so createFromParcel can rebuild the
        // constant with valueOf.
        dest.writeString(name());
    }

    public static final Creator<WalletCategory> CREATOR = new Creator<WalletCategory>() {
        @Override
        public WalletCategory createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException if the string matches no constant name, and
            // NullPointerException if it is null.
            return WalletCategory.valueOf(source.readString());
        }

        @Override
        public WalletCategory[] newArray(int size) {
            return new WalletCategory[size];
        }
    };
}
