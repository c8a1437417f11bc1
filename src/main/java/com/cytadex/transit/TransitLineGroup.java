package com.cytadex.transit;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

import java.util.List;

import model.MetroEntityItem;

/**
 * The lines that the metro shows as one (both directions of a route, its variants), keyed by the
 * group's server id. Its type tells how the group lists its lines.
 */
public final class TransitLineGroup implements MetroEntityItem {

    @NonNull
    public final ServerId serverId;

    public final int type;

    @NonNull
    public final List<TransitLine> lines;

    public TransitLineGroup(@NonNull ServerId serverId, int type, @NonNull List<TransitLine> lines) {
        this.serverId = serverId;
        this.type = type;
        this.lines = lines;
    }

    @NonNull
    @Override
    public ServerId getServerId() {
        return serverId;
    }

    /** The group's line with the given id, or null when the group has none. */
    public TransitLine getLine(@NonNull ServerId lineId) {
        for (TransitLine line : lines) {
            if (line.serverId.equals(lineId)) {
                return line;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TransitLineGroup && ((TransitLineGroup) other).serverId.equals(serverId);
    }

    @Override
    public int hashCode() {
        return serverId.hashCode();
    }

    @Override
    public String toString() {
        return "TransitLineGroup{" + serverId + ", " + lines + "}";
    }
}
