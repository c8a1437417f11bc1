/*
 * Converts protocol service-alert messages into the app's alert model: full alert details into a
 * ServiceAlert, alert digests into ServiceAlertInfo, and per-line digests into
 * LineServiceAlertDigest lists. Each conversion sends its status through toServiceStatus, so a
 * category outside the five known ones makes every caller throw. Optional protocol fields become
 * null when unset, and protocol times become Date objects.
 */
package dordenex.model;

import androidx.annotation.NonNull;

import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.database.DbEntityRef;
import com.cytadex.image.ImageConverter;
import com.cytadex.core.model.image.Image;
import com.cytadex.network.model.ServerId;
import com.cytadex.dordenex.LineServiceAlertDigest;
import com.cytadex.dordenex.ServiceAlert;
import com.cytadex.dordenex.ServiceAlertAffectedLine;
import com.cytadex.dordenex.ServiceStatus;
import com.cytadex.dordenex.ServiceStatusCategory;
import com.cytadex.transit.TransitAgency;
import com.cytadex.util.Text;
import com.cytadex.util.TextFormat;
import com.tranzmate.cytadex.protocol.common.MVText;
import com.tranzmate.cytadex.protocol.common.MVTextFormat;
import com.tranzmate.cytadex.protocol.dordeNex.MVAffectedLine;
import com.tranzmate.cytadex.protocol.dordeNex.MVLineAlertDigest;
import com.tranzmate.cytadex.protocol.dordeNex.MVServiceAlertDetails;
import com.tranzmate.cytadex.protocol.dordeNex.MVServiceAlertDigest;
import com.tranzmate.cytadex.protocol.dordeNex.MVServiceStatus;
import com.tranzmate.cytadex.protocol.dordeNex.MVServiceStatusCategory;

import com.cytadex.commons.utils.StringUtils2;

import app.adapters4.TypedDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import collections.CollectionUtils;
import collections.Converter;
import collections.ListUtils;

public final class ServiceAlertMapper {

    @NonNull
    public static ServiceAlert toServiceAlert(@NonNull MVServiceAlertDetails alertDetails) {
        String alertId = alertDetails.alertId;
        // The agency reference is built only when the agency id is set; otherwise the alert
        // carries a null agency.
        DbEntityRef<TransitAgency> agencyEntityRef = alertDetails.isSetAgencyId() ? DbEntityRef.newAgencyRef(new ServerId(alertDetails.agencyId)) : null;
        ServiceStatus serviceStatus = toServiceStatus(alertDetails.serviceStatus);
        ArrayList<ServiceAlertAffectedLine> affectedLineList = ListUtils.convert(alertDetails.affectedLines, null, (Converter) new TypedDispatcher(11));
        // Each isSet check separates an absent time from a real one, so only set fields become a
        // Date, which reads the value as milliseconds since the epoch.
        Date publicationDate = alertDetails.isSetPublicationDate() ? new Date(alertDetails.publicationDate) : null;
        Date activeFrom = alertDetails.isSetActiveFrom() ? new Date(alertDetails.activeFrom) : null;
        Date activeTo = alertDetails.isSetActiveTo() ? new Date(alertDetails.activeTo) : null;
        String title = alertDetails.title;
        MVText protocolDesc = alertDetails.desc;
        Text desc;
        if (protocolDesc == null) {
            desc = null;
        } else {
            MVTextFormat protocolFormat = protocolDesc.format;
            TextFormat format;
            // Switching on a null format would throw NullPointerException, so a description must
            // always carry a format.
            switch (protocolFormat) {
                case PLAIN:
                    format = TextFormat.PLAIN;
                    break;
                case HTML:
                    format = TextFormat.HTML;
                    break;
                // Only PLAIN and HTML are mapped; any other format value is treated as a bug and
                // aborts the whole conversion.
                default:
                    throw new ApplicationBugException("Unknown text format: " + protocolFormat);
            }
            desc = new Text(protocolDesc.data, format, protocolDesc.baseUrl);
        }
        String infoUrl = alertDetails.infoUrl;
        // An empty preview text becomes null, so later code sees only null or a non-empty string.
        String alertPreviewText = StringUtils2.isEmpty(alertDetails.alertPreviewText) ? null : alertDetails.alertPreviewText;
        // The share url is kept only when the protocol marks it as set.
        String shareUrl = alertDetails.isSetShareUrl() ? alertDetails.shareUrl : null;

        return new ServiceAlert(alertId, serviceStatus, agencyEntityRef, affectedLineList, publicationDate, activeFrom, activeTo, title, desc, infoUrl, alertPreviewText, shareUrl);
    }

    /** A digest of one alert: its status, title and active span; an unset time gives a null date. */
    @NonNull
    public static ServiceAlertInfo toServiceAlertInfo(@NonNull MVServiceAlertDigest digest) {
        Date publicationDate = digest.isSetPublicationDate() ? new Date(digest.publicationDate) : null;
        Date activeFrom = digest.isSetActiveFrom() ? new Date(digest.activeFrom) : null;
        Date activeTo = digest.isSetActiveTo() ? new Date(digest.activeTo) : null;
        return new ServiceAlertInfo(digest.alertId, toServiceStatus(digest.serviceStatus), digest.title, publicationDate, activeFrom, activeTo);
    }

    @NonNull
    public static ServiceStatus toServiceStatus(@NonNull MVServiceStatus serviceStatus) {
        MVServiceStatusCategory protocolCategory = serviceStatus.category;
        ServiceStatusCategory category;
        // A missing category and the explicit None both map to UNKNOWN. For example, a status with
        // category Critical and some desc text maps to CRITICAL with the same text.
        if (protocolCategory == null) category = ServiceStatusCategory.UNKNOWN;
        else {
            switch (protocolCategory) {
                case None:
                    category = ServiceStatusCategory.UNKNOWN;
                    break;
                case Regular:
                    category = ServiceStatusCategory.REGULAR;
                    break;
                case Modified:
                    category = ServiceStatusCategory.MODIFIED;
                    break;
                case Info:
                    category = ServiceStatusCategory.INFO;
                    break;
                case Critical:
                    category = ServiceStatusCategory.CRITICAL;
                    break;
                // A category added to the protocol but not listed here throws instead of mapping
                // silently.
                default:
                    throw new ApplicationBugException("Unknown service status category: " + protocolCategory);
            }
        }
        String desc = serviceStatus.desc;

        return new ServiceStatus(category, desc);
    }

    @NonNull
    public static List<LineServiceAlertDigest> toLineAlertDigests(List<MVLineAlertDigest> lineAlertDigests) {
        // A null input yields the shared immutable empty list, whereas a non-null input yields a
        // new ArrayList.
        if (lineAlertDigests == null) return Collections.emptyList();
        // Sized to the input count, which bounds the result because entries can only be dropped.
        ArrayList<LineServiceAlertDigest> result = new ArrayList<>(lineAlertDigests.size());
        for (MVLineAlertDigest digest : lineAlertDigests) {
            MVAffectedLine affectedLineProtocol = digest.affectedLine;
            String name = affectedLineProtocol.name;
            Image icon = ImageConverter.toImageWithParams(affectedLineProtocol.icon);
            ServerId lineGroupId = affectedLineProtocol.isSetLineGroupId() ? new ServerId(affectedLineProtocol.lineGroupId) : null;
            ServiceAlertAffectedLine affectedLine = new ServiceAlertAffectedLine(name, icon, lineGroupId);
            // The line, icon and status are converted before the alert ids are checked, so a
            // digest that is later dropped can still throw from toServiceStatus.
            ServiceStatus serviceStatus = toServiceStatus(digest.serviceStatus);
            List<String> alertIds = digest.alertIds;
            // Digests for which CollectionUtils.isEmpty reports no alert ids are skipped. For
            // example, three input digests, one with no ids, give a two-item result.
            LineServiceAlertDigest serviceAlertDigest = CollectionUtils.isEmpty(alertIds) ? null : new LineServiceAlertDigest(affectedLine, serviceStatus, alertIds);
            if (serviceAlertDigest != null) result.add(serviceAlertDigest);
        }

        return result;
    }

}
