package itineraries;

import androidx.annotation.NonNull;

import com.cytadex.itinerary.model.Itinerary;

/** An itinerary as a trip plan banner tags it; the favourite lines' comparator orders these by their itinerary. */
public final class BannerTagItinerary {
    @NonNull
    public final Itinerary itinerary;

    public BannerTagItinerary(@NonNull Itinerary itinerary) {
        this.itinerary = itinerary;
    }
}
