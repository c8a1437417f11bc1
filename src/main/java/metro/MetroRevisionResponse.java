/*
 * Turns the server's Thrift reply into a plain field. The constructor names the Thrift type to
 * decode, and handleResponse copies its revision number.
 */
package metro;

import androidx.annotation.NonNull;

import com.tranzmate.cytadex.protocol.gtfs.MVMetroRevisionResponse;

import app.request.ThriftResponseParser;

import java.net.HttpURLConnection;

/** The server's latest revision of the metro that a {@link MetroRevisionRequest} names. */
public final class MetroRevisionResponse extends ThriftResponseParser<MetroRevisionRequest, MetroRevisionResponse, MVMetroRevisionResponse> {

    /**
     * Stays zero until handleResponse has run.
     */
    public long revision;

    public MetroRevisionResponse() {
        super(MVMetroRevisionResponse.class);
    }

    @Override
    public void handleResponse(@NonNull MetroRevisionRequest request, @NonNull HttpURLConnection connection, @NonNull MVMetroRevisionResponse response) {
        revision = response.revisionNumber;
    }
}
