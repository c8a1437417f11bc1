package app.location;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.cytadex.commons.request.CytadexRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A call to an outside JSON web API at a given address (the geocoding and geolocation services):
 * the parameters travel in the query string, and a request that builds a JSON body POSTs it.
 */
public abstract class ApiRequest<RQ extends ApiRequest<RQ, RS>, RS> extends CytadexRequest<RQ, RS> {

    @NonNull
    public final Context context;

    public ApiRequest(@NonNull Context context, @NonNull Uri uri, boolean useCache, Class<RS> responseClass) {
        super(context, uri, useCache, responseClass);
        this.context = context;
    }

    /** The JSON body to POST, or null to send a GET. */
    public JSONObject buildRequestBody() throws JSONException {
        return null;
    }

    @Override
    public byte[] getRequestBody() throws IOException {
        try {
            JSONObject body = buildRequestBody();
            return body != null ? body.toString().getBytes(StandardCharsets.UTF_8) : null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @Override
    public String getContentType() {
        return "application/json";
    }
}
