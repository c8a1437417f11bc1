/*
 * Immutable ridesharing event with server id, image, name, optional description, address, location
 * and start and end times. Identity depends only on the server id: equals compares serverId, and
 * hashCode returns its id. Parcelling goes through the shared static EventSerializer, which
 * decides the field order and format version. Through getServerId and getLocation, an event serves
 * as both a MetroEntityItem and a LocationProvider.
 */
package com.cytadex.ridesharing.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import serialization.ParcelReader;
import serialization.ParcelWriter;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.core.model.image.Image;
import com.cytadex.network.model.ServerId;

import util.Preconditions2;

import model.MetroEntityItem;

import geo.LocationProvider;

public class Event implements Parcelable, MetroEntityItem, LocationProvider {

    @NonNull
    public final ServerId serverId;

    @NonNull
    public final Image image;

    @NonNull
    public final String name;

    /**
     * The only field that may be null. The serializer writes it with writeNullableString and fills
     * it with null when reading version 0 data.
     */
    public final String description;

    @NonNull
    public final String address;

    @NonNull
    public final LatLonE6 location;

    public final long startTime;

    public final long endTime;

    public Event(@NonNull ServerId serverId, @NonNull Image image, @NonNull String name, String description, @NonNull String address, @NonNull LatLonE6 location, long startTime, long endTime) {
        this.serverId = serverId;
        // Only image, name and address are checked here. serverId and location are stored exactly
        // as given.
        Preconditions2.checkNotNull(image, "image");
        this.image = image;
        Preconditions2.checkNotNull(name, "name");
        this.name = name;
        this.description = description;
        Preconditions2.checkNotNull(address, "address");
        this.address = address;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @NonNull
    @Override
    public ServerId getServerId() {
        return serverId;
    }

    @NonNull
    @Override
    public LatLonE6 getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter.writeToParcel(dest, this, serializer);
    }

    @Override
    public boolean equals(Object obj) {
        // Also returns false for null, since instanceof is false on null.
        if (!(obj instanceof Event)) return false;
        Event other = (Event) obj;
        // Two events with the same server id are equal even when their names, times or images
        // differ.
        return serverId.equals(other.serverId);
    }

    @Override
    public int hashCode() {
        // Matches equals because both depend only on serverId. Example: an event whose serverId.id
        // is 42 hashes to 42.
        return serverId.id;
    }

    /**
     * Version 1 is the format this serializer is created with. EventSerializer still accepts
     * version 0 when reading.
     */
    public static final EventSerializer serializer = new EventSerializer(1, Event.class);

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {

        @Override
        public Event createFromParcel(Parcel parcel) {
            // The serializer's read method builds the Event. The cast only narrows that result to
            // Event.
            return (Event) ParcelReader.readFromParcel(parcel, serializer);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
