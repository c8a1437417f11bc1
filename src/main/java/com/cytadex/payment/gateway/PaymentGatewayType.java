package com.cytadex.payment.gateway;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import serialization.EnumSerializer;
import serialization.ParcelWriter;

/**
 * The kinds of payment gateway, one for each gateway that {@link PaymentGateway.GatewayVisitor}
 * visits; analyticsName names the kind in analytics events.
 */
public enum PaymentGatewayType implements Parcelable {
    CLEARANCE_PROVIDER("clearance_provider"),
    GOOGLE_PAY("google_pay"),
    CASH("cash"),
    PAYMENT_METHOD("payment_method");

    @NonNull
    public final String analyticsName;

    PaymentGatewayType(@NonNull String analyticsName) {
        this.analyticsName = analyticsName;
    }

    /** Parcels hold a type as its index here, so add a new type at the end. */
    public static final EnumSerializer<PaymentGatewayType> CODER = new EnumSerializer<>(PaymentGatewayType.class,
            new PaymentGatewayType[]{CLEARANCE_PROVIDER, GOOGLE_PAY, CASH, PAYMENT_METHOD});

    public static final Creator<PaymentGatewayType> CREATOR = new PaymentGatewayTypeCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        ParcelWriter.writeToParcel(dest, this, CODER);
    }
}
