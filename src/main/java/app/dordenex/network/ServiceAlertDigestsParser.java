/*
 * Builds a LineAlertsSnapshot from the all-digests response. Metro-wide alerts become alert infos.
 * Each agency entry gives line digests and agency alert infos keyed by agency id. All line digests
 * are then regrouped by line group id, and those groups are resolved to SearchLineItem entries in
 * one lookup through the metro's line search provider. The request supplies the MetroContext and
 * Android context. ServiceAlertDigestsRequest also runs this parse on an empty response when
 * answering locally.
 */
package app.dordenex.network;

import app.base.MetroContext;

import com.cytadex.CytadexApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.home.lines.search.SearchLineItem;
import com.cytadex.network.model.ServerId;
import com.cytadex.dordenex.LineServiceAlertDigest;
import com.cytadex.util.ServerIdMap;
import com.tranzmate.cytadex.protocol.dordeNex.MVGetAllServiceAlertDigestsResponse;
import com.tranzmate.cytadex.protocol.dordeNex.MVDordeNexForAgency;

import metro.MetroInfo;

import dordenex.model.LineAlertsSnapshot;
import dordenex.model.ServiceAlertMapper;

import app.request.ThriftResponseParser;

import collections.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The parser of ServiceAlertDigestsResponse to get all service alert digests. */
public class ServiceAlertDigestsParser extends ThriftResponseParser<ServiceAlertDigestsRequest, ServiceAlertDigestsParser, MVGetAllServiceAlertDigestsResponse> {
    public LineAlertsSnapshot digests;

    public ServiceAlertDigestsParser() {
        super(MVGetAllServiceAlertDigestsResponse.class);
    }

    @Override
    public final void onResponseParsed(ServiceAlertDigestsRequest request, MVGetAllServiceAlertDigestsResponse response) throws BadResponseException {
        MetroContext metroContext = request.metroContext;

        // Metro-wide alerts are converted to alert infos, which form the snapshot's versions list.
        ArrayList versions = ListUtils.convert(response.metroAlerts, null, ServiceAlertMapper::toServiceAlertInfo);
        List<ServerId> digestAgencies = new ArrayList<>();
        ServerIdMap<List<LineServiceAlertDigest>> serviceAlertDigests = new ServerIdMap<>();
        ServerIdMap serviceAlertVersions = new ServerIdMap<>();

        // A null agency list leaves every per-agency structure empty.
        if (response.alertsForAgency != null) {
            for (MVDordeNexForAgency alertsForAgency : response.alertsForAgency) {
                ServerId agencyId = new ServerId(alertsForAgency.agencyId);
                List<LineServiceAlertDigest> lineDigests = ServiceAlertMapper.toLineAlertDigests(alertsForAgency.lineAlerts);
                ArrayList agencyVersions = ListUtils.convert(alertsForAgency.agencyAlerts, null, ServiceAlertMapper::toServiceAlertInfo);

                // digestAgencies keeps the order agencies arrive in the response.
                digestAgencies.add(agencyId);
                // Per-agency lists are stored read-only. The per-group lists built below stay
                // mutable.
                serviceAlertDigests.put(agencyId, Collections.unmodifiableList(lineDigests));
                serviceAlertVersions.put(agencyId, Collections.unmodifiableList(agencyVersions));
            }
        }

        // This second pass indexes the same digests by line group across all agencies. If agencies
        // A and B both report a line in group G1, G1 maps to both digests. Digests whose line has
        // no group id stay only in the per-agency map.
        Set<ServerId> digestLines = new HashSet<>();
        ServerIdMap<List<LineServiceAlertDigest>> serviceAlertLineDigests = new ServerIdMap<>();
        for (Map.Entry<ServerId, List<LineServiceAlertDigest>> entry : serviceAlertDigests.entrySet()) {
            for (LineServiceAlertDigest digest : entry.getValue()) {
                ServerId groupId = digest.line.lineGroupId;
                if (groupId != null) {
                    digestLines.add(groupId);
                    List<LineServiceAlertDigest> lineDigests = serviceAlertLineDigests.get(groupId);
                    // The list for a group is created the first time that group is seen.
                    if (lineDigests == null) {
                        lineDigests = new ArrayList<>();
                        serviceAlertLineDigests.put(groupId, lineDigests);
                    }
                    lineDigests.add(digest);
                }
            }
        }

        CytadexAppContext appContext = CytadexAppContext.fromContext(request.androidContext, CytadexApplication.class);
        // Only the group ids gathered above are resolved; with no digests the lookup gets an empty
        // set.
        Map<ServerId, SearchLineItem> lineItems = appContext.getComponentFor(metroContext.metroInfo).getLineSearchProvider().getLineItems(request.androidContext, digestLines);

        MetroInfo metroInfo = metroContext.metroInfo;
        // The snapshot is stamped with the metro id and revision from the request's MetroContext.
        this.digests = new LineAlertsSnapshot(metroInfo.metroId, metroInfo.metroRevision, versions, digestAgencies, serviceAlertDigests, serviceAlertVersions, serviceAlertLineDigests, lineItems);
    }
}
