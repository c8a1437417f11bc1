/*
 * Parses a micro-mobility zones response into a list of ZoneData. The zones field starts as an
 * empty list. onResponseParsed replaces it with the response zones mapped through
 * EditFavoriteRouteDialog(1). When the response has no zones set, the field is replaced with an
 * empty list instead.
 */
package app.dispatch3;

import androidx.annotation.NonNull;

import app.request.ThriftResponseParser;
import app.request.RequestContextBase;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityZonesResponse;

import collections.ListUtils;
import zones.ZoneData;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.thrift.TBase;

/**
 * Parses the response of a micro-mobility zones request.
 */
public class MicroMobilityZonesRequest extends ThriftResponseParser {

    @NonNull
    public List<ZoneData> zones;

    public MicroMobilityZonesRequest() {
        super(MVMicroMobilityZonesResponse.class);
        zones = Collections.emptyList();
    }

    @Override
    public final void onResponseParsed(@NonNull RequestContextBase requestContext, @NonNull TBase response) throws IOException, BadResponseException, ServerException {
        final MVMicroMobilityZonesResponse resp = (MVMicroMobilityZonesResponse) response;
        zones = resp.isSetZones() ? ListUtils.map(resp.zones, null, new EditFavoriteRouteDialog(1)) : Collections.emptyList();
    }
}
