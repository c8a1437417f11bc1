/*
 * Holds the data for an address certificate request: the request id kept by the parent class, a
 * required city identifier, an optional street identifier and optional extra text. Parceling goes
 * through the static serializer. writeToParcel hands it to ParcelWriter, and CREATOR hands it to
 * ParcelReader, so the parcel layout is whatever ProfileCertificateAddressDataSerializer writes
 * and reads. accept sends the object to the visitor's address branch, so callers can handle each
 * ProfileCertificateData subtype without instanceof checks.
 */
package com.cytadex.payment.registration.steps.profile.certificate.address.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import serialization.ParcelReader;
import serialization.ParcelWriter;
import serialization.DataOutput;

import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificateData;

import util.Preconditions2;

public class ProfileCertificateAddressData extends ProfileCertificateData implements Parcelable {

    @NonNull
    public final ProfileCertificateCityIdentifier cityIdentifier;
    public final ProfileCertificateStreetIdentifier streetIdentifier;
    public final String additionalInfo;

    public ProfileCertificateAddressData(@NonNull String requestId,
                                  @NonNull ProfileCertificateCityIdentifier cityIdentifier,
                                  ProfileCertificateStreetIdentifier streetIdentifier,
                                  String additionalInfo) {
        super(requestId);
        // The serializer writes the city without a null marker, so it has to be present. The
        // street and the extra text are not checked and are written as nullable.
        Preconditions2.checkNotNull(cityIdentifier, "cityIdentifier");
        this.cityIdentifier = cityIdentifier;
        this.streetIdentifier = streetIdentifier;
        this.additionalInfo = additionalInfo;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        ParcelWriter.writeToParcel(dest, this, serializer);
    }

    @Override
    public final int describeContents() {
        // Zero tells the Parcel framework there are no special contents, such as file descriptors.
        return 0;
    }

    @Override
    public final <R> R accept(@NonNull ProfileCertificateDataVisitor<R> visitor) {
        // Returns whatever visitAddress returns for this instance.
        return visitor.visitAddress(this);
    }

    public static final Creator<ProfileCertificateAddressData> CREATOR = new Creator<ProfileCertificateAddressData>() {
        @Override
        public ProfileCertificateAddressData createFromParcel(Parcel src) {
            return ParcelReader.readFromParcel(src, serializer);
        }

        @Override
        public ProfileCertificateAddressData[] newArray(int size) {
            return new ProfileCertificateAddressData[size];
        }
    };

    /**
     * Version 0 is the only version isVersionSupported accepts. A new version needs that check and
     * readObject changed with it.
     */
    public static final ProfileCertificateAddressDataSerializer serializer =
            new ProfileCertificateAddressDataSerializer(0, ProfileCertificateAddressData.class);
}
