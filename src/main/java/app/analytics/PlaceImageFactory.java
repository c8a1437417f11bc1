/*
 * Picks the icon for a search result from the place types in its JSON array, falling back to a
 * generic location pin. The table is filled once in a static initializer and only read afterwards.
 * Class initialization finishes before any call, so every thread sees the full table. fromTypes
 * walks the array in order and returns the first type that has a mapping.
 */
package app.analytics;

import androidx.annotation.NonNull;

import com.cytadex.core.model.image.ResourceImage;
import com.sanjuan.redtulum.R;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/** The icon that a search result shows for the kind of place it is. */
public final class PlaceImageFactory {

    /** Place types, as the geocoding service names them, and their icons. */
    private static final Map<String, Integer> ICONS_BY_TYPE = new HashMap<>();

    static {
        // Several types share one icon: bar uses the pub icon, city_hall the government office
        // icon, restaurant the food icon, and school and university both use the education icon.
        ICONS_BY_TYPE.put("airport", R.drawable.ic_poi_airport_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("amusement_park", R.drawable.ic_poi_amusement_park_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("bank", R.drawable.ic_poi_bank_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("bar", R.drawable.ic_poi_pub_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("bus_station", R.drawable.ic_poi_bus_station_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("cafe", R.drawable.ic_poi_cafe_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("casino", R.drawable.ic_poi_casino_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("church", R.drawable.ic_poi_church_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("city_hall", R.drawable.ic_poi_government_office_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("fire_station", R.drawable.ic_poi_firestation_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("gas_station", R.drawable.ic_poi_gas_station_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("hindu_temple", R.drawable.ic_poi_hindu_temple_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("hospital", R.drawable.ic_poi_hospital_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("intersection", R.drawable.ic_poi_intersection_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("library", R.drawable.ic_poi_library_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("mosque", R.drawable.ic_poi_mosque_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("movie_theater", R.drawable.ic_poi_movie_theatre_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("museum", R.drawable.ic_poi_museum_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("neighborhood", R.drawable.ic_poi_neighborhood_24_on_surface_emphasis_high);
        // Keys match exactly, so park and parking are separate entries with separate icons.
        ICONS_BY_TYPE.put("park", R.drawable.ic_poi_park_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("parking", R.drawable.ic_poi_parking_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("pharmacy", R.drawable.ic_poi_pharm_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("place_of_worship", R.drawable.ic_poi_place_of_worship_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("police", R.drawable.ic_poi_police_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("post_office", R.drawable.ic_poi_post_office_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("restaurant", R.drawable.ic_poi_food_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("school", R.drawable.ic_poi_education_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("shopping_mall", R.drawable.ic_poi_shopping_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("stadium", R.drawable.ic_poi_stadium_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("synagogue", R.drawable.ic_poi_synagogue_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("taxi_stand", R.drawable.ic_poi_taxi_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("tourist_attraction", R.drawable.ic_poi_tourism_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("train_station", R.drawable.ic_poi_train_station_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("university", R.drawable.ic_poi_education_24_on_surface_emphasis_high);
        ICONS_BY_TYPE.put("zoo", R.drawable.ic_poi_zoo_24_on_surface_emphasis_high);
    }

    /**
     * The class is never instantiated; only the static table and method are used.
     */
    private PlaceImageFactory() {
    }

    /** The icon of the first type that has one; a place of no known type shows the location pin. */
    @NonNull
    public static ResourceImage fromTypes(JSONArray types) {
        // A null array, an empty array, or one where no entry has a mapping all fall through to
        // the pin. Putting the null test in the loop condition skips the loop for null instead of
        // throwing.
        for (int i = 0; types != null && i < types.length(); i++) {
            // optString gives a non-string entry in its string form instead of throwing. Lookup is
            // exact and case-sensitive, so "Airport" finds nothing.
            Integer icon = ICONS_BY_TYPE.get(types.optString(i));
            if (icon != null) {
                // For ["route", "bus_station", "point_of_interest"], route misses and bus_station
                // hits, so this returns the bus station icon and never looks at later types. A new
                // ResourceImage is made on each call.
                return new ResourceImage(icon);
            }
        }
        // This is reached only when no entry matched, or the array is null or empty.
        return new ResourceImage(R.drawable.ic_poi_location_24_on_surface_emphasis_high);
    }
}
