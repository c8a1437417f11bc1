package com.cytadex.database;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitAgency;
import com.cytadex.transit.TransitStop;

import java.util.ArrayList;
import java.util.List;

/**
 * A reference from one metro entity to another by its server id. It starts unresolved, holding the
 * id alone, and holds the entity once the metro index resolves it.
 */
public final class DbEntityRef<T> {

    @NonNull
    private final ServerId serverId;

    private T entity;

    public DbEntityRef(@NonNull ServerId serverId, T entity) {
        this.serverId = serverId;
        this.entity = entity;
    }

    @NonNull
    public static DbEntityRef<TransitStop> newTransitStopRef(@NonNull ServerId serverId) {
        return new DbEntityRef<>(serverId, null);
    }

    @NonNull
    public static DbEntityRef<TransitStop> newTransitStopRef(@NonNull TransitStop stop) {
        return new DbEntityRef<>(stop.serverId, stop);
    }

    @NonNull
    public static DbEntityRef<TransitAgency> newAgencyRef(@NonNull ServerId serverId) {
        return new DbEntityRef<>(serverId, null);
    }

    @NonNull
    public static DbEntityRef<TransitAgency> newAgencyRef(@NonNull TransitAgency agency) {
        return new DbEntityRef<>(agency.serverId, agency);
    }

    /** The entities of the given refs, in their order; an unresolved ref gives null. */
    @NonNull
    public static <T> List<T> getEntities(@NonNull List<DbEntityRef<T>> refs) {
        List<T> entities = new ArrayList<>(refs.size());
        for (DbEntityRef<T> ref : refs) {
            entities.add(ref.get());
        }
        return entities;
    }

    @NonNull
    public ServerId getServerId() {
        return serverId;
    }

    public T get() {
        return entity;
    }

    public boolean isResolved() {
        return entity != null;
    }

    public void resolveTo(@NonNull T entity) {
        this.entity = entity;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DbEntityRef && ((DbEntityRef<?>) other).serverId.equals(serverId);
    }

    @Override
    public int hashCode() {
        return serverId.hashCode();
    }

    @Override
    public String toString() {
        return "DbEntityRef{" + serverId + "}";
    }
}
