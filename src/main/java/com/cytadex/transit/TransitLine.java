package com.cytadex.transit;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

/**
 * A line of the metro, keyed by its server id: two lines are equal when their ids are.
 */
public final class TransitLine {

    @NonNull
    public final ServerId serverId;

    public TransitLine(@NonNull ServerId serverId) {
        this.serverId = serverId;
    }

    @NonNull
    public ServerId getServerId() {
        return serverId;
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
