package com.cytadex.transit;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

import model.MetroEntityItem;

/** How often a line's trips run in a period of the day. Only its server id is read so far: the metro entity index keys it by that. */
public final class TransitFrequency implements MetroEntityItem {

    @NonNull
    public final ServerId serverId;

    public TransitFrequency(@NonNull ServerId serverId) {
        this.serverId = serverId;
    }

    @NonNull
    @Override
    public ServerId getServerId() {
        return serverId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TransitFrequency && ((TransitFrequency) other).serverId.equals(serverId);
    }

    @Override
    public int hashCode() {
        return serverId.hashCode();
    }
}
