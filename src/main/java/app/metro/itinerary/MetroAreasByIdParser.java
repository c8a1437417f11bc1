/*
 * Turns a metro-areas-by-id reply into a map from server id to MetroArea. The response class given
 * to the base constructor is the type that handleResponse casts its TBase argument to.
 */
package app.metro.itinerary;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.metro.selection.MetroArea;
import com.cytadex.network.model.ServerId;
import com.cytadex.util.ServerIdMap;
import com.tranzmate.cytadex.protocol.users.MVGetMetroAreasByIdResponse;

import app.map.overlay2.MultiFormatHandler;
import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import collections.CollectionUtils;
import collections.ListUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;

public class MetroAreasByIdParser extends ThriftResponseParser {
    /**
     * Stays null until handleResponse runs.
     */
    public Map<ServerId, MetroArea> metroAreas;

    public MetroAreasByIdParser() {
        super(MVGetMetroAreasByIdResponse.class);
    }

    @Override
    public final void handleResponse(RequestContextBase requestContextBase, HttpURLConnection httpURLConnection, TBase base) throws IOException, BadResponseException, ServerException {
        List responseMetroAreas = ((MVGetMetroAreasByIdResponse) base).metroAreas;
        // A null or empty list yields the immutable Collections.EMPTY_MAP, so callers must not add
        // to the result. Otherwise each entry is converted with MultiFormatHandler kind 12 and
        // then keyed through ServerIdMap.fromList.
        this.metroAreas = CollectionUtils.isEmpty(responseMetroAreas) ? Collections.EMPTY_MAP : ServerIdMap.fromList(ListUtils.convert(responseMetroAreas, null, new MultiFormatHandler(12)));
    }
}
