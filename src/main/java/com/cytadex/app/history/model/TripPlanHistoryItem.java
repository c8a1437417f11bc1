package com.cytadex.app.history.model;

import androidx.annotation.NonNull;

import com.cytadex.itinerary.model.Itinerary;

import java.io.IOException;
import java.util.List;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/** A trip plan that the server answered, kept in the history. */
public final class TripPlanHistoryItem extends HistoryItem {

    public static final ObjectSerializer<TripPlanHistoryItem> CODER = new ObjectSerializer<TripPlanHistoryItem>(TripPlanHistoryItem.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public TripPlanHistoryItem read(DataInput source, int version) throws IOException {
            return new TripPlanHistoryItem(source.readNonNullString(), source.readInt(), source.readLong(), source.readList(Itinerary.READER));
        }

        @Override
        public void writeData(TripPlanHistoryItem obj, DataOutput target) throws IOException {
            target.writeNonNullString(obj.itemId);
            target.writeInt(obj.itemCode);
            target.writeLong(obj.expirationTime);
            target.writeList(obj.itineraries, Itinerary.WRITER);
        }
    };

    public static final ObjectSerializer<TripPlanHistoryItem> READER = CODER;

    public static final ObjectSerializer<TripPlanHistoryItem> WRITER = CODER;

    public TripPlanHistoryItem(@NonNull String itemId, int itemCode, long expirationTime, @NonNull List<Itinerary> itineraries) {
        super(itemId, itemCode, expirationTime, itineraries);
    }

    @Override
    public <R> R accept(@NonNull Visitor<R> visitor) {
        return visitor.visitTripPlan(this);
    }
}
