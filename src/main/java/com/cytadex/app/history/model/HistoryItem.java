/*
 * Abstract history entry holding an id, a code, an expiration time, a copied list of itineraries
 * and a creation time. Subclasses implement accept by calling the matching Visitor method, so
 * callers can handle either kind of entry without casts. The four-argument constructor stamps the
 * creation time from the clock. The five-argument one takes the creation time as given, as the
 * subclasses' readers do when restoring stored entries.
 */
package com.cytadex.app.history.model;

import androidx.annotation.NonNull;

import com.cytadex.itinerary.model.Itinerary;

import java.util.ArrayList;
import java.util.List;

/** One entry of the trip plan history: the itineraries of a plan, kept until its expiration time. */
public abstract class HistoryItem {

    @NonNull
    public final String itemId;

    public final int itemCode;

    public final long expirationTime;

    @NonNull
    public final List<Itinerary> itineraries;

    /** When the search was made. */
    public final long creationTime;

    protected HistoryItem(@NonNull String itemId, int itemCode, long expirationTime, @NonNull List<Itinerary> itineraries) {
        this(itemId, itemCode, expirationTime, itineraries, System.currentTimeMillis());
    }

    protected HistoryItem(@NonNull String itemId, int itemCode, long expirationTime, @NonNull List<Itinerary> itineraries, long creationTime) {
        this.itemId = itemId;
        this.itemCode = itemCode;
        this.expirationTime = expirationTime;
        // Copying means later changes to the caller's list do not reach this entry.
        this.itineraries = new ArrayList<>(itineraries);
        this.creationTime = creationTime;
    }

    public final boolean isExpired() {
        // Strictly later: an entry is still valid at the exact millisecond of its expiration time,
        // and one expiring at Long.MAX_VALUE never counts as expired.
        return System.currentTimeMillis() > expirationTime;
    }

    public abstract <R> R accept(@NonNull Visitor<R> visitor);

    public interface Visitor<R> {
        R visitTripPlan(@NonNull TripPlanHistoryItem historyItem);

        R visitOfflineTripPlan(@NonNull OfflineTripPlanHistoryItem historyItem);
    }

    public interface Extractor {
        Object extract(@NonNull TripPlanHistoryItem historyItem);

        Object extractOffline(@NonNull OfflineTripPlanHistoryItem historyItem);
    }
}
