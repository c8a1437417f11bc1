package app.analytics;

import com.cytadex.transit.LocationDescriptor;

/**
 * One row of a search provider's results: the id the provider knows it by, and the location it
 * was made from.
 */
public class ItemIdHolder {
    public final String id;
    public final LocationDescriptor location;

    public ItemIdHolder(String id, LocationDescriptor location) {
        this.id = id;
        this.location = location;
    }
}
