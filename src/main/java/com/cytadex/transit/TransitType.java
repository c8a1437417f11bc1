package com.cytadex.transit;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

/**
 * A metro's kind of transit (its buses, its trains ...): the vehicle that serves its lines and the
 * way those lines show their departures. A parcel carries the id, name and both kinds.
 */
public final class TransitType implements Parcelable {

    /** How a line of this type shows its departures. */
    public enum ViewType { DEFAULT, TRIPS, PLATFORMS }

    /** The kind of vehicle, with the server's route type number. */
    public enum VehicleType {
        TRAM(0), SUBWAY(1), TRAIN(2), BUS(3), FERRY(4), CABLE(5), GONDOLA(6), FUNICULAR(7);

        public final int value;

        VehicleType(int value) {
            this.value = value;
        }
    }

    @NonNull
    public static final Parcelable.Creator<TransitType> CREATOR = new Parcelable.Creator<TransitType>() {
        @Override
        public TransitType createFromParcel(Parcel source) {
            return new TransitType(ServerId.CREATOR.createFromParcel(source), source.readString(),
                    VehicleType.values()[source.readInt()], ViewType.values()[source.readInt()]);
        }

        @Override
        public TransitType[] newArray(int size) {
            return new TransitType[size];
        }
    };

    @NonNull
    public final ServerId serverId;

    @NonNull
    public final String name;

    @NonNull
    public final VehicleType routeType;

    @NonNull
    public final ViewType viewType;

    public TransitType(@NonNull ServerId serverId, @NonNull String name, @NonNull VehicleType routeType, @NonNull ViewType viewType) {
        this.serverId = serverId;
        this.name = name;
        this.routeType = routeType;
        this.viewType = viewType;
    }

    @NonNull
    public ServerId getServerId() {
        return serverId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        serverId.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeInt(routeType.ordinal());
        dest.writeInt(viewType.ordinal());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TransitType && ((TransitType) other).serverId.equals(serverId);
    }

    @Override
    public int hashCode() {
        return serverId.hashCode();
    }

    @Override
    public String toString() {
        return "TransitType{" + serverId + ", " + name + ", " + routeType + "}";
    }
}
