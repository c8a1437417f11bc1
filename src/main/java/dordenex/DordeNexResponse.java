package dordenex;

import androidx.annotation.NonNull;

import app.request.ThriftResponseParser;

import com.cytadex.dordenex.LineServiceAlertDigest;
import com.tranzmate.cytadex.protocol.dordeNex.MVDordeNexForAgency;
import com.tranzmate.cytadex.protocol.dordeNex.MVGetAllServiceAlertDigestsResponse;

import dordenex.model.ServiceAlertMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The answer to a {@link DordeNexRequest}: the service status digests of the metro's lines, of every agency in turn. */
public final class DordeNexResponse extends ThriftResponseParser<DordeNexRequest, DordeNexResponse, MVGetAllServiceAlertDigestsResponse> {

    @NonNull
    public List<LineServiceAlertDigest> digests = Collections.emptyList();

    public DordeNexResponse() {
        super(MVGetAllServiceAlertDigestsResponse.class);
    }

    @Override
    public void onResponseParsed(DordeNexRequest request, MVGetAllServiceAlertDigestsResponse response) {
        List<LineServiceAlertDigest> lineDigests = new ArrayList<>();
        if (response.alertsForAgency != null) {
            for (MVDordeNexForAgency agency : response.alertsForAgency) {
                lineDigests.addAll(ServiceAlertMapper.toLineAlertDigests(agency.lineAlerts));
            }
        }
        digests = Collections.unmodifiableList(lineDigests);
    }
}
