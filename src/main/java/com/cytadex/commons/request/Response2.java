package com.cytadex.commons.request;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The answer to a {@link CytadexRequest}: a fresh instance of the request's response class reads
 * the body of a successful HTTP reply.
 */
public abstract class Response2<RQ, RS> {

    public abstract void parse(CytadexRequest<?, ?> request, HttpURLConnection connection, BufferedInputStream in)
            throws IOException, ServerException;
}
