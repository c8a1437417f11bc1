/*
 * Holds the result of tokenizing with a saved payment method: the method's id and an optional
 * extra string. Consumers branch on it through accept, which calls the token visitor's
 * payment-method case. It is parceled field by field.
 */
package com.cytadex.payment.gateway.paymentmethod;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cytadex.payment.account.paymentmethod.PaymentMethodId;
import com.cytadex.payment.gateway.PaymentGatewayToken;

import util.Preconditions2;

/**
 * Gateway token of the {@link PaymentMethodGateway}.
 */
public class PaymentMethodGatewayToken implements PaymentGatewayToken {

    @NonNull
    public final PaymentMethodId paymentMethodId;
    /**
     * May be null; the gateway in this package passes null for every token it builds.
     */
    public final String extraInfo;

    /**
     * Only the id is checked for null; extraInfo is stored as given.
     */
    public PaymentMethodGatewayToken(@NonNull PaymentMethodId paymentMethodId, String extraInfo) {
        Preconditions2.checkNotNull(paymentMethodId, "paymentMethodId");
        this.paymentMethodId = paymentMethodId;
        this.extraInfo = extraInfo;
    }

    @Override
    public final <V, R> R accept(@NonNull PaymentGatewayToken.TokenVisitor<V, R> visitor, V data) {
        return visitor.visitPaymentMethodToken(this, data);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The id goes first, then the extra info, which is the order the parcel constructor reads
        // them. A null id read back is rejected there.
        dest.writeParcelable(paymentMethodId, flags);
        dest.writeString(extraInfo);
    }

    public static final Parcelable.Creator<PaymentMethodGatewayToken> CREATOR = new Parcelable.Creator<PaymentMethodGatewayToken>() {
        @Override
        public PaymentMethodGatewayToken createFromParcel(Parcel source) {
            return new PaymentMethodGatewayToken(source);
        }

        @Override
        public PaymentMethodGatewayToken[] newArray(int size) {
            return new PaymentMethodGatewayToken[size];
        }
    };

    public PaymentMethodGatewayToken(Parcel in) {
        PaymentMethodId paymentMethod = in.readParcelable(PaymentMethodId.class.getClassLoader());
        Preconditions2.checkNotNull(paymentMethod, "paymentMethodId");
        this.paymentMethodId = paymentMethod;
        this.extraInfo = in.readString();
    }
}
