/*
 * Holds one agency's id, name, transit type reference and image; its identity is the server id
 * alone.
 */
package com.cytadex.transit;

import androidx.annotation.NonNull;

import com.cytadex.core.model.image.Image;
import com.cytadex.database.DbEntityRef;
import com.cytadex.network.model.ServerId;

/**
 * An agency of the metro, keyed by its server id, with its name, its transit type and its image.
 */
public final class TransitAgency {

    @NonNull
    public final ServerId serverId;
    @NonNull
    public final String name;
    @NonNull
    public final DbEntityRef<TransitType> transitTypeRef;
    /**
     * Not marked non-null, so an agency may come without an image.
     */
    public final Image image;

    public TransitAgency(@NonNull ServerId serverId, @NonNull String name,
                         @NonNull DbEntityRef<TransitType> transitTypeRef, Image image) {
        this.serverId = serverId;
        this.name = name;
        this.transitTypeRef = transitTypeRef;
        this.image = image;
    }

    @NonNull
    public ServerId getServerId() {
        return serverId;
    }

    /**
     * Compares server ids only: two agencies with one id but different names, types or images are
     * equal.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof TransitAgency && ((TransitAgency) other).serverId.equals(serverId);
    }

    /**
     * Hashes the id alone, to agree with equals.
     */
    @Override
    public int hashCode() {
        return serverId.hashCode();
    }
}
