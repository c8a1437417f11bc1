/*
 * Keeps the short form of one service alert: its id, status, title and its publication and active
 * dates, as the mapper builds it from an alert digest.
 */
package dordenex.model;

import androidx.annotation.NonNull;

import com.cytadex.dordenex.ServiceStatus;

import util.Preconditions2;

import java.util.Date;

/**
 * Abbreviated information about a service alert
 */
public final class ServiceAlertInfo {
    @NonNull
    public final String alertId;
    @NonNull
    public final ServiceStatus status;
    public final String title;
    public final Date publicationDate;
    public final Date activeFrom;
    public final Date activeTo;

    /**
     * Only alertId is checked; status, title and any date may be null here, and the Date objects
     * are kept by reference, not copied.
     */
    public ServiceAlertInfo(@NonNull String alertId,
                     @NonNull ServiceStatus status,
                     String title,
                     Date publicationDate,
                     Date activeFrom,
                     Date activeTo) {
        Preconditions2.checkNotNull(alertId, "alertId");
        this.alertId = alertId;
        this.status = status;
        this.title = title;
        this.publicationDate = publicationDate;
        this.activeFrom = activeFrom;
        this.activeTo = activeTo;
    }

}
