/*
 * Groups several transit rides into one leg whose shared times and places are copied from the ride
 * at primaryIndex. Each nested ride is stored through Leg.CODER with its own type and shared
 * fields, and read rebuilds the group from them.
 */
package com.cytadex.itinerary.model.leg;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.List;

import serialization.DataInput;
import serialization.DataOutput;

/**
 * A ride on whichever of several lines the traveller boards. Its times and places are those of the
 * primary ride, the one that the plan was made with.
 */
public final class MultiTransitLinesLeg extends Leg {

    @NonNull
    public final List<TransitLineLeg> legs;

    /**
     * Position of the primary ride in legs. It must be a valid index, because both the constructor
     * and getPrimaryLineLeg call legs.get with it.
     */
    public final int primaryIndex;

    public MultiTransitLinesLeg(@NonNull List<TransitLineLeg> legs, int primaryIndex) {
        // The private constructor lets the primary ride be looked up before super runs, since
        // super must be the first call in a constructor.
        this(legs.get(primaryIndex), legs, primaryIndex);
    }

    private MultiTransitLinesLeg(@NonNull TransitLineLeg primary, @NonNull List<TransitLineLeg> legs, int primaryIndex) {
        super(primary.startTime, primary.endTime, primary.origin, primary.destination);
        this.legs = legs;
        this.primaryIndex = primaryIndex;
    }

    @NonNull
    public TransitLineLeg getPrimaryLineLeg() {
        return legs.get(primaryIndex);
    }

    @Override
    public int getType() {
        return TYPE_MULTI_TRANSIT_LINES;
    }

    @Override
    public <T> T accept(@NonNull LegVisitor<T> visitor) {
        return visitor.visitMultiTransitLines(this);
    }

    @Override
    protected void writeFields(@NonNull DataOutput target) throws IOException {
        target.writeList(legs, CODER);
        target.writeInt(primaryIndex);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    static MultiTransitLinesLeg read(@NonNull DataInput source) throws IOException {
        List<TransitLineLeg> legs = (List<TransitLineLeg>) (List<?>) source.readList(CODER);
        // The list is read before the index, matching the order in writeFields.
        return new MultiTransitLinesLeg(legs, source.readInt());
    }
}
