/*
 * Represents a moment of a trip as epoch milliseconds and a live flag, with optional trip,
 * pattern, stop index and vehicle location that callers set after construction. Both the CODER
 * serializer and the Parcelable path carry just the time and the flag: the serializer as a long
 * and a boolean, the parcel as a long and an int of 1 or 0. The optional fields come back null or
 * 0. Ordering goes by time alone, while equality also looks at the flag.
 */
package com.cytadex.util.time;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/**
 * A moment of a trip: its epoch milliseconds, and whether a vehicle's live position gave it or the
 * timetable did.
 */
public final class Time implements Parcelable, Comparable<Time> {

    @NonNull
    public static final ObjectSerializer<Time> CODER = new ObjectSerializer<Time>(Time.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public Time read(DataInput source, int version) throws IOException {
            return new Time(source.readLong(), source.readBoolean());
        }

        @Override
        public void writeData(Time obj, DataOutput target) throws IOException {
            target.writeLong(obj.timeMillis);
            target.writeBoolean(obj.realTime);
        }
    };

    @NonNull
    public static final Parcelable.Creator<Time> CREATOR = new Parcelable.Creator<Time>() {
        @Override
        public Time createFromParcel(Parcel source) {
            // Any non-zero int reads as live, matching the 1 or 0 that writeToParcel writes.
            return new Time(source.readLong(), source.readInt() != 0);
        }

        @Override
        public Time[] newArray(int size) {
            return new Time[size];
        }
    };

    public final long timeMillis;

    public final boolean realTime;

    /** The trip, pattern, stop position and vehicle of a live time, when the server gives them. */
    public Integer tripId;

    public ServerId patternId;

    public int stopIndex;

    public TimeVehicleLocation vehicleLocation;

    public Time(long timeMillis, boolean realTime) {
        this.timeMillis = timeMillis;
        this.realTime = realTime;
    }

    public long getTime() {
        return timeMillis;
    }

    public ServerId getPatternId() {
        return patternId;
    }

    public boolean isRealTime() {
        return realTime;
    }

    @Override
    public int compareTo(@NonNull Time other) {
        // Only the time is compared, so a live and a timetable Time at the same millisecond
        // compare as 0 yet are not equal, and a sorted set keeps just one of them.
        return Long.compare(timeMillis, other.timeMillis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(timeMillis);
        dest.writeInt(realTime ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Time && ((Time) other).timeMillis == timeMillis && ((Time) other).realTime == realTime;
    }

    @Override
    public int hashCode() {
        // A live time at 1000 hashes to 1000 * 31 + 1 = 31001.
        return Long.hashCode(timeMillis) * 31 + (realTime ? 1 : 0);
    }

    @Override
    public String toString() {
        return "Time{" + timeMillis + (realTime ? ", real-time}" : "}");
    }
}
