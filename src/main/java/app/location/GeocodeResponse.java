/*
 * Parses a place-geocode JSON reply into location descriptors for the request's metro area. The
 * status field picks the path: OK parses the results, ZERO_RESULTS yields an empty list, and
 * anything else, including a missing status, fails with an IOException carrying the status text.
 * Each result's coordinates are checked against the metro bounds before its id, address and icon
 * are read.
 */
package app.location;

import com.sanjuan.redtulum.R;
import android.content.Context;

import app.analytics.PlaceImageFactory;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.geo.Polygon;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.core.model.image.ResourceImage;
import com.cytadex.transit.LocationDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.JsonResponseParser;

import ui.ConfigHolder;

public class GeocodeResponse extends JsonResponseParser<PlaceGeocodeRequest, GeocodeResponse> {

    /**
     * This is an empty list when the service reported ZERO_RESULTS, null when results came back
     * but none lay inside the bounds, and otherwise the kept locations in reply order.
     */
    public List<LocationDescriptor> locations = null;

    @Override
    public final void parse(PlaceGeocodeRequest request, JSONObject response) throws JSONException, IOException, BadResponseException {
        String status = response.optString("status", "unknown");
        switch (status) {
            case "OK":
                break;
            case "ZERO_RESULTS":
                locations = Collections.emptyList();
                return;
            default:
                throw new IOException(status);
        }

        // The area's bounds, used to filter out locations which are outside of them.
        Polygon bounds = request.metroContext.metroInfo.bounds;

        Context context = this.requestContext.context;

        JSONArray locationsJson = response.getJSONArray("results");
        int size = locationsJson.length();
        List<LocationDescriptor> locations = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            JSONObject locationJson = locationsJson.getJSONObject(i);

            // Extract the coordinates from the response.
            JSONObject coordinatesJson = locationJson.getJSONObject("geometry").getJSONObject("location");
            LatLonE6 latLon = LatLonE6.fromDegrees(coordinatesJson.getDouble("lat"), coordinatesJson.getDouble("lng"));

            // Check if the location is inside the area's bounds.
            if (!bounds.contains(latLon)) {
                // Out-of-area results are dropped before place_id is read, so a missing id on such
                // a result cannot fail the parse.
                continue;
            }

            String id = locationJson.getString("place_id");

            // Falls back to a localized placeholder when the reply has no formatted address.
            String address = locationJson.optString("formatted_address", context.getString(R.string.unknown_address));

            ResourceImage image = PlaceImageFactory.fromTypes(locationJson.optJSONArray("types"));

            LocationDescriptor location = new LocationDescriptor(LocationDescriptor.LocationType.COORDINATE, LocationDescriptor.SourceType.EXTERNAL, null, id, null, address != null ? Collections.singletonList(new ConfigHolder(null, address, null)) : null, latLon, null, image, null);
            locations.add(location);
        }
        // An all-filtered list becomes null, which keeps it distinct from the empty list of
        // ZERO_RESULTS.
        this.locations = locations.isEmpty() ? null : locations;
    }
}
