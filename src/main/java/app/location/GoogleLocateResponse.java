/*
 * Reads the lat and lng of the reply's location object into location; when the reply has no
 * location object, the field stays null.
 */
package app.location;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.request.BadResponseException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import server.JsonResponseParser;

public class GoogleLocateResponse extends JsonResponseParser<GoogleLocateRequest, GoogleLocateResponse> {

    public LatLonE6 location = null;

    @Override
    public final void parse(GoogleLocateRequest request, JSONObject response) throws JSONException, IOException, BadResponseException {
        // A location object that lacks lat or lng makes getDouble throw a JSONException rather
        // than leaving location null.
        JSONObject locationJson = response.optJSONObject("location");
        if (locationJson != null) {
            this.location = LatLonE6.fromDegrees(locationJson.getDouble("lat"), locationJson.getDouble("lng"));
        }
    }
}
