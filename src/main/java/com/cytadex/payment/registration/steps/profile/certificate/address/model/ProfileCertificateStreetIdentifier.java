/*
 * Holds a street's numeric id and its name, and serializes them with a version-0 ObjectSerializer.
 * writeData puts the int id first and then the nullable name, and read takes them back in that
 * same order, so the two methods must change together.
 */
package com.cytadex.payment.registration.steps.profile.certificate.address.model;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

import java.io.IOException;

/** A street of an address answer, as the server lists it: its id and name. */
public final class ProfileCertificateStreetIdentifier {

    public final int id;
    public final String name;

    public ProfileCertificateStreetIdentifier(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Writes the id, then the name that may be null. */
    public static final ObjectSerializer<ProfileCertificateStreetIdentifier> serializer =
            new ObjectSerializer<ProfileCertificateStreetIdentifier>(0, ProfileCertificateStreetIdentifier.class) {
                @Override
                public boolean isVersionSupported(int version) {
                    // Only data written as version 0 is read; any other version is refused.
                    return version == 0;
                }

                @Override
                public ProfileCertificateStreetIdentifier read(DataInput source, int version) throws IOException {
                    // Java evaluates arguments left to right, so the id is read before the name,
                    // which matches the order in writeData.
                    return new ProfileCertificateStreetIdentifier(source.readInt(), source.readNullableString());
                }

                @Override
                public void writeData(@NonNull ProfileCertificateStreetIdentifier value, DataOutput target) throws IOException {
                    target.writeInt(value.id);
                    // The name goes through the nullable writer, so a street without a name still
                    // serializes and reads back as null.
                    target.writeNullableString(value.name);
                }
            };
}
