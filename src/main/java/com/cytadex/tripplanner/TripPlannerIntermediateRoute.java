/*
 * Holds a route step's transport type and stores it as a single int, the enum ordinal, both
 * through the WRITER serializer and in a parcel; the two formats hold the same one value.
 */
package com.cytadex.tripplanner;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/** A ride between two locations of a route, by one transport type. */
public final class TripPlannerIntermediateRoute implements TripPlannerRouteSequenceStep {

    @NonNull
    public static final ObjectSerializer<TripPlannerIntermediateRoute> WRITER =
            new ObjectSerializer<TripPlannerIntermediateRoute>(TripPlannerIntermediateRoute.class) {
                @Override
                public boolean isVersionSupported(int version) {
                    // Only version 0 is reported as supported.
                    return version == 0;
                }

                @Override
                public TripPlannerIntermediateRoute read(DataInput source, int version) throws IOException {
                    // Maps the stored int back through values(), so an ordinal keeps its meaning
                    // only while TripPlannerTransportType keeps the order of its constants; a
                    // number past its last constant throws ArrayIndexOutOfBoundsException.
                    return new TripPlannerIntermediateRoute(TripPlannerTransportType.values()[source.readInt()]);
                }

                @Override
                public void writeData(TripPlannerIntermediateRoute obj, DataOutput target) throws IOException {
                    // The ordinal of the transport type, the one int that read takes back.
                    target.writeInt(obj.transportType.ordinal());
                }
            };

    @NonNull
    public static final Parcelable.Creator<TripPlannerIntermediateRoute> CREATOR = new Parcelable.Creator<TripPlannerIntermediateRoute>() {
        @Override
        public TripPlannerIntermediateRoute createFromParcel(Parcel source) {
            // Same rebuild as the serializer's read, from the int that writeToParcel writes.
            return new TripPlannerIntermediateRoute(TripPlannerTransportType.values()[source.readInt()]);
        }

        @Override
        public TripPlannerIntermediateRoute[] newArray(int size) {
            return new TripPlannerIntermediateRoute[size];
        }
    };

    @NonNull
    public final TripPlannerTransportType transportType;

    public TripPlannerIntermediateRoute(@NonNull TripPlannerTransportType transportType) {
        this.transportType = transportType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The only field that a parcel carries.
        dest.writeInt(transportType.ordinal());
    }

    @Override
    public String toString() {
        return "TripPlannerIntermediateRoute{" + transportType + "}";
    }
}
