/*
 * Wraps one saved payment method as a payment gateway that needs no setup, and turns a payment
 * request into a tokenizer for that method. createTokenizer hands this object to the payment
 * method as a visitor, so the method's concrete kind picks which visit method builds the
 * tokenizer. The request's verification type is passed along as the visitor's data. Only credit
 * cards look at that data; every other kind gets a tokenizer that already holds a token of the
 * method's id. Equality, hashing and parceling all depend on the wrapped method alone.
 */
package com.cytadex.payment.gateway.paymentmethod;

import hashing.HashUtils;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.payment.account.balance.BalancePaymentMethod;
import com.cytadex.payment.account.bank.BankPaymentMethod;
import com.cytadex.payment.account.creditcard.CreditCardPaymentMethod;
import com.cytadex.payment.account.externalpayment.ExternalPaymentMethod;
import com.cytadex.payment.account.paymentmethod.PaymentMethod;
import com.cytadex.payment.gateway.PaymentGateway;
import com.cytadex.payment.gateway.PaymentGatewayInfo;
import com.cytadex.payment.gateway.PaymentGatewayType;

import util.Preconditions2;

/**
 * A gateway that uses specific payment method only.
 */
public class PaymentMethodGateway implements PaymentGateway, PaymentMethod.PaymentMethodVisitor<Object, PaymentGateway.Tokenizer> {

    @NonNull
    public final PaymentMethod paymentMethod;

    public PaymentMethodGateway(@NonNull PaymentMethod paymentMethod) {
        Preconditions2.checkNotNull(paymentMethod, "paymentMethod");
        this.paymentMethod = paymentMethod;
    }

    @NonNull
    @Override
    public final PaymentGatewayType getType() {
        return PaymentGatewayType.PAYMENT_METHOD;
    }

    /**
     * Nothing to set up, so it returns an already completed task with true and ignores both
     * arguments.
     */
    @NonNull
    @Override
    public final Task<Boolean> initialize(@NonNull Application application, PaymentGatewayInfo paymentGatewayInfo) {
        return Tasks.forResult(true);
    }

    /**
     * The verification type travels as the visitor's data. It matters only to
     * visitCreditCardPaymentMethod, which requires it to be non-null.
     */
    @NonNull
    @Override
    public final PaymentGateway.Tokenizer createTokenizer(@NonNull PaymentGateway.PaymentRequest request) {
        //noinspection ConstantConditions
        return paymentMethod.accept(this, request.verificationType);
    }

    @Override
    public final <V, R> R accept(@NonNull PaymentGateway.GatewayVisitor<V, R> visitor, V data) {
        return visitor.visitPaymentMethod(this, data);
    }

    /**
     * External, bank and balance methods need no extra input. Each gets a SimpleTokenizer with a
     * token of the method id and no extra info.
     */
    @Override
    public final PaymentGateway.Tokenizer visitExternalPaymentMethod(@NonNull ExternalPaymentMethod externalPaymentMethod, Object data) {
        return new PaymentGateway.SimpleTokenizer(new PaymentMethodGatewayToken(externalPaymentMethod.getPaymentMethodId(), null));
    }

    @Override
    public final PaymentGateway.Tokenizer visitCreditCardPaymentMethod(@NonNull CreditCardPaymentMethod creditCardPaymentMethod, @NonNull Object data) {

        // The data must be a non-null PurchaseVerificationType: any other object fails the cast,
        // and null fails at the switch.
        PurchaseVerificationType verificationType = (PurchaseVerificationType) data;

        switch (verificationType) {
            // For CVV, tokenizing is deferred to a dialog-driven tokenizer for this card instead
            // of returning a ready token.
            case CVV:
                return new PaymentMethodCvvTokenizer(creditCardPaymentMethod);

            // NONE and any other constant yield a ready token with the card id and null extra
            // info.
            case NONE:
            default:
                return new PaymentGateway.SimpleTokenizer(new PaymentMethodGatewayToken(creditCardPaymentMethod.getPaymentMethodId(), null));
        }
    }

    @Override
    public final PaymentGateway.Tokenizer visitBankPaymentMethod(@NonNull BankPaymentMethod bankPaymentMethod, Object data) {
        return new PaymentGateway.SimpleTokenizer(new PaymentMethodGatewayToken(bankPaymentMethod.getPaymentMethodId(), null));
    }

    @Override
    public final PaymentGateway.Tokenizer visitBalancePaymentMethod(@NonNull BalancePaymentMethod balancePaymentMethod, @NonNull Object data) {
        return new PaymentGateway.SimpleTokenizer(new PaymentMethodGatewayToken(balancePaymentMethod.getPaymentMethodId(), null));
    }

    /**
     * Two gateways are equal when their wrapped payment methods are equal. This matches hashCode,
     * which is built from the same field.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PaymentMethodGateway)) {
            return false;
        }

        PaymentMethodGateway that = (PaymentMethodGateway) o;
        return this.paymentMethod.equals(that.paymentMethod);
    }

    @Override
    public final int hashCode() {
        return HashUtils.hash(paymentMethod);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Only the payment method is parceled. The parcel constructor reads it back and rejects null
     * through checkNotNull.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(paymentMethod, flags);
    }

    public static final Parcelable.Creator<PaymentMethodGateway> CREATOR = new Parcelable.Creator<PaymentMethodGateway>() {
        @Override
        public PaymentMethodGateway createFromParcel(Parcel source) {
            return new PaymentMethodGateway(source);
        }

        @Override
        public PaymentMethodGateway[] newArray(int size) {
            return new PaymentMethodGateway[size];
        }
    };

    public PaymentMethodGateway(Parcel in) {
        PaymentMethod paymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
        Preconditions2.checkNotNull(paymentMethod, "PaymentMethod");
        this.paymentMethod = paymentMethod;
    }
}
