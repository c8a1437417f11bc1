/*
 * Rebuilds a PaymentGatewayType from a Parcel by handing the work to ParcelReader with the type's
 * CODER, so reading stays in step with how CODER writes.
 */
package com.cytadex.payment.gateway;

import android.os.Parcel;
import android.os.Parcelable;

import serialization.ParcelReader;

/**
 * A creator for {@link PaymentGatewayType} from parcel
 */
public final class PaymentGatewayTypeCreator implements Parcelable.Creator<PaymentGatewayType> {

    @Override
    public PaymentGatewayType createFromParcel(Parcel source) {
        return ParcelReader.readFromParcel(source, PaymentGatewayType.CODER);
    }

    @Override
    public PaymentGatewayType[] newArray(int size) {
        return new PaymentGatewayType[size];
    }
}
