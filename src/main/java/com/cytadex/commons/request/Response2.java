package com.cytadex.commons.request;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The answer to a {@link CytadexRequest}: a fresh instance of the request's response class reads
 * the body of a successful HTTP reply.
 */
public abstract class Response2<RQ, RS> {

    /** Takes the reply whatever its status: an error status throws, any other is parsed. */
    public void handleResponse(CytadexRequest<?, ?> request, HttpURLConnection connection, int responseCode,
                               BufferedInputStream in) throws IOException, ServerException {
        if (responseCode < 200 || responseCode >= 300) {
            throw new ServerException("HTTP " + responseCode + " from " + connection.getURL());
        }
        parse(request, connection, in);
    }

    public abstract void parse(CytadexRequest<?, ?> request, HttpURLConnection connection, BufferedInputStream in)
            throws IOException, ServerException;
}
