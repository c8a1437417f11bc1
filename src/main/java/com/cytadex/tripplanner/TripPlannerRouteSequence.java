/*
 * Keeps a route's steps as an unmodifiable copy and converts them to and from two formats. The
 * CODER serializer writes the step count, then each step's tag and that step's own serializer
 * output. The parcel form writes the count and then each step as a Parcelable along with its
 * class, so the two formats differ and one cannot be read as the other.
 */
package com.cytadex.tripplanner;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/**
 * The steps of a route between its origin and destination, in order. Stored, each step is its kind
 * (0 a ride, 1 a location) followed by that kind's fields.
 */
public final class TripPlannerRouteSequence implements Parcelable {

    @NonNull
    public static final ObjectSerializer<TripPlannerRouteSequence> CODER =
            new ObjectSerializer<TripPlannerRouteSequence>(TripPlannerRouteSequence.class) {
                @Override
                public boolean isVersionSupported(int version) {
                    return version == 0;
                }

                @Override
                public TripPlannerRouteSequence read(DataInput source, int version) throws IOException {
                    // The count comes first. For a ride followed by a location, the stream holds
                    // 2, 0, the ride's fields, 1, the location's fields.
                    int size = source.readInt();
                    List<TripPlannerRouteSequenceStep> steps = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        int kind = source.readInt();
                        if (kind == 0) {
                            steps.add(TripPlannerIntermediateRoute.WRITER.read(source));
                        } else if (kind == 1) {
                            steps.add(TripPlannerIntermediateLocation.WRITER.read(source));
                        } else {
                            // A tag other than 0 or 1 stops the whole read with an IOException,
                            // and no partial sequence is returned.
                            throw new IOException("Unknown route step kind " + kind);
                        }
                    }
                    return new TripPlannerRouteSequence(steps);
                }

                @Override
                public void writeData(TripPlannerRouteSequence obj, DataOutput target) throws IOException {
                    target.writeInt(obj.steps.size());
                    for (TripPlannerRouteSequenceStep step : obj.steps) {
                        // Any step that is not a ride is tagged 1 and cast to a location, so only
                        // these two step classes can be written.
                        if (step instanceof TripPlannerIntermediateRoute) {
                            target.writeInt(0);
                            TripPlannerIntermediateRoute.WRITER.write((TripPlannerIntermediateRoute) step, target);
                        } else {
                            target.writeInt(1);
                            TripPlannerIntermediateLocation.WRITER.write((TripPlannerIntermediateLocation) step, target);
                        }
                    }
                }
            };

    @NonNull
    public static final Parcelable.Creator<TripPlannerRouteSequence> CREATOR = new Parcelable.Creator<TripPlannerRouteSequence>() {
        @Override
        public TripPlannerRouteSequence createFromParcel(Parcel source) {
            int size = source.readInt();
            List<TripPlannerRouteSequenceStep> steps = new ArrayList<>(size);
            // writeParcelable stores each step's class name, so reading needs a class loader that
            // can find the step classes; this one is the loader of this class.
            ClassLoader loader = TripPlannerRouteSequence.class.getClassLoader();
            for (int i = 0; i < size; i++) {
                steps.add(source.readParcelable(loader));
            }
            return new TripPlannerRouteSequence(steps);
        }

        @Override
        public TripPlannerRouteSequence[] newArray(int size) {
            return new TripPlannerRouteSequence[size];
        }
    };

    @NonNull
    public final List<TripPlannerRouteSequenceStep> steps;

    public TripPlannerRouteSequence(@NonNull List<? extends TripPlannerRouteSequenceStep> steps) {
        // Copies the caller's list, so later changes to that list do not reach the sequence, and
        // wraps the copy so that the steps cannot be changed through it.
        this.steps = Collections.unmodifiableList(new ArrayList<>(steps));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(steps.size());
        for (TripPlannerRouteSequenceStep step : steps) {
            // Each step is written with its class, which lets createFromParcel rebuild the right
            // step type.
            dest.writeParcelable(step, flags);
        }
    }

    @Override
    public String toString() {
        return "TripPlannerRouteSequence" + steps;
    }
}
