/*
 * Request type that ties the reverse-geocode response to the base API request, forwarding every
 * constructor argument unchanged.
 */
package app.location;

import android.content.Context;
import android.net.Uri;

public final class ReverseGeocodeRequest extends ApiRequest<ReverseGeocodeRequest, ReverseGeocodeResponse> {

    public ReverseGeocodeRequest(Context context, Uri uri, boolean useCache, Class<ReverseGeocodeResponse> responseClass) {
        super(context, uri, useCache, responseClass);
    }
}
