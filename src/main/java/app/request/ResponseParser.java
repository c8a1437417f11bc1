package app.request;

import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.CytadexResponse;
import com.cytadex.commons.request.Response2;
import com.cytadex.commons.request.ServerException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Reads the reply to a {@link RequestContextBase}. This base reads the body to its end and keeps
 * nothing, so a successful HTTP status is the whole answer; {@link ThriftResponseParser} decodes a
 * Thrift struct instead. It is the answer that a screen's request listener receives.
 */
public class ResponseParser<RQ, RS> extends Response2<RQ, RS> implements CytadexResponse {

    @Override
    @SuppressWarnings("unchecked")
    public void parse(CytadexRequest<?, ?> request, HttpURLConnection connection, BufferedInputStream in)
            throws IOException, ServerException {
        parseResponse((RQ) request, connection, in);
    }

    public void parseResponse(RQ request, HttpURLConnection connection, BufferedInputStream in)
            throws IOException, ServerException {
        byte[] buffer = new byte[4096];
        while (in.read(buffer) != -1) {
            // drained
        }
    }
}
