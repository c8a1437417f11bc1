/*
 * Builds an uncached geocode request that looks up one place by the id in searchLocation, asking
 * for results in the device's default language when one is set. It keeps the metro context from
 * which the response parser reads the area bounds.
 */
package app.location;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.analytics.ItemIdHolder;
import app.base.MetroContext;

import util.Preconditions2;
import com.cytadex.commons.utils.StringUtils2;

import java.util.Locale;

public final class PlaceGeocodeRequest extends ApiRequest<PlaceGeocodeRequest, GeocodeResponse> {

    @NonNull
    public final MetroContext metroContext;

    @NonNull
    public final ItemIdHolder searchLocation;

    public PlaceGeocodeRequest(@NonNull Context context, @NonNull MetroContext metroContext, @NonNull ItemIdHolder searchLocation) {
        super(context, Uri.parse("https://maps.googleapis.com/maps/api/geocode/json"), false, GeocodeResponse.class);
        Preconditions2.checkNotNull(metroContext, "metroContext");
        Preconditions2.checkNotNull(searchLocation, "searchLocation");

        this.metroContext = metroContext;
        this.searchLocation = searchLocation;

        // The place id is the only lookup key sent; no address or coordinates are added.
        addParameter("place_id", searchLocation.id);

        // Set the requested language for the results.
        Locale locale = Locale.getDefault();
        if (locale != null && !StringUtils2.isEmpty(locale.getLanguage())) {
            addParameter("language", locale.getLanguage());
        }
    }
}
