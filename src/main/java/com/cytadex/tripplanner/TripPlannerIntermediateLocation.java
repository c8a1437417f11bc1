/*
 * Pairs a route location with whether the user chose it, and writes that pair in two ways: the
 * WRITER serializer for stored routes and the Parcelable form for Android parcels. Both write the
 * location first and the type's ordinal after it, and each reader must keep that order.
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

/** A location that a route passes, put there by the user or by the route itself. */
public final class TripPlannerIntermediateLocation implements TripPlannerRouteSequenceStep {

    @NonNull
    public static final ObjectSerializer<TripPlannerIntermediateLocation> WRITER =
            new ObjectSerializer<TripPlannerIntermediateLocation>(TripPlannerIntermediateLocation.class) {
                @Override
                public boolean isVersionSupported(int version) {
                    // Reports version 0 as the only supported one; the read below has no branch
                    // for any other.
                    return version == 0;
                }

                @Override
                public TripPlannerIntermediateLocation read(DataInput source, int version) throws IOException {
                    LocationDescriptor location = LocationDescriptor.CODER.read(source);
                    // Rebuilds the type from its ordinal, so EXPLICIT is 0 and IMPLICIT is 1.
                    // Reordering the enum's constants changes what stored data means, and an int
                    // outside 0..1 throws ArrayIndexOutOfBoundsException.
                    return new TripPlannerIntermediateLocation(location, TripPlannerIntermediateLocationType.values()[source.readInt()]);
                }

                @Override
                public void writeData(TripPlannerIntermediateLocation obj, DataOutput target) throws IOException {
                    LocationDescriptor.CODER.write(obj.location, target);
                    // Written after the location, matching the read order.
                    target.writeInt(obj.type.ordinal());
                }
            };

    @NonNull
    public static final Parcelable.Creator<TripPlannerIntermediateLocation> CREATOR = new Parcelable.Creator<TripPlannerIntermediateLocation>() {
        @Override
        public TripPlannerIntermediateLocation createFromParcel(Parcel source) {
            LocationDescriptor location = LocationDescriptor.CREATOR.createFromParcel(source);
            // Reads what writeToParcel wrote: the location, then the type ordinal.
            return new TripPlannerIntermediateLocation(location, TripPlannerIntermediateLocationType.values()[source.readInt()]);
        }

        @Override
        public TripPlannerIntermediateLocation[] newArray(int size) {
            return new TripPlannerIntermediateLocation[size];
        }
    };

    @NonNull
    public final LocationDescriptor location;

    @NonNull
    public final TripPlannerIntermediateLocationType type;

    public TripPlannerIntermediateLocation(@NonNull LocationDescriptor location, @NonNull TripPlannerIntermediateLocationType type) {
        this.location = location;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        location.writeToParcel(dest, flags);
        // The parcel, like the serializer, stores the type by its ordinal.
        dest.writeInt(type.ordinal());
    }

    @Override
    public String toString() {
        return "TripPlannerIntermediateLocation{" + location + ", " + type + "}";
    }
}
