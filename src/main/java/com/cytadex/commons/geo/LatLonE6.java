/*
 * Stores a geographic point as two ints of microdegrees, so equality, hashing and persistence are
 * exact, and converts it to and from degrees, map LatLng values and Android Location values. The
 * double constructor rounds to the nearest microdegree, and every factory goes through it; the
 * getters divide back to degrees. Both the Parcel form and the serialization coder carry the point
 * as the same two ints, latitude first, so their read and write orders must stay matched.
 * Distances come from Android's Location.distanceBetween.
 */
package com.cytadex.commons.geo;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.Locale;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/**
 * A geographic point in microdegrees: latitudeE6 = round(latitude * 1e6), and the same for
 * longitude. Equal by value.
 */
public final class LatLonE6 implements Parcelable {

    @NonNull
    public static final Parcelable.Creator<LatLonE6> CREATOR = new Parcelable.Creator<LatLonE6>() {
        @Override
        public LatLonE6 createFromParcel(Parcel source) {
            // Reads latitude and then longitude, the order in which writeToParcel writes them.
            return new LatLonE6(source.readInt(), source.readInt());
        }

        @Override
        public LatLonE6[] newArray(int size) {
            return new LatLonE6[size];
        }
    };

    /** Persists a point as its two microdegree values, latitude first. */
    public static final ObjectSerializer<LatLonE6> CODER = new ObjectSerializer<LatLonE6>(LatLonE6.class) {
        @Override
        public boolean isVersionSupported(int version) {
            // Only version 0, two bare ints, is accepted.
            return version == 0;
        }

        @Override
        public LatLonE6 read(DataInput source, int version) throws IOException {
            // Reads in the order writeData writes: latitude first.
            return new LatLonE6(source.readInt(), source.readInt());
        }

        @Override
        public void writeData(LatLonE6 obj, DataOutput target) throws IOException {
            target.writeInt(obj.latitudeE6);
            target.writeInt(obj.longitudeE6);
        }
    };

    /**
     * READER and WRITER are the same CODER object, so both sides share one format.
     */
    public static final ObjectSerializer<LatLonE6> READER = CODER;

    public static final ObjectSerializer<LatLonE6> WRITER = CODER;

    public final int latitudeE6;
    public final int longitudeE6;

    public LatLonE6(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public LatLonE6(double latitude, double longitude) {
        // Rounds to the nearest microdegree, so 48.85 becomes 48850000; any valid coordinate fits
        // in an int, since 180° is 180,000,000.
        this((int) Math.round(latitude * 1e6), (int) Math.round(longitude * 1e6));
    }

    @NonNull
    public static LatLonE6 fromDegrees(double latitude, double longitude) {
        return new LatLonE6(latitude, longitude);
    }

    @NonNull
    public static LatLonE6 fromLatLon(double latitude, double longitude) {
        return new LatLonE6(latitude, longitude);
    }

    @NonNull
    public static LatLonE6 fromLatLon(@NonNull LatLng latLng) {
        return new LatLonE6(latLng.latitude, latLng.longitude);
    }

    @NonNull
    public static LatLonE6 from(@NonNull LatLng latLng) {
        return fromLatLon(latLng);
    }

    /** Null when there is no location (callers pass the last known one, which may be missing). */
    public static LatLonE6 fromLocation(Location location) {
        return location == null ? null : new LatLonE6(location.getLatitude(), location.getLongitude());
    }

    @NonNull
    public static LatLonE6 from(@NonNull Location location) {
        return fromLocation(location);
    }

    public double getLatitude() {
        // Divides back to degrees, so 48850000 gives 48.85.
        return latitudeE6 / 1e6;
    }

    public double getLongitude() {
        return longitudeE6 / 1e6;
    }

    public double getLatitudeRadians() {
        return Math.toRadians(getLatitude());
    }

    @NonNull
    public LatLng toLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    @NonNull
    public Location toLocation() {
        Location location = new Location("");
        location.setLatitude(getLatitude());
        location.setLongitude(getLongitude());
        return location;
    }

    /** Whether the point is on the globe: latitude within ±90°, longitude within ±180°. */
    public boolean isValid() {
        // The bounds are inclusive, so the poles and the ±180° meridian pass, while a latitude of
        // 90,000,001 fails.
        return Math.abs(latitudeE6) <= 90_000_000 && Math.abs(longitudeE6) <= 180_000_000;
    }

    /** The great-circle distance in meters. */
    public float distanceTo(@NonNull LatLonE6 other) {
        float[] results = new float[1];
        // distanceBetween writes the distance into results[0], so the array needs at least one
        // slot.
        Location.distanceBetween(getLatitude(), getLongitude(), other.getLatitude(), other.getLongitude(), results);
        return results[0];
    }

    /** {@link #distanceTo} as a double. */
    public double distanceToAsDouble(@NonNull LatLonE6 other) {
        // Widens the float distance; no precision is gained.
        return distanceTo(other);
    }

    public static float distance(@NonNull LatLonE6 a, @NonNull LatLonE6 b) {
        return a.distanceTo(b);
    }

    @NonNull
    public static String format(@Nullable LatLonE6 point) {
        // Locale.US keeps a dot as the decimal separator on any device, and six decimals print the
        // stored microdegrees exactly, as in 48.850000,2.350000.
        return point == null ? "null" : String.format(Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude());
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LatLonE6)) {
            return false;
        }
        LatLonE6 point = (LatLonE6) other;
        // Compares the int values, so two points that round to the same microdegree are equal.
        return point.latitudeE6 == latitudeE6 && point.longitudeE6 == longitudeE6;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal points hash alike.
        return 31 * latitudeE6 + longitudeE6;
    }

    @NonNull
    @Override
    public String toString() {
        return "LatLonE6{" + format(this) + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Latitude first, to match createFromParcel.
        dest.writeInt(latitudeE6);
        dest.writeInt(longitudeE6);
    }
}
