package com.cytadex.transit;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

import model.MetroEntityItem;

/**
 * A line of the metro, keyed by its server id: two lines are equal when their ids are. A parcel
 * carries the id. A line belongs to the group that lists it, which sets itself here; a line read
 * from a parcel has none.
 */
public final class TransitLine implements Parcelable, MetroEntityItem {

    @NonNull
    public static final Parcelable.Creator<TransitLine> CREATOR = new Parcelable.Creator<TransitLine>() {
        @Override
        public TransitLine createFromParcel(Parcel source) {
            return new TransitLine(ServerId.CREATOR.createFromParcel(source));
        }

        @Override
        public TransitLine[] newArray(int size) {
            return new TransitLine[size];
        }
    };

    @NonNull
    public final ServerId serverId;

    public TransitLineGroup lineGroup;

    /** The group's line number and where the line runs from and to, as the metro names them. */
    public String number, origin, destination;

    public TransitLine(@NonNull ServerId serverId) {
        this.serverId = serverId;
    }

    public TransitLineGroup getLineGroup() {
        return lineGroup;
    }

    @NonNull
    @Override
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
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TransitLine && ((TransitLine) other).serverId.equals(serverId);
    }

    @Override
    public int hashCode() {
        return serverId.hashCode();
    }

    @Override
    public String toString() {
        return "TransitLine{" + serverId + "}";
    }
}
