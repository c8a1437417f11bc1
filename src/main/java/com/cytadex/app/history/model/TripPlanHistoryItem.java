/*
 * History entry for a server-answered trip plan, optionally carrying the HistoryTripPlan search it
 * stands for. Its CODER, also used as READER and WRITER, writes the base fields and then the
 * nullable search, and reads them back in that order. The public four-argument constructor makes
 * an entry of itineraries alone with no search and the clock's time; the private one restores a
 * stored entry. The third wraps a search, deriving every base field from it. accept sends the
 * entry to the visitor's visitTripPlan.
 */
package com.cytadex.app.history.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.data.tripplan.history.HistoryTripPlan;

import com.cytadex.itinerary.model.Itinerary;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/** A trip plan that the server answered, kept in the history. */
public final class TripPlanHistoryItem extends HistoryItem {

    public static final ObjectSerializer<TripPlanHistoryItem> CODER = new ObjectSerializer<TripPlanHistoryItem>(TripPlanHistoryItem.class) {
        @Override
        public boolean isVersionSupported(int version) {
            // Only format version 0 is accepted by this coder.
            return version == 0;
        }

        @Override
        public TripPlanHistoryItem read(DataInput source, int version) throws IOException {
            // Arguments are evaluated left to right, matching the write order in writeData; the
            // search is read last and may come back null.
            return new TripPlanHistoryItem(source.readNonNullString(), source.readInt(), source.readLong(), source.readList(Itinerary.READER), source.readLong(), source.readNullableObject(HistoryTripPlan.Companion));
        }

        @Override
        public void writeData(TripPlanHistoryItem obj, DataOutput target) throws IOException {
            target.writeNonNullString(obj.itemId);
            target.writeInt(obj.itemCode);
            target.writeLong(obj.expirationTime);
            target.writeList(obj.itineraries, Itinerary.WRITER);
            target.writeLong(obj.creationTime);
            target.writeNullableObject(obj.search, HistoryTripPlan.Companion);
        }
    };

    public static final ObjectSerializer<TripPlanHistoryItem> READER = CODER;

    public static final ObjectSerializer<TripPlanHistoryItem> WRITER = CODER;

    /** The trip planner's search that this item stands for; null for an item of stored itineraries alone. */
    @Nullable
    public final HistoryTripPlan search;

    public TripPlanHistoryItem(@NonNull String itemId, int itemCode, long expirationTime, @NonNull List<Itinerary> itineraries) {
        super(itemId, itemCode, expirationTime, itineraries);
        this.search = null;
    }

    private TripPlanHistoryItem(@NonNull String itemId, int itemCode, long expirationTime, @NonNull List<Itinerary> itineraries, long creationTime, @Nullable HistoryTripPlan search) {
        super(itemId, itemCode, expirationTime, itineraries, creationTime);
        this.search = search;
    }

    /** A search of the trip planner's history, made at its timestamp; it never expires here. */
    public TripPlanHistoryItem(@NonNull HistoryTripPlan search) {
        // Example: a search with id "a" and timestamp t becomes itemId "a", code 0, expiration
        // Long.MAX_VALUE so isExpired stays false, an empty itinerary list, and creation time t in
        // epoch milliseconds.
        super(search.getId(), 0, Long.MAX_VALUE, Collections.<Itinerary>emptyList(), search.getTimestamp().getEpochMilliseconds());
        this.search = search;
    }

    @Override
    public <R> R accept(@NonNull Visitor<R> visitor) {
        return visitor.visitTripPlan(this);
    }
}
