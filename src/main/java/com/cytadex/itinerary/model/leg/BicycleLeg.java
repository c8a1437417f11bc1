/*
 * A bicycle leg carries only the fields every Leg has, so writeFields writes nothing. read builds
 * the leg from the already decoded common fields without reading from the source. getType and
 * accept tie the class to TYPE_BICYCLE and to the visitor's visitBicycle.
 */
package com.cytadex.itinerary.model.leg;

import androidx.annotation.NonNull;

import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.time.Time;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;

/** BicycleLeg0 */
public final class BicycleLeg extends Leg {

    public BicycleLeg(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
              @NonNull LocationDescriptor destination) {
        super(startTime, endTime, origin, destination);
    }

    @Override
    public int getType() {
        return TYPE_BICYCLE;
    }

    @Override
    public <T> T accept(@NonNull LegVisitor<T> visitor) {
        return visitor.visitBicycle(this);
    }

    @Override
    protected void writeFields(@NonNull DataOutput target) throws IOException {
    }

    @NonNull
    static BicycleLeg read(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
                   @NonNull LocationDescriptor destination, @NonNull DataInput source) throws IOException {
        return new BicycleLeg(startTime, endTime, origin, destination);
    }
}
