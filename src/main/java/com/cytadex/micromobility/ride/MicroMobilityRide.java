/*
 * Holds a ride record and, through CODER, writes it to and reads it from the serialization streams
 * under version 0. writeData and read walk the fields in the same fixed order. isVersionSupported
 * accepts only 0, so a change to the layout on either side would make records stored in the old
 * layout read wrongly. The ride details are delegated to MicroMobilityRideInfo's CODER, and only
 * the status of the status info is written.
 */
package com.cytadex.micromobility.ride;

import androidx.annotation.NonNull;

import com.cytadex.core.model.image.Image;
import com.cytadex.core.model.image.ImageSerializer;
import com.cytadex.core.model.image.PersistentImage;
import com.cytadex.network.model.ServerId;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/**
 * A micro-mobility ride of the user's wallet or history, as the server's wallet reply gives it: the
 * service and item it is for, its id, the vehicle type, its status and its details.
 */
public final class MicroMobilityRide {

    /** The states of a ride, from reservation to its end. */
    public enum Status {
        /**
         * Statuses are stored by ordinal, so the order of these constants is part of the stored
         * format. Reordering them or inserting one would map stored rides to other states.
         */
        RESERVED, PENDING, ACTIVE, PAUSED, ENDED, CANCELLED, COMPLETED, EXPIRED
    }

    public final String serviceId;
    public final String itemId;
    @NonNull
    public final ServerId rideId;
    public final ServerId microMobilityTypeId;
    public final String microMobilityTypeName;
    public final Image image;
    public final long creationTime;
    @NonNull
    public final MicroMobilityRideStatusInfo statusInfo;
    public final MicroMobilityRideInfo info;

    public MicroMobilityRide(String serviceId, String itemId, @NonNull ServerId rideId, ServerId microMobilityTypeId,
                             String microMobilityTypeName, Image image, long creationTime,
                             @NonNull MicroMobilityRideStatusInfo statusInfo, MicroMobilityRideInfo info) {
        this.serviceId = serviceId;
        this.itemId = itemId;
        this.rideId = rideId;
        this.microMobilityTypeId = microMobilityTypeId;
        this.microMobilityTypeName = microMobilityTypeName;
        this.image = image;
        this.creationTime = creationTime;
        this.statusInfo = statusInfo;
        this.info = info;
    }

    /** Stores the ride; images other than persistent ones are not kept. */
    public static final ObjectSerializer<MicroMobilityRide> CODER = new ObjectSerializer<MicroMobilityRide>(MicroMobilityRide.class) {
        @Override
        public boolean isVersionSupported(int version) {
            // Only version 0 is read; every other version is refused.
            return version == 0;
        }

        @Override
        public MicroMobilityRide read(DataInput source, int version) throws IOException {
            String serviceId = source.readNullableString();
            String itemId = source.readNullableString();
            // The ride id is stored as a bare int with no null flag, matching the non-null field.
            ServerId rideId = new ServerId(source.readInt());
            // A boolean flag comes first, as writeData writes it; false means no type id and no
            // int follows.
            ServerId typeId = source.readBoolean() ? new ServerId(source.readInt()) : null;
            String typeName = source.readNullableString();
            Image image = source.readNullableObject(ImageSerializer.INSTANCE);
            long creationTime = source.readLong();
            // The stored int indexes Status.values(); for example, 2 gives ACTIVE. The status info
            // is rebuilt from that status alone.
            MicroMobilityRideStatusInfo statusInfo = new MicroMobilityRideStatusInfo(Status.values()[source.readInt()]);
            MicroMobilityRideInfo info = source.readNullableObject(MicroMobilityRideInfo.CODER);
            return new MicroMobilityRide(serviceId, itemId, rideId, typeId, typeName, image, creationTime, statusInfo, info);
        }

        @Override
        public void writeData(MicroMobilityRide ride, DataOutput target) throws IOException {
            target.writeNullableString(ride.serviceId);
            target.writeNullableString(ride.itemId);
            target.writeInt(ride.rideId.id);
            target.writeBoolean(ride.microMobilityTypeId != null);
            if (ride.microMobilityTypeId != null) {
                target.writeInt(ride.microMobilityTypeId.id);
            }
            target.writeNullableString(ride.microMobilityTypeName);
            target.writeNullableObject(ride.image instanceof PersistentImage ? (PersistentImage) ride.image : null, ImageSerializer.INSTANCE);
            target.writeLong(ride.creationTime);
            // The ordinal written here is the index that read looks up in Status.values().
            target.writeInt(ride.statusInfo.status.ordinal());
            // Null details are written as absent and read back as null.
            target.writeNullableObject(ride.info, MicroMobilityRideInfo.CODER);
        }
    };
}
