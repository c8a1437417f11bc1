/*
 * Signals that the server's revision for a metro did not match the caller's. It carries the metro
 * id and the server's latest revision, and the constructor validates both.
 */
package com.cytadex.request;

import androidx.annotation.NonNull;

import com.cytadex.commons.request.ServerException;
import com.cytadex.network.model.ServerId;

import util.Preconditions2;

public class MetroRevisionMismatchException extends ServerException {

    @NonNull
    private final ServerId metroId;

    private final long latestRevision;

    public MetroRevisionMismatchException(@NonNull ServerId metroId, long latestRevision) {
        Preconditions2.checkNotNull(metroId, "metroId");
        this.metroId = metroId;
        // Zero passes this check; any negative revision makes the constructor throw.
        Preconditions2.checkNonNegative(latestRevision, "latestRevision");
        this.latestRevision = latestRevision;
    }

    /**
     * @return metro id of metro with revision mismatch.
     */
    @NonNull
    public final ServerId getMetroId() {
        return metroId;
    }

    /**
     * @return The latest revision provided by the server.
     */
    public final long getLatestRevision() {
        return latestRevision;
    }

}
