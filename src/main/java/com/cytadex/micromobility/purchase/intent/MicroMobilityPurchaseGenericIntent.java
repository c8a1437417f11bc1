/*
 * Defines the purchase intent that carries only an optional user location. It is sent to the
 * server as a protocol intent with only that location set, and is written to and read back from a
 * Parcel through CREATOR. The parcel holds just the location, so writeToParcel and
 * createFromParcel must stay in step.
 */
package com.cytadex.micromobility.purchase.intent;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.commons.geo.LatLonE6;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityPurchaseIntent;

import app.dispatch3.MicroMobilityPurchaseIntentRequest;
import app.request.CurrencyConverter;

/**
 * A purchase with nothing chosen yet, at the user's location (none when it is not known).
 */
public final class MicroMobilityPurchaseGenericIntent extends MicroMobilityPurchaseIntent {

    public static final Parcelable.Creator<MicroMobilityPurchaseGenericIntent> CREATOR = new Parcelable.Creator<MicroMobilityPurchaseGenericIntent>() {
        @Override
        public MicroMobilityPurchaseGenericIntent createFromParcel(Parcel in) {
            // Reads the location with LatLonE6's class loader; a null written by writeToParcel
            // comes back as null and gives an intent without a location.
            return new MicroMobilityPurchaseGenericIntent(in.readParcelable(LatLonE6.class.getClassLoader()));
        }

        @Override
        public MicroMobilityPurchaseGenericIntent[] newArray(int size) {
            return new MicroMobilityPurchaseGenericIntent[size];
        }
    };

    @Nullable
    public final LatLonE6 location;

    public MicroMobilityPurchaseGenericIntent(@Nullable LatLonE6 location) {
        this.location = location;
    }

    @NonNull
    @Override
    public MVMicroMobilityPurchaseIntent toProtocol(@NonNull MicroMobilityPurchaseIntentRequest request) {
        MVMicroMobilityPurchaseIntent intent = new MVMicroMobilityPurchaseIntent();
        // Without a location, the user-location field is left unset rather than filled with an
        // empty value; the request argument is not used here.
        if (location != null) {
            intent.setUserLocation(CurrencyConverter.toMVLatLon(location));
        }
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This is the only value written, and it must match the single read in CREATOR.
        dest.writeParcelable(location, flags);
    }
}
