/*
 * Holds the displayed details of a ride and, through CODER, stores part of them under version 0
 * for MicroMobilityRide's serializer. Images and locations go in as nullable objects with their
 * own serializers, the times and rating as raw numbers, and the title and subtitle as nullable
 * strings. read must follow that same order exactly. A record read back always has null vehicle
 * condition, metrics and actions, so code that handles stored rides must allow for those being
 * null.
 */
package com.cytadex.micromobility.ride;

import com.cytadex.core.model.image.Image;
import com.cytadex.core.model.image.ImageSerializer;
import com.cytadex.core.model.image.PersistentImage;
import com.cytadex.transit.LocationDescriptor;

import java.io.IOException;
import java.util.List;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/**
 * The details of a micro-mobility ride. Times are epoch milliseconds, -1 where the server gave none;
 * a rating of -1 means no rating.
 */
public final class MicroMobilityRideInfo {

    public final Image largeImage;
    public final Image mapImage;
    public final LocationDescriptor pickupLocation;
    public final LocationDescriptor dropOffLocation;
    public final long startTime;
    public final long endTime;
    public final long reservationStartTime;
    public final long reservationExpirationTime;
    public final String title;
    public final String subtitle;
    public final int rating;
    public final MicroMobilityVehicleCondition vehicleCondition;
    /**
     * Both are raw List types, so this class fixes no element type for them; neither list is
     * written to stored data.
     */
    public final List metrics;
    public final List actions;

    public MicroMobilityRideInfo(Image largeImage, Image mapImage, LocationDescriptor pickupLocation,
                                 LocationDescriptor dropOffLocation, long startTime, long endTime,
                                 long reservationStartTime, long reservationExpirationTime, String title,
                                 String subtitle, int rating, MicroMobilityVehicleCondition vehicleCondition,
                                 List metrics, List actions) {
        this.largeImage = largeImage;
        this.mapImage = mapImage;
        this.pickupLocation = pickupLocation;
        this.dropOffLocation = dropOffLocation;
        this.startTime = startTime;
        this.endTime = endTime;
        this.reservationStartTime = reservationStartTime;
        this.reservationExpirationTime = reservationExpirationTime;
        this.title = title;
        this.subtitle = subtitle;
        this.rating = rating;
        this.vehicleCondition = vehicleCondition;
        this.metrics = metrics;
        this.actions = actions;
    }

    /**
     * Returns the image only when it is a PersistentImage and null otherwise, so a non-persistent
     * image is stored as absent and comes back as null.
     */
    private static PersistentImage persistent(Image image) {
        return image instanceof PersistentImage ? (PersistentImage) image : null;
    }

    /** Stores the details but the vehicle condition, metrics and actions, which the wallet lists don't show. */
    public static final ObjectSerializer<MicroMobilityRideInfo> CODER = new ObjectSerializer<MicroMobilityRideInfo>(MicroMobilityRideInfo.class) {
        @Override
        public boolean isVersionSupported(int version) {
            // Only layout version 0 can be read.
            return version == 0;
        }

        @Override
        public MicroMobilityRideInfo read(DataInput source, int version) throws IOException {
            // Reads in exactly the order writeData writes: two images, two locations, four times,
            // two strings, then the rating.
            Image largeImage = source.readNullableObject(ImageSerializer.INSTANCE);
            Image mapImage = source.readNullableObject(ImageSerializer.INSTANCE);
            LocationDescriptor pickup = source.readNullableObject(LocationDescriptor.CODER);
            LocationDescriptor dropOff = source.readNullableObject(LocationDescriptor.CODER);
            // Times come back exactly as stored, so a -1 for a missing time survives the round
            // trip.
            long startTime = source.readLong();
            long endTime = source.readLong();
            long reservationStartTime = source.readLong();
            long reservationExpirationTime = source.readLong();
            String title = source.readNullableString();
            String subtitle = source.readNullableString();
            int rating = source.readInt();
            // The three fields that are not stored come back as null, not as empty lists or a
            // default condition.
            return new MicroMobilityRideInfo(largeImage, mapImage, pickup, dropOff, startTime, endTime, reservationStartTime,
                    reservationExpirationTime, title, subtitle, rating, null, null, null);
        }

        @Override
        public void writeData(MicroMobilityRideInfo info, DataOutput target) throws IOException {
            // Both images pass through persistent, so a non-persistent large or map image is
            // written as null.
            target.writeNullableObject(persistent(info.largeImage), ImageSerializer.INSTANCE);
            target.writeNullableObject(persistent(info.mapImage), ImageSerializer.INSTANCE);
            target.writeNullableObject(info.pickupLocation, LocationDescriptor.CODER);
            target.writeNullableObject(info.dropOffLocation, LocationDescriptor.CODER);
            // The four times are written as longs in the order start, end, reservation start,
            // reservation expiration. Swapping any two here or in read would swap those times on
            // reload.
            target.writeLong(info.startTime);
            target.writeLong(info.endTime);
            target.writeLong(info.reservationStartTime);
            target.writeLong(info.reservationExpirationTime);
            target.writeNullableString(info.title);
            target.writeNullableString(info.subtitle);
            // The rating is written last and is kept as is, including -1 for no rating.
            target.writeInt(info.rating);
        }
    };
}
