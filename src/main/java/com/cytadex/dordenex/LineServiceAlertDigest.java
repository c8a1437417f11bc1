/*
 * Holds an affected line together with its service status and the ids of the alerts behind it, in
 * final fields.
 */
package com.cytadex.dordenex;

import androidx.annotation.NonNull;

import java.util.List;

/** A line's service status with the ids of the alerts behind it. */
public final class LineServiceAlertDigest {
    @NonNull
    public final ServiceAlertAffectedLine line;
    @NonNull
    public final ServiceStatus serviceStatus;
    @NonNull
    public final List<String> alertIds;

    /**
     * alertIds is stored without copying, so later changes to the caller's list show through.
     */
    public LineServiceAlertDigest(@NonNull ServiceAlertAffectedLine line, @NonNull ServiceStatus serviceStatus,
                                  @NonNull List<String> alertIds) {
        this.line = line;
        this.serviceStatus = serviceStatus;
        this.alertIds = alertIds;
    }
}
