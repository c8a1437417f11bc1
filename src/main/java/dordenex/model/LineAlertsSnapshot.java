/*
 * Bundles one metro's alert data at a given time: the alert digests, the line ids, per-line and
 * per-group status digests, per-line alerts and the line items keyed by id. The constructor wraps
 * each collection in a read-only view, so holders of the snapshot cannot modify it through these
 * fields.
 */
package dordenex.model;

import androidx.annotation.NonNull;

import com.cytadex.home.lines.search.SearchLineItem;
import com.cytadex.network.model.ServerId;
import com.cytadex.dordenex.LineServiceAlertDigest;
import com.cytadex.util.ServerIdMap;

import util.Preconditions2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Gathers service alerts in one place
 */
public final class LineAlertsSnapshot {
    @NonNull
    public final ServerId metroId;
    public final long timestamp;
    @NonNull
    public final List<ServiceAlertInfo> alerts;
    @NonNull
    public final List<ServerId> lineIds;
    @NonNull
    public final Map<ServerId, List<LineServiceAlertDigest>> digestsByLine;
    @NonNull
    public final Map<ServerId, List<ServiceAlertInfo>> alertsByLine;
    @NonNull
    public final Map<ServerId, List<LineServiceAlertDigest>> digestsByGroup;
    @NonNull
    public final Map<ServerId, SearchLineItem> linesById;

    /**
     * Only metroId is checked explicitly; the other collections are wrapped as given, so a null
     * one fails at its unmodifiable call with NullPointerException.
     */
    public LineAlertsSnapshot(@NonNull ServerId metroId, long timestamp, @NonNull ArrayList<ServiceAlertInfo> alerts,
                       @NonNull List<ServerId> lineIds, @NonNull ServerIdMap<List<LineServiceAlertDigest>> digestsByLine,
                       @NonNull ServerIdMap<List<ServiceAlertInfo>> alertsByLine, @NonNull ServerIdMap<List<LineServiceAlertDigest>> digestsByGroup,
                       @NonNull Map<ServerId, SearchLineItem> linesById) {
        Preconditions2.checkNotNull(metroId, "metroId");
        this.metroId = metroId;
        this.timestamp = timestamp;
        // The views share storage with the collections passed in, so later changes the caller
        // makes to them still show through the snapshot.
        this.alerts = Collections.unmodifiableList(alerts);
        this.lineIds = Collections.unmodifiableList(lineIds);
        this.digestsByLine = Collections.unmodifiableMap(digestsByLine);
        this.alertsByLine = Collections.unmodifiableMap(alertsByLine);
        this.digestsByGroup = Collections.unmodifiableMap(digestsByGroup);
        this.linesById = Collections.unmodifiableMap(linesById);
    }
}
