/*
 * Models a leg that leads to an event, carrying the event's server id beside the shared times and
 * places. After the fields Leg.CODER writes for every leg, only the int inside that id is stored.
 */
package com.cytadex.itinerary.model.leg;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.time.Time;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;

/** EventLeg0 */
public final class EventLeg extends Leg {

    /** The event that the trip goes to. */
    @NonNull
    public final ServerId eventId;

    public EventLeg(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
              @NonNull LocationDescriptor destination,
              @NonNull ServerId eventId) {
        super(startTime, endTime, origin, destination);
        this.eventId = eventId;
    }

    /**
     * Leg.CODER writes TYPE_EVENT first and later switches on it to reach read below.
     */
    @Override
    public int getType() {
        return TYPE_EVENT;
    }

    @Override
    public <T> T accept(@NonNull LegVisitor<T> visitor) {
        return visitor.visitEvent(this);
    }

    @Override
    protected void writeFields(@NonNull DataOutput target) throws IOException {
        target.writeInt(eventId.id);
    }

    @NonNull
    static EventLeg read(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
                   @NonNull LocationDescriptor destination, @NonNull DataInput source) throws IOException {
        // Builds a new ServerId from the stored int rather than restoring the instance that was
        // written.
        return new EventLeg(startTime, endTime, origin, destination, new ServerId(source.readInt()));
    }
}
