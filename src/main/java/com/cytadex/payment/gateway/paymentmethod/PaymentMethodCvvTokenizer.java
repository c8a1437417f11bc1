/*
 * Prompts for a saved credit card's CVV by showing a dialog fragment that is given the card in its
 * arguments and holds this tokenizer as its listener. start must run before onCancelled has a
 * dialog to dismiss. The card survives parceling, but the dialog reference does not.
 */
package com.cytadex.payment.gateway.paymentmethod;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import cvv.CvvDialog;

import com.cytadex.CytadexActivity;
import com.cytadex.payment.account.creditcard.CreditCardPaymentMethod;
import com.cytadex.payment.gateway.PaymentGateway;

import util.Preconditions2;

/**
 * Payment method based cvv tokenizer.
 */
public class PaymentMethodCvvTokenizer extends PaymentGateway.Tokenizer {

    @NonNull
    public final CreditCardPaymentMethod paymentMethod;
    /**
     * Set by start and cleared by onCancelled. It is not written to the parcel, so a tokenizer
     * rebuilt from a parcel holds null here.
     */
    public CvvDialog dialog = null;

    public PaymentMethodCvvTokenizer(@NonNull CreditCardPaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public final void start(@NonNull CytadexActivity activity) {

        CvvDialog cvvDialog = new CvvDialog();
        Bundle extras = new Bundle();
        extras.putParcelable("paymentMethod", paymentMethod);
        cvvDialog.setArguments(extras);
        this.dialog = cvvDialog;
        // Links the dialog back to this tokenizer as its listener before it is shown.
        dialog.tokenizerListener = this;
        dialog.show(activity.getSupportFragmentManager(), "payment_extra_info_cvv");
    }

    @Override
    public final void onCancelled() {

        if (dialog != null) {
            // Dismissing while allowing state loss lets cancellation run even after the activity
            // has saved its state. A second call does nothing once the field is null.
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Superclass state is written first because the parcel constructor reads it back with
        // super(in) before the card, so this order must stay the same.
        super.writeToParcel(dest, flags);

        dest.writeParcelable(paymentMethod, flags);
    }

    public static final Parcelable.Creator<PaymentMethodCvvTokenizer> CREATOR = new Parcelable.Creator<PaymentMethodCvvTokenizer>() {
        @Override
        public PaymentMethodCvvTokenizer createFromParcel(Parcel source) {
            return new PaymentMethodCvvTokenizer(source);
        }

        @Override
        public PaymentMethodCvvTokenizer[] newArray(int size) {
            return new PaymentMethodCvvTokenizer[size];
        }
    };

    public PaymentMethodCvvTokenizer(Parcel in) {
        super(in);

        CreditCardPaymentMethod paymentMethod = in.readParcelable(CreditCardPaymentMethod.class.getClassLoader());
        Preconditions2.checkNotNull(paymentMethod, "paymentMethod");
        this.paymentMethod = paymentMethod;
    }
}
