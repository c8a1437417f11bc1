/*
 * Wraps an int entity id so it compares by value, goes into a parcel as one int, prints and parses
 * as decimal text, and can be kept in shared preferences. The id and value fields always hold the
 * same int. Equality, hashing, text and parcel all use id alone, so ServerIds built from the same
 * int by the constructor, of, fromValue, parse or the parcel creator are interchangeable.
 */
package com.cytadex.network.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * The server's integer id of an entity (metro, stop, line, agency, ...), equal by value.
 */
public final class ServerId implements Parcelable {

    @NonNull
    public static final Parcelable.Creator<ServerId> CREATOR = new Parcelable.Creator<ServerId>() {
        @Override
        public ServerId createFromParcel(Parcel source) {
            // Reads back the single int that writeToParcel writes, so an id sent through a parcel
            // comes back equal.
            return new ServerId(source.readInt());
        }

        @Override
        public ServerId[] newArray(int size) {
            return new ServerId[size];
        }
    };

    public final int id;
    public final int value;

    public ServerId(int id) {
        this.id = id;
        this.value = id;
    }

    @NonNull
    public static ServerId of(int id) {
        return new ServerId(id);
    }

    @NonNull
    public static ServerId fromValue(int id) {
        return new ServerId(id);
    }

    /**
     * Reads the decimal form that {@link #toString()} writes; throws NumberFormatException otherwise.
     */
    @NonNull
    public static ServerId parse(@NonNull String text) {
        return new ServerId(Integer.parseInt(text));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ServerId && ((ServerId) other).id == id;
    }

    @Override
    public int hashCode() {
        // The int itself is the hash, which agrees with equals comparing only id.
        return id;
    }

    @NonNull
    @Override
    public String toString() {
        // Example: ServerId.of(42) prints "42", which parse reads back as an equal id; a negative
        // id prints with a minus sign that parseInt also accepts.
        return Integer.toString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(id);
    }

    /** A server id kept in shared preferences as its int value; defaultValue while unset. */
    public static final class Preference {
        @NonNull
        public final String key;
        public final ServerId defaultValue;

        public Preference(@NonNull String key, ServerId defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public ServerId get(@NonNull SharedPreferences preferences) {
            // Checks contains first because getInt needs a fallback value: a stored 0 still reads
            // as id 0, and only a missing key gives defaultValue, which may be null.
            return preferences.contains(key) ? new ServerId(preferences.getInt(key, 0)) : defaultValue;
        }

        public void remove(@NonNull SharedPreferences.Editor editor) {
            // Only queues the removal; it takes effect when the caller applies or commits the
            // editor.
            editor.remove(key);
        }
    }
}
