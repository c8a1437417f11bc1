package com.cytadex.commons.request;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A call to one of the app's servers over HttpURLConnection. RQ is the request class itself and
 * RS the {@link Response2} class whose fresh instance reads the reply. A request without a body
 * is sent as GET, one with a body as POST; the parameters always travel in the query string. A
 * reply body may hold several records, each read by its own fresh response.
 */
public abstract class CytadexRequest<RQ, RS> {

    @NonNull
    public final Context androidContext;
    @NonNull
    public final Uri uri;
    public final boolean useCache;
    public final Class<RS> responseClass;

    private final RequestParams params = new RequestParams();

    /** Set by {@link #createLocalResponses()} overrides when the answer did not need the server. */
    public boolean servedLocally;
    /** Set by {@link #performFallback()} overrides when the answer replaced a failed call. */
    public boolean fallbackUsed;
    /** The HTTP status of the last reply; 0 before one came. */
    public int result;

    protected CytadexRequest(@NonNull Context context, @NonNull Uri uri, boolean useCache, Class<RS> responseClass) {
        this.androidContext = context;
        this.uri = uri;
        this.useCache = useCache;
        this.responseClass = responseClass;
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    public final void addParameter(@NonNull String name, Object value) {
        params.put(name, value);
    }

    /** Puts this request's query parameters into params; subclasses may add their own. */
    public void addRequestParams(@NonNull RequestParams params) {
        params.putAll(this.params);
    }

    /** Runs before each send, e.g. to build the body. */
    public void prepare() throws IOException, ServerException {
    }

    public void configureConnection(@NonNull HttpURLConnection connection) throws IOException {
        connection.setUseCaches(useCache);
    }

    /** The body to POST, or null to send a GET. */
    public byte[] getRequestBody() throws IOException {
        return null;
    }

    public String getContentType() {
        return "application/octet";
    }

    /** Answers that need no server call; a non-empty list is returned without sending. */
    @NonNull
    public List<RS> createLocalResponses() throws IOException, ServerException {
        return Collections.emptyList();
    }

    /** Answers used in place of a call that failed with an IOException; empty rethrows it. */
    @NonNull
    public List<RS> performFallback() {
        return Collections.emptyList();
    }

    @NonNull
    public RS createResponse() {
        try {
            return responseClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate " + responseClass.getName(), e);
        }
    }

    public final RS execute() throws IOException, ServerException {
        List<RS> responses = sendAndReadMultiResponse();
        return responses.isEmpty() ? null : responses.get(0);
    }

    @NonNull
    public final List<RS> sendAndReadMultiResponse() throws IOException, ServerException {
        List<RS> local = createLocalResponses();
        if (!local.isEmpty()) {
            return local;
        }
        try {
            return send();
        } catch (IOException e) {
            List<RS> fallback = performFallback();
            if (fallback.isEmpty()) {
                throw e;
            }
            return fallback;
        }
    }

    private static boolean hasMore(BufferedInputStream in) throws IOException {
        in.mark(1);
        if (in.read() == -1) {
            return false;
        }
        in.reset();
        return true;
    }

    @NonNull
    public final Uri buildUri() {
        RequestParams all = new RequestParams();
        addRequestParams(all);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, Object> param : all.entrySet()) {
            builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return builder.build();
    }

    private List<RS> send() throws IOException, ServerException {
        prepare();
        HttpURLConnection connection = (HttpURLConnection) new URL(buildUri().toString()).openConnection();
        try {
            configureConnection(connection);
            byte[] body = getRequestBody();
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", getContentType());
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            result = code;
            InputStream reply = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // A successful body may hold several records: each is read by a fresh response until
            // the body ends.
            List<RS> responses = new ArrayList<>();
            try (BufferedInputStream in = new BufferedInputStream(reply != null ? reply : new ByteArrayInputStream(new byte[0]))) {
                do {
                    RS response = createResponse();
                    ((Response2<?, ?>) response).handleResponse(this, connection, code, in);
                    responses.add(response);
                } while (code < 300 && hasMore(in));
            }
            return responses;
        } finally {
            connection.disconnect();
        }
    }
}
