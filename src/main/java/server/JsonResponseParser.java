/*
 * Turns a server's HTTP reply into a JSONObject and passes it, with the request typed as RQ, to
 * the subclass's parse. The body is read to its end and decoded as UTF-8, and malformed JSON
 * becomes a BadResponseException. The request is stored in requestContext before the subclass
 * parse runs.
 */
package server;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.Response2;
import com.cytadex.commons.request.ServerException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import app.location.ApiRequest;

/**
 * Reads the reply to an {@link ApiRequest} as one JSON object; requestContext is the request
 * being answered, whose context the parse may use.
 */
public abstract class JsonResponseParser<RQ, RS> extends Response2<RQ, RS> {

    public ApiRequest<?, ?> requestContext;

    @Override
    @SuppressWarnings("unchecked")
    public void parse(CytadexRequest<?, ?> request, HttpURLConnection connection, BufferedInputStream in)
            throws IOException, ServerException {
        // The whole body is buffered first, because JSONObject needs the complete text to parse.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, read);
        }
        // Set before the subclass parse so that parse can read it; a request that is not an
        // ApiRequest fails this cast.
        this.requestContext = (ApiRequest<?, ?>) request;
        try {
            parse((RQ) request, new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new BadResponseException(e);
        }
    }

    public abstract void parse(RQ request, JSONObject response) throws JSONException, IOException, BadResponseException;
}
