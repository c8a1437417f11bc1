/*
 * Holds the departure or arrival choice of a trip plan as a kind and an epoch-millisecond time. It
 * travels two ways that lay out the same data: the Parcelable CREATOR with writeToParcel, and the
 * ObjectSerializer CODER, which READER and WRITER both name. Both write the kind's ordinal as an
 * int and then the time as a long, so now() travels as DEPART with -1.
 */
package com.cytadex.tripplanner;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/**
 * When a planned trip departs or arrives: a kind and a time in epoch milliseconds, -1 when the
 * kind needs none (leave now, the last departure of the day).
 */
public final class TripPlannerTime implements Parcelable {

    /**
     * Stored and parcelled by ordinal, so reordering or inserting constants changes what saved
     * data reads back as; an ordinal outside the range throws ArrayIndexOutOfBoundsException on
     * read.
     */
    public enum Type { DEPART, ARRIVE, LAST }

    @NonNull
    public static final ObjectSerializer<TripPlannerTime> CODER = new ObjectSerializer<TripPlannerTime>(TripPlannerTime.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public TripPlannerTime read(DataInput source, int version) throws IOException {
            return new TripPlannerTime(Type.values()[source.readInt()], source.readLong());
        }

        @Override
        public void writeData(TripPlannerTime obj, DataOutput target) throws IOException {
            target.writeInt(obj.type.ordinal());
            target.writeLong(obj.time);
        }
    };

    @NonNull
    public static final ObjectSerializer<TripPlannerTime> READER = CODER;

    @NonNull
    public static final ObjectSerializer<TripPlannerTime> WRITER = CODER;

    @NonNull
    public static final Parcelable.Creator<TripPlannerTime> CREATOR = new Parcelable.Creator<TripPlannerTime>() {
        @Override
        public TripPlannerTime createFromParcel(Parcel source) {
            return new TripPlannerTime(Type.values()[source.readInt()], source.readLong());
        }

        @Override
        public TripPlannerTime[] newArray(int size) {
            return new TripPlannerTime[size];
        }
    };

    @NonNull
    public final Type type;

    public final long time;

    public TripPlannerTime(@NonNull Type type, long time) {
        this.type = type;
        this.time = time;
    }

    /** Departing now: the planner takes the time at which it runs. */
    @NonNull
    public static TripPlannerTime now() {
        return new TripPlannerTime(Type.DEPART, -1L);
    }

    public boolean isNow() {
        // Only a negative DEPART time counts, so ARRIVE with -1, or DEPART at 0, is not now.
        return type == Type.DEPART && time < 0;
    }

    public long getTime() {
        return time;
    }

    /**
     * Returns the same field as getTime; both give -1 for now().
     */
    public long getTimeMillis() {
        return time;
    }

    @NonNull
    public Type getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeLong(time);
    }

    @Override
    public boolean equals(Object other) {
        // Equality and the hash use both fields, so a new TripPlannerTime(DEPART, -1) equals
        // now().
        return other instanceof TripPlannerTime && ((TripPlannerTime) other).type == type && ((TripPlannerTime) other).time == time;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + Long.hashCode(time);
    }

    @Override
    public String toString() {
        return "TripPlannerTime{" + type + ", " + time + "}";
    }
}
