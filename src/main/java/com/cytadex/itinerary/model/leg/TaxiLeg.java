/*
 * Models a taxi ride, holding the provider's server id and an optional fare text beside the shared
 * times and places. Leg.CODER writes the shared part, then writeFields appends these two values,
 * and read takes them back in the same order.
 */
package com.cytadex.itinerary.model.leg;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.time.Time;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;

/** TaxiLeg0 */
public final class TaxiLeg extends Leg {

    /** The taxi company that the ride is booked with. */
    @NonNull
    public final ServerId providerId;

    /** The fare as the provider estimates it, in its own wording; null when it gives none. */
    public final String fareEstimate;

    public TaxiLeg(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
              @NonNull LocationDescriptor destination,
              @NonNull ServerId providerId, String fareEstimate) {
        super(startTime, endTime, origin, destination);
        this.providerId = providerId;
        this.fareEstimate = fareEstimate;
    }

    @Override
    public int getType() {
        return TYPE_TAXI;
    }

    @Override
    public <T> T accept(@NonNull LegVisitor<T> visitor) {
        return visitor.visitTaxi(this);
    }

    @Override
    protected void writeFields(@NonNull DataOutput target) throws IOException {
        // Only the int inside the ServerId is stored; read wraps it in a new ServerId.
        target.writeInt(providerId.id);
        // Unlike the provider id, the estimate may be null. It is written with the nullable form
        // so that a null comes back as null.
        target.writeNullableString(fareEstimate);
    }

    @NonNull
    static TaxiLeg read(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
                   @NonNull LocationDescriptor destination, @NonNull DataInput source) throws IOException {
        return new TaxiLeg(startTime, endTime, origin, destination, new ServerId(source.readInt()), source.readNullableString());
    }
}
