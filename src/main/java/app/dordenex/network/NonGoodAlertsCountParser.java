/*
 * Reads the metro's count of non-good alerts from its Thrift response. It overrides
 * handleResponse, which also receives the HTTP connection, instead of onResponseParsed.
 */
package app.dordenex.network;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.tranzmate.cytadex.protocol.dordeNex.MVGetMetroNonGoodDordeNexCountResponse;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.thrift.TBase;

public class NonGoodAlertsCountParser extends ThriftResponseParser {
    /**
     * Stays 0 until a reply is handled, so a parser served without a server reply reports 0.
     */
    public int nonGoodCount = 0;

    public NonGoodAlertsCountParser() {
        super(MVGetMetroNonGoodDordeNexCountResponse.class);
    }

    @Override
    public final void handleResponse(RequestContextBase request, HttpURLConnection reply, TBase response) throws IOException, BadResponseException, ServerException {
        MVGetMetroNonGoodDordeNexCountResponse castResponse = (MVGetMetroNonGoodDordeNexCountResponse) response;
        // A negative count from the server is clamped, so -3 becomes 0.
        nonGoodCount = Math.max(0, castResponse.count);
    }
}
