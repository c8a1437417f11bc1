package com.cytadex.payment.gateway;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.cytadex.CytadexActivity;

/**
 * The tokenizer of a gateway whose payment provider can't be had here (a clearance provider's card
 * form, the Google Pay sheet): it cancels as soon as it starts, so no payment token is made.
 */
public final class UnavailableTokenizer extends PaymentGateway.Tokenizer {

    public UnavailableTokenizer() {
    }

    public UnavailableTokenizer(@NonNull Parcel in) {
        super(in);
    }

    @Override
    public void start(@NonNull CytadexActivity context) {
        cancel(true);
    }

    public static final Creator<UnavailableTokenizer> CREATOR = new Creator<UnavailableTokenizer>() {
        @Override
        public UnavailableTokenizer createFromParcel(Parcel source) {
            return new UnavailableTokenizer(source);
        }

        @Override
        public UnavailableTokenizer[] newArray(int size) {
            return new UnavailableTokenizer[size];
        }
    };
}
