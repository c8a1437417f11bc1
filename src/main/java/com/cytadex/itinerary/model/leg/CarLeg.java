/*
 * A car leg carries only the fields every Leg has, so writeFields writes nothing. read builds the
 * leg from the already decoded common fields without reading from the source. getType and accept
 * tie the class to TYPE_CAR and to the visitor's visitCar.
 */
package com.cytadex.itinerary.model.leg;

import androidx.annotation.NonNull;

import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.time.Time;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;

/** CarLeg0 */
public final class CarLeg extends Leg {

    public CarLeg(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
              @NonNull LocationDescriptor destination) {
        super(startTime, endTime, origin, destination);
    }

    @Override
    public int getType() {
        return TYPE_CAR;
    }

    @Override
    public <T> T accept(@NonNull LegVisitor<T> visitor) {
        return visitor.visitCar(this);
    }

    @Override
    protected void writeFields(@NonNull DataOutput target) throws IOException {
    }

    @NonNull
    static CarLeg read(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
                   @NonNull LocationDescriptor destination, @NonNull DataInput source) throws IOException {
        return new CarLeg(startTime, endTime, origin, destination);
    }
}
