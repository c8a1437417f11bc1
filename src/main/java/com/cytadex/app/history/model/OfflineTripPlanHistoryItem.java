/*
 * History entry for an offline trip plan, stored and restored through one CODER that also serves
 * as READER and WRITER. writeData emits the id, code, expiration, itineraries and creation time.
 * read consumes them in that same order and passes the stored creation time to the private
 * constructor, so a restored entry keeps its original time instead of the clock's. accept sends
 * the entry to the visitor's visitOfflineTripPlan.
 */
package com.cytadex.app.history.model;

import androidx.annotation.NonNull;

import com.cytadex.itinerary.model.Itinerary;

import java.io.IOException;
import java.util.List;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/** A trip plan worked out on the device, without the server, kept in the history. */
public final class OfflineTripPlanHistoryItem extends HistoryItem {

    public static final ObjectSerializer<OfflineTripPlanHistoryItem> CODER = new ObjectSerializer<OfflineTripPlanHistoryItem>(OfflineTripPlanHistoryItem.class) {
        @Override
        public boolean isVersionSupported(int version) {
            // Only format version 0 is accepted by this coder.
            return version == 0;
        }

        @Override
        public OfflineTripPlanHistoryItem read(DataInput source, int version) throws IOException {
            // Java evaluates these arguments left to right, so the reads run in the exact order
            // writeData writes the fields; reordering either side would misread every stored
            // entry.
            return new OfflineTripPlanHistoryItem(source.readNonNullString(), source.readInt(), source.readLong(), source.readList(Itinerary.READER), source.readLong());
        }

        @Override
        public void writeData(OfflineTripPlanHistoryItem obj, DataOutput target) throws IOException {
            target.writeNonNullString(obj.itemId);
            target.writeInt(obj.itemCode);
            target.writeLong(obj.expirationTime);
            target.writeList(obj.itineraries, Itinerary.WRITER);
            target.writeLong(obj.creationTime);
        }
    };

    public static final ObjectSerializer<OfflineTripPlanHistoryItem> READER = CODER;

    public static final ObjectSerializer<OfflineTripPlanHistoryItem> WRITER = CODER;

    /**
     * A newly made entry takes its creation time from the clock at construction.
     */
    public OfflineTripPlanHistoryItem(@NonNull String itemId, int itemCode, long expirationTime, @NonNull List<Itinerary> itineraries) {
        super(itemId, itemCode, expirationTime, itineraries);
    }

    private OfflineTripPlanHistoryItem(@NonNull String itemId, int itemCode, long expirationTime, @NonNull List<Itinerary> itineraries, long creationTime) {
        super(itemId, itemCode, expirationTime, itineraries, creationTime);
    }

    @Override
    public <R> R accept(@NonNull Visitor<R> visitor) {
        return visitor.visitOfflineTripPlan(this);
    }
}
