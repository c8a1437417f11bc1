package com.cytadex.transit;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.core.model.image.Image;
import com.cytadex.database.DbEntityRef;
import com.cytadex.network.model.ServerId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.MetroEntityItem;

/**
 * A stop of the metro, keyed by its server id: two stops are equal when their ids are. Its lines
 * are refs that the metro index resolves. A parcel carries the id, name, location and the line ids;
 * the line refs read back from one are unresolved, and it carries neither the lines that call at
 * the stop only at times (its secondary lines) nor its platforms.
 */
public final class TransitStop implements Parcelable, MetroEntityItem {

    @NonNull
    public static final Parcelable.Creator<TransitStop> CREATOR = new Parcelable.Creator<TransitStop>() {
        @Override
        public TransitStop createFromParcel(Parcel source) {
            ServerId serverId = ServerId.CREATOR.createFromParcel(source);
            String name = source.readString();
            LatLonE6 location = LatLonE6.CREATOR.createFromParcel(source);
            int count = source.readInt();
            List<DbEntityRef<TransitLine>> lineRefs = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                lineRefs.add(new DbEntityRef<>(ServerId.CREATOR.createFromParcel(source), null));
            }
            return new TransitStop(serverId, name, location, lineRefs);
        }

        @Override
        public TransitStop[] newArray(int size) {
            return new TransitStop[size];
        }
    };

    @NonNull
    public final ServerId serverId;

    @NonNull
    public final String name;

    @NonNull
    public final LatLonE6 location;

    @NonNull
    public final List<DbEntityRef<TransitLine>> lineRefs;

    /** Lines that call at the stop only at some times. */
    @NonNull
    public final List<DbEntityRef<TransitLine>> secondaryLineRefs;

    @NonNull
    public final List<TransitStopPlatform> platforms;

    /** The stop's icon, as the metro's data gives it; null without one. */
    @Nullable
    public Image image;

    public TransitStop(@NonNull ServerId serverId, @NonNull String name, @NonNull LatLonE6 location,
                       @NonNull List<DbEntityRef<TransitLine>> lineRefs) {
        this(serverId, name, location, lineRefs, Collections.emptyList(), Collections.emptyList());
    }

    public TransitStop(@NonNull ServerId serverId, @NonNull String name, @NonNull LatLonE6 location,
                       @NonNull List<DbEntityRef<TransitLine>> lineRefs, @NonNull List<DbEntityRef<TransitLine>> secondaryLineRefs,
                       @NonNull List<TransitStopPlatform> platforms) {
        this.serverId = serverId;
        this.name = name;
        this.location = location;
        this.lineRefs = lineRefs;
        this.secondaryLineRefs = secondaryLineRefs;
        this.platforms = platforms;
    }

    @NonNull
    @Override
    public ServerId getServerId() {
        return serverId;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public LatLonE6 getLocation() {
        return location;
    }

    /** The stop's icon, its image. */
    public Image getIcon() {
        return image;
    }

    /** The platform that the line calls at, or null when no platform lists it. */
    public TransitStopPlatform getPlatform(@NonNull ServerId lineId) {
        for (TransitStopPlatform platform : platforms) {
            for (DbEntityRef<TransitLine> ref : platform.lineRefs) {
                if (ref.getServerId().equals(lineId)) {
                    return platform;
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        serverId.writeToParcel(dest, flags);
        dest.writeString(name);
        location.writeToParcel(dest, flags);
        dest.writeInt(lineRefs.size());
        for (DbEntityRef<TransitLine> ref : lineRefs) {
            ref.getServerId().writeToParcel(dest, flags);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TransitStop && ((TransitStop) other).serverId.equals(serverId);
    }

    @Override
    public int hashCode() {
        return serverId.hashCode();
    }

    @Override
    public String toString() {
        return "TransitStop{" + serverId + ", " + name + "}";
    }
}
