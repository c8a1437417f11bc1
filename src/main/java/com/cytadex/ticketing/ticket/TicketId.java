/*
 * Identifies one ticket by provider, agency key, ticket id and extras, and is immutable once
 * built. equals and hashCode use all four fields. Parcel writing and reading both go through
 * CODER, so a parcel and a serialized stream carry the same version 0 layout.
 */
package com.cytadex.ticketing.ticket;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;
import serialization.ParcelReader;
import serialization.ParcelWriter;
import serialization.Writers;
import util.Preconditions2;

/**
 * Names one ticket: the ticketing provider that sold it, the agency key under that provider, the
 * ticket's own id and the provider's extra values for it.
 */
public final class TicketId implements Parcelable {

    @NonNull
    public final ServerId providerId;
    @NonNull
    public final String key;
    @NonNull
    public final String id;
    @NonNull
    public final Map<String, String> extras;

    public TicketId(@NonNull ServerId providerId, @NonNull String key, @NonNull String id, Map<String, String> extras) {
        this.providerId = Preconditions2.checkNotNull(providerId, "providerId");
        this.key = Preconditions2.checkNotNull(key, "key");
        this.id = Preconditions2.checkNotNull(id, "id");
        // The extras are copied into a new map and wrapped read-only, so later changes to the
        // caller's map do not reach this id. A null map becomes an empty one, so an id built with
        // null extras equals one built with an empty map.
        this.extras = extras != null ? Collections.unmodifiableMap(new HashMap<>(extras)) : Collections.emptyMap();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TicketId)) return false;
        TicketId other = (TicketId) o;
        // Map equality ignores entry order, so two ids whose extras hold the same pairs are equal.
        return providerId.equals(other.providerId) && key.equals(other.key) && id.equals(other.id)
                && extras.equals(other.extras);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps equal ids in the same hash
        // bucket.
        return Objects.hash(providerId, key, id, extras);
    }

    @NonNull
    @Override
    public String toString() {
        return "TicketId{providerId=" + providerId + ", key=" + key + ", id=" + id + ", extras=" + extras + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates to CODER rather than writing fields by hand, so the parcel and serializer
        // formats cannot drift apart.
        ParcelWriter.writeToParcel(dest, this, CODER);
    }

    public static final Creator<TicketId> CREATOR = new Creator<TicketId>() {
        @Override
        public TicketId createFromParcel(Parcel in) {
            return ParcelReader.readFromParcel(in, CODER);
        }

        @Override
        public TicketId[] newArray(int size) {
            return new TicketId[size];
        }
    };

    /**
     * The 0 passed here is the version written with each object, and isVersionSupported accepts
     * only that version.
     */
    public static final ObjectSerializer<TicketId> CODER = new ObjectSerializer<TicketId>(0, TicketId.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public TicketId read(DataInput source, int version) throws IOException {
            // Fields are read in the order writeData writes them: provider int, key, id, extras
            // map. Changing either side alone misaligns every later field.
            ServerId providerId = new ServerId(source.readInt());
            String key = source.readString();
            String id = source.readString();
            // The map read here is copied again by the constructor into an unmodifiable map.
            return new TicketId(providerId, key, id, source.readMap(Writers.STRING, new HashMap<>()));
        }

        @Override
        public void writeData(TicketId obj, DataOutput target) throws IOException {
            // Only the provider's int id is stored, and read rebuilds the ServerId from it.
            target.writeInt(obj.providerId.id);
            target.writeString(obj.key);
            target.writeString(obj.id);
            target.writeMap(obj.extras, Writers.STRING);
        }
    };
}
