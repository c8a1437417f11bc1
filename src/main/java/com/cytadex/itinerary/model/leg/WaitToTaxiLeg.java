/*
 * Models waiting in one place for a taxi, holding the provider's server id beside the shared times
 * and place. After the shared fields that Leg.CODER writes, only the int inside that id is stored.
 */
package com.cytadex.itinerary.model.leg;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.time.Time;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;

/** A wait in place for a taxi: it begins and ends where the taxi picks the traveller up. */
public final class WaitToTaxiLeg extends Leg {

    /** The taxi company that is waited for. */
    @NonNull
    public final ServerId providerId;

    public WaitToTaxiLeg(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor waitAtLocation,
                         @NonNull ServerId providerId) {
        // The same location fills both origin and destination, so getOrigin and getDestination
        // return the same object.
        super(startTime, endTime, waitAtLocation, waitAtLocation);
        this.providerId = providerId;
    }

    @Override
    public int getType() {
        return TYPE_WAIT_TO_TAXI;
    }

    @Override
    public <T> T accept(@NonNull LegVisitor<T> visitor) {
        return visitor.visitWaitToTaxi(this);
    }

    @Override
    protected void writeFields(@NonNull DataOutput target) throws IOException {
        target.writeInt(providerId.id);
    }

    @NonNull
    static WaitToTaxiLeg read(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
                              @NonNull DataInput source) throws IOException {
        // Leg.CODER passes only the origin here. The stored destination was written from the same
        // location, so it is read but not needed.
        return new WaitToTaxiLeg(startTime, endTime, origin, new ServerId(source.readInt()));
    }
}
