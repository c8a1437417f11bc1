package com.cytadex.transit;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

import model.MetroEntityItem;

/** A dock of the metro's shared bicycles. Only its server id is read so far: the metro entity index keys it by that. */
public final class BicycleStop implements MetroEntityItem {

    @NonNull
    public final ServerId serverId;

    public BicycleStop(@NonNull ServerId serverId) {
        this.serverId = serverId;
    }

    @NonNull
    @Override
    public ServerId getServerId() {
        return serverId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BicycleStop && ((BicycleStop) other).serverId.equals(serverId);
    }

    @Override
    public int hashCode() {
        return serverId.hashCode();
    }
}
