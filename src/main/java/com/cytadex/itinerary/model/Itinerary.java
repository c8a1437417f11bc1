/*
 * Holds one trip as an id and an unmodifiable list of legs, and stores it through a single
 * serializer, CODER. CODER writes the id then the legs and reads them back in that order,
 * accepting only version 0. The four other serializer constants are that same instance. A parcel
 * carries CODER's bytes as one byte array, so parceling and storage share one format. The
 * constructor rejects an empty leg list, which lets getFirstLeg and getLastLeg index without
 * checks.
 */
package com.cytadex.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cytadex.itinerary.model.leg.Leg;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import serialization.ByteArraySerializer;
import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/**
 * A planned trip: the server's id of it and its legs, in order. There is at least one leg; the trip
 * starts when and where the first leg does and ends with the last. Two itineraries are equal when
 * their ids are. A parcel carries the stored form, so metro entities come back unresolved.
 */
public final class Itinerary implements Parcelable {

    @NonNull
    public static final ObjectSerializer<Itinerary> CODER = new ObjectSerializer<Itinerary>(Itinerary.class) {
        @Override
        public boolean isVersionSupported(int version) {
            // Data written under any other version is refused.
            return version == 0;
        }

        @Override
        public Itinerary read(DataInput source, int version) throws IOException {
            String id = source.readNonNullString();
            // Read in the order writeData writes: the id first, then the legs, each decoded
            // through Leg.CODER.
            return new Itinerary(id, source.readNonNullCollectionNonNull(Leg.CODER));
        }

        @Override
        public void writeData(Itinerary obj, DataOutput target) throws IOException {
            target.writeNonNullString(obj.id);
            target.writeList(obj.legs, Leg.CODER);
        }
    };

    /**
     * READER, WRITER, SERIALIZER and DESERIALIZER are aliases of CODER, not separate formats.
     */
    @NonNull
    public static final ObjectSerializer<Itinerary> READER = CODER;

    @NonNull
    public static final ObjectSerializer<Itinerary> WRITER = CODER;

    @NonNull
    public static final ObjectSerializer<Itinerary> SERIALIZER = CODER;

    @NonNull
    public static final ObjectSerializer<Itinerary> DESERIALIZER = CODER;

    @NonNull
    public static final Parcelable.Creator<Itinerary> CREATOR = new Parcelable.Creator<Itinerary>() {
        @Override
        public Itinerary createFromParcel(Parcel source) {
            // Decodes the byte array that writeToParcel wrote, so a parcel and stored data are
            // read the same way.
            return ByteArraySerializer.fromBytes(source.createByteArray(), CODER);
        }

        @Override
        public Itinerary[] newArray(int size) {
            return new Itinerary[size];
        }
    };

    @NonNull
    public final String id;

    @NonNull
    public final List<Leg> legs;

    public Itinerary(@NonNull String id, @NonNull List<? extends Leg> legs) {
        // A stored itinerary with no legs also fails here when decoded.
        if (legs.isEmpty()) {
            throw new IllegalArgumentException("An itinerary has at least one leg: " + id);
        }
        this.id = id;
        // The wrapper is a view of the caller's list, so the caller must not change that list
        // afterwards.
        this.legs = Collections.unmodifiableList(legs);
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public List<Leg> getLegs() {
        return legs;
    }

    @NonNull
    public Leg getFirstLeg() {
        return legs.get(0);
    }

    @NonNull
    public Leg getLastLeg() {
        return legs.get(legs.size() - 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeByteArray(ByteArraySerializer.toBytes(this, CODER));
    }

    @Override
    public boolean equals(Object other) {
        // Only the id counts: two itineraries with the same id and different legs are equal, and
        // hashCode follows the id to match.
        return other instanceof Itinerary && ((Itinerary) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "Itinerary{" + id + ", " + legs + "}";
    }
}
