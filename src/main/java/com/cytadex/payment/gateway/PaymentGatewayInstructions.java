/*
 * Bundles the gateways offered for a payment with optional credit card and registration
 * instructions as a Parcelable value. GatewayTypeMatcher answers whether a gateway matches a given
 * PaymentGatewayType. The cash, Google Pay and clearance provider gateways match on type alone. A
 * payment method gateway also needs its wrapped payment method to be the default, which is checked
 * by visiting that method with the same matcher. equals, hashCode and the parcel form all use the
 * same three fields, the gateway list and both instruction objects.
 */
package com.cytadex.payment.gateway;

import hashing.HashUtils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cytadex.payment.account.balance.BalancePaymentMethod;
import com.cytadex.payment.account.bank.BankPaymentMethod;
import com.cytadex.payment.account.creditcard.CreditCardPaymentMethod;
import com.cytadex.payment.account.externalpayment.ExternalPaymentMethod;
import com.cytadex.payment.account.paymentmethod.PaymentMethod;
import com.cytadex.payment.gateway.cash.CashGateway;
import com.cytadex.payment.gateway.clearanceprovider.ClearanceProviderGateway;
import com.cytadex.payment.gateway.googlepay.GooglePayGateway;
import com.cytadex.payment.gateway.paymentmethod.PaymentMethodGateway;
import com.cytadex.payment.registration.PaymentRegistrationInstructions;
import com.cytadex.payment.registration.steps.cc.CreditCardInstructions;

import util.ObjectEquality;
import utils.ParcelableLists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Instructions for setting up payment gateways.
 */
public class PaymentGatewayInstructions implements Parcelable {

    @NonNull
    public final List<PaymentGateway> gateways;
    /**
     * Neither instruction field is null-checked; writeParcelable accepts null, and the Parcel
     * constructor reads a null back as null.
     */
    public final PaymentRegistrationInstructions registrationInstructions;
    public final CreditCardInstructions creditCardInstructions;

    public PaymentGatewayInstructions(@NonNull ArrayList<PaymentGateway> gateways,
                                      CreditCardInstructions creditCardInstructions,
                                      PaymentRegistrationInstructions registrationInstructions) {
        // The list is wrapped read-only but not copied, so later changes to the passed ArrayList
        // still show through gateways.
        this.gateways = Collections.unmodifiableList(gateways);
        this.creditCardInstructions = creditCardInstructions;
        this.registrationInstructions = registrationInstructions;
    }

    /**
     * A utility that will be used to match a gateway to the relevant gateway type
     */
    @NonNull
    public final GatewayTypeMatcher typeMatcher = new GatewayTypeMatcher();

    /**
     * A visitor that matches a gateway, or the payment method behind it, to a gateway type.
     */
    public final static class GatewayTypeMatcher implements PaymentGateway.GatewayVisitor<PaymentGatewayType, Boolean>, PaymentMethod.PaymentMethodVisitor<PaymentGatewayType, Boolean> {

        /**
         * arg is the type being asked about; each direct gateway kind returns true only when arg
         * equals its own constant. Example: a CashGateway visited with CASH gives true, and with
         * GOOGLE_PAY gives false.
         */
        @Override
        public final Boolean visitClearanceProvider(@NonNull ClearanceProviderGateway gateway, PaymentGatewayType arg) {
            return ObjectEquality.areEqual(arg, PaymentGatewayType.CLEARANCE_PROVIDER);
        }

        @Override
        public final Boolean visitGooglePay(@NonNull GooglePayGateway gateway, PaymentGatewayType arg) {
            return ObjectEquality.areEqual(arg, PaymentGatewayType.GOOGLE_PAY);
        }

        @Override
        public final Boolean visitCash(@NonNull CashGateway gateway, PaymentGatewayType arg) {
            return ObjectEquality.areEqual(arg, PaymentGatewayType.CASH);
        }

        @Override
        public final Boolean visitPaymentMethod(@NonNull PaymentMethodGateway gateway, PaymentGatewayType arg) {
            // Only for PAYMENT_METHOD does the matcher go on and visit the wrapped payment method,
            // passing itself as the PaymentMethodVisitor; any other type returns false without
            // looking at the method.
            if (ObjectEquality.areEqual(arg, PaymentGatewayType.PAYMENT_METHOD)) {
                return gateway.paymentMethod.accept(this, arg);
            }
            return Boolean.FALSE;
        }

        /**
         * Reached from visitPaymentMethod. Each payment method kind matches when it is the
         * default, whatever arg is. Example: a gateway wrapping a non-default credit card, checked
         * against PAYMENT_METHOD, gives false.
         */
        @Override
        public final Boolean visitCreditCardPaymentMethod(@NonNull CreditCardPaymentMethod creditCard, PaymentGatewayType arg) {
            return creditCard.isDefault();
        }

        @Override
        public final Boolean visitExternalPaymentMethod(@NonNull ExternalPaymentMethod externalPay, PaymentGatewayType arg) {
            return externalPay.isDefault();
        }

        @Override
        public final Boolean visitBankPaymentMethod(@NonNull BankPaymentMethod bankPayment, PaymentGatewayType arg) {
            return bankPayment.isDefault();
        }

        @Override
        public final Boolean visitBalancePaymentMethod(@NonNull BalancePaymentMethod balancePayment, PaymentGatewayType arg) {
            return balancePayment.isDefault();
        }
    }

    @SuppressWarnings("unused")
    public static final Creator<PaymentGatewayInstructions> CREATOR = new Creator<PaymentGatewayInstructions>() {
        @Override
        public PaymentGatewayInstructions createFromParcel(Parcel source) {
            return new PaymentGatewayInstructions(source);
        }

        @Override
        public PaymentGatewayInstructions[] newArray(int size) {
            return new PaymentGatewayInstructions[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentGatewayInstructions)) return false;

        PaymentGatewayInstructions that = (PaymentGatewayInstructions) o;

        // Gateway lists compare element by element in order, so the same gateways in a different
        // order make two instructions unequal.
        return gateways.equals(that.gateways) &&
                ObjectEquality.areEqual(creditCardInstructions, that.creditCardInstructions) &&
                ObjectEquality.areEqual(registrationInstructions, that.registrationInstructions);
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal instructions produce equal
        // hashes.
        return HashUtils.hash(HashUtils.of(gateways), HashUtils.of(creditCardInstructions), HashUtils.of(registrationInstructions));
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order, gateways, then credit card, then registration, must match the Parcel
        // constructor.
        ParcelableLists.writeList(gateways, dest, flags);
        dest.writeParcelable(creditCardInstructions, flags);
        dest.writeParcelable(registrationInstructions, flags);
    }

    public PaymentGatewayInstructions(Parcel in) {
        // Reads in the order writeToParcel wrote and wraps the list read-only, as the other
        // constructor does.
        gateways = Collections.unmodifiableList(ParcelableLists.readList(in, PaymentGateway.class));
        creditCardInstructions = (CreditCardInstructions) in.readParcelable(CreditCardInstructions.class.getClassLoader());
        registrationInstructions = (PaymentRegistrationInstructions) in.readParcelable(PaymentRegistrationInstructions.class.getClassLoader());
    }
}
