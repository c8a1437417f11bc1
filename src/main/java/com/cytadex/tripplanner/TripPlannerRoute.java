/*
 * Holds a saved route with an optional id and converts it to and from two formats: the CODER
 * serializer and an Android parcel. Each format writes the id, origin, destination and step
 * sequence in that order. The locations go through LocationDescriptor and the steps through
 * TripPlannerRouteSequence, so a reader misreads the data if the order changes.
 */
package com.cytadex.tripplanner;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cytadex.transit.LocationDescriptor;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/** A route that the user can plan again: its id, origin, destination and the steps between them. */
public final class TripPlannerRoute implements Parcelable {

    @NonNull
    public static final ObjectSerializer<TripPlannerRoute> CODER = new ObjectSerializer<TripPlannerRoute>(TripPlannerRoute.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public TripPlannerRoute read(DataInput source, int version) throws IOException {
            // The id is read as nullable, so a route stored without an id comes back with a null
            // id.
            String id = source.readNullableString();
            LocationDescriptor origin = LocationDescriptor.CODER.read(source);
            LocationDescriptor destination = LocationDescriptor.CODER.read(source);
            // The sequence comes last, after both locations, matching writeData.
            return new TripPlannerRoute(id, origin, destination, TripPlannerRouteSequence.CODER.read(source));
        }

        @Override
        public void writeData(TripPlannerRoute obj, DataOutput target) throws IOException {
            // The field order here must match read: id, origin, destination, sequence.
            target.writeNullableString(obj.id);
            LocationDescriptor.CODER.write(obj.origin, target);
            LocationDescriptor.CODER.write(obj.destination, target);
            TripPlannerRouteSequence.CODER.write(obj.sequence, target);
        }
    };

    @NonNull
    public static final Parcelable.Creator<TripPlannerRoute> CREATOR = new Parcelable.Creator<TripPlannerRoute>() {
        @Override
        public TripPlannerRoute createFromParcel(Parcel source) {
            // Parcel.readString returns null where writeToParcel wrote a null id.
            String id = source.readString();
            LocationDescriptor origin = LocationDescriptor.CREATOR.createFromParcel(source);
            LocationDescriptor destination = LocationDescriptor.CREATOR.createFromParcel(source);
            return new TripPlannerRoute(id, origin, destination, TripPlannerRouteSequence.CREATOR.createFromParcel(source));
        }

        @Override
        public TripPlannerRoute[] newArray(int size) {
            return new TripPlannerRoute[size];
        }
    };

    /**
     * Not marked non-null; both readers can yield a null id.
     */
    public final String id;

    @NonNull
    public final LocationDescriptor origin;

    @NonNull
    public final LocationDescriptor destination;

    @NonNull
    public final TripPlannerRouteSequence sequence;

    public TripPlannerRoute(String id, @NonNull LocationDescriptor origin, @NonNull LocationDescriptor destination,
                            @NonNull TripPlannerRouteSequence sequence) {
        this.id = id;
        this.origin = origin;
        this.destination = destination;
        this.sequence = sequence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Same order as createFromParcel reads it: id, origin, destination, sequence.
        dest.writeString(id);
        origin.writeToParcel(dest, flags);
        destination.writeToParcel(dest, flags);
        sequence.writeToParcel(dest, flags);
    }

    @Override
    public String toString() {
        // Shows origin and destination as origin -> destination, then the steps.
        return "TripPlannerRoute{" + id + ", " + origin + " -> " + destination + ", " + sequence + "}";
    }
}
