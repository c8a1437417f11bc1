/*
 * Turns ProfileCertificateAddressData into stream fields and back. writeData emits the request id,
 * the city identifier prefixed by its serializer version, the nullable street identifier and the
 * nullable extra text. read consumes them in the same order, and only version 0 is accepted.
 */
package com.cytadex.payment.registration.steps.profile.certificate.address.model;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

import java.io.IOException;

public final class ProfileCertificateAddressDataSerializer extends ObjectSerializer<ProfileCertificateAddressData> {
    public ProfileCertificateAddressDataSerializer(int version, Class type) {
        super(version, type);
    }

    @Override
    public final boolean isVersionSupported(int version) {
        return version == 0;
    }

    @Override
    public final void writeData(@NonNull ProfileCertificateAddressData value,
                     @NonNull DataOutput destination) throws IOException {
        destination.writeString(value.requestId);
        // Required value: its serializer version followed by the object, without a null marker
        ObjectSerializer citySerializer = ProfileCertificateCityIdentifier.serializer;
        // read takes the city back with the one-argument
        // ProfileCertificateCityIdentifier.serializer.read(source) rather than readNullable, which
        // matches the missing null marker here.
        destination.writeInt(citySerializer.version);
        citySerializer.writeObject(value.cityIdentifier, destination);
        destination.writeNullable(value.streetIdentifier, ProfileCertificateStreetIdentifier.serializer);
        destination.writeNullableString(value.additionalInfo);
    }

    @NonNull
    @Override
    public final ProfileCertificateAddressData read(@NonNull DataInput source, int version)
            throws IOException {
        // The read order must mirror writeData field for field. If two nullable reads were
        // swapped, for example street and additionalInfo, one field's bytes would be decoded as
        // the other's.
        String requestId = source.readString();
        ProfileCertificateCityIdentifier cityIdentifier =
                ProfileCertificateCityIdentifier.serializer.read(source);
        ProfileCertificateStreetIdentifier streetIdentifier = source.readNullable(
                ProfileCertificateStreetIdentifier.serializer);
        String additionalInfo = source.readNullableString();

        // The constructor runs the city null check again on the decoded value.
        return new ProfileCertificateAddressData(requestId, cityIdentifier, streetIdentifier, additionalInfo);
    }
}
