/*
 * Pairs a required key with an optional display name. A version-0 ObjectSerializer writes the key
 * as a plain string and the name as a nullable string, then reads them back in the same order.
 */
package com.cytadex.ticketing.ticket;

import androidx.annotation.NonNull;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;
import util.Preconditions2;

/**
 * The agency that a ticket is sold for: its key under the ticketing provider and the name that the
 * user sees.
 */
public final class TicketAgency {

    public static final ObjectSerializer<TicketAgency> SERIALIZER = new ObjectSerializer<TicketAgency>(0, TicketAgency.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public TicketAgency read(DataInput source, int version) throws IOException {
            // Reading goes through the constructor, so the key's null check also applies to
            // agencies that are read back from serialized data.
            return new TicketAgency(source.readString(), source.readNullableString());
        }

        @Override
        public void writeData(TicketAgency obj, DataOutput target) throws IOException {
            // The key is written with the non-nullable writer, unlike the name, which matches the
            // rule that the key is never null.
            target.writeString(obj.key);
            target.writeNullableString(obj.name);
        }
    };

    @NonNull
    public final String key;
    private final String name;

    public TicketAgency(@NonNull String key, String name) {
        // The key must not be null; the name may be null, and getName then returns null.
        this.key = Preconditions2.checkNotNull(key, "key");
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public String toString() {
        return "TicketAgency{key=" + key + ", name=" + name + "}";
    }
}
