/*
 * Holds one service alert as immutable public fields that the constructor copies straight from its
 * arguments. No argument is checked, since the androidx NonNull marks are not enforced at run
 * time.
 */
package com.cytadex.dordenex;

import androidx.annotation.NonNull;

import com.cytadex.database.DbEntityRef;
import com.cytadex.transit.TransitAgency;
import com.cytadex.util.Text;

import java.util.Date;
import java.util.List;

/** A service alert in full: its status, agency, affected lines, active span and texts. */
public final class ServiceAlert {
    @NonNull
    public final String alertId;
    @NonNull
    public final ServiceStatus serviceStatus;
    public final DbEntityRef<TransitAgency> agencyRef;
    @NonNull
    public final List<ServiceAlertAffectedLine> affectedLines;
    public final Date publicationDate;
    public final Date activeFrom;
    public final Date activeTo;
    public final String title;
    public final Text desc;
    public final String infoUrl;
    public final String previewText;
    public final String shareUrl;

    public ServiceAlert(@NonNull String alertId, @NonNull ServiceStatus serviceStatus, DbEntityRef<TransitAgency> agencyRef,
                        @NonNull List<ServiceAlertAffectedLine> affectedLines, Date publicationDate, Date activeFrom,
                        Date activeTo, String title, Text desc, String infoUrl, String previewText, String shareUrl) {
        this.alertId = alertId;
        this.serviceStatus = serviceStatus;
        this.agencyRef = agencyRef;
        // The caller's list is kept as the same reference, so later changes the caller makes to it
        // show through this field.
        this.affectedLines = affectedLines;
        // The three dates may be null, and no order between activeFrom and activeTo is checked.
        this.publicationDate = publicationDate;
        this.activeFrom = activeFrom;
        this.activeTo = activeTo;
        this.title = title;
        this.desc = desc;
        this.infoUrl = infoUrl;
        this.previewText = previewText;
        this.shareUrl = shareUrl;
    }
}
