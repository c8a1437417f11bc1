/*
 * Holds one service alert's id and status, along with a timeline value that the Lazy computes only
 * when it is first read; the constructor checks the id and status for null.
 */
package dordenex.model;

import androidx.annotation.NonNull;

import com.cytadex.dordenex.ServiceStatus;

import util.Preconditions2;

import kotlin.Lazy;

/**
 * A single service alert's status together with its timeline.
 */
public final class AlertStatusEntry {
    @NonNull
    public final String alertId;
    @NonNull
    public final ServiceStatus serviceStatus;
    @NonNull
    public final Lazy<Long> timeline;

    public AlertStatusEntry(@NonNull String alertId, @NonNull ServiceStatus serviceStatus, @NonNull Lazy<Long> timeline) {
        Preconditions2.checkNotNull(alertId, "alertId");
        this.alertId = alertId;
        Preconditions2.checkNotNull(serviceStatus, "serviceStatus");
        this.serviceStatus = serviceStatus;
        this.timeline = timeline;
    }
}
