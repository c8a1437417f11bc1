package com.cytadex.app.suggestedroutes;

import androidx.annotation.NonNull;

import com.cytadex.tripplanner.TripPlannerTime;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/**
 * The options a trip plan is made with: the time it departs or arrives. Version 0 itinerary history
 * entries stored them before their item held the time itself.
 */
public final class TripPlanOptions {

    @NonNull
    public static final ObjectSerializer<TripPlanOptions> READER = new ObjectSerializer<TripPlanOptions>(TripPlanOptions.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public TripPlanOptions read(DataInput source, int version) throws IOException {
            return new TripPlanOptions(TripPlannerTime.READER.read(source));
        }

        @Override
        public void writeData(TripPlanOptions obj, DataOutput target) throws IOException {
            TripPlannerTime.WRITER.write(obj.time, target);
        }
    };

    @NonNull
    public final TripPlannerTime time;

    public TripPlanOptions(@NonNull TripPlannerTime time) {
        this.time = time;
    }

    @NonNull
    public TripPlannerTime getTime() {
        return time;
    }
}
