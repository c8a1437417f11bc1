package com.cytadex.itinerary.model.leg;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.List;

import serialization.DataInput;
import serialization.DataOutput;

/**
 * A wait at a stop for whichever of several lines comes first. Its times and places are those of
 * the first wait, the one that the plan ranks first.
 */
public final class WaitToMultiTransitLinesLeg extends Leg {

    @NonNull
    public final List<WaitToTransitLineLeg> waitLegs;

    public WaitToMultiTransitLinesLeg(@NonNull List<WaitToTransitLineLeg> waitLegs) {
        this(waitLegs.get(0), waitLegs);
    }

    private WaitToMultiTransitLinesLeg(@NonNull WaitToTransitLineLeg first, @NonNull List<WaitToTransitLineLeg> waitLegs) {
        super(first.startTime, first.endTime, first.origin, first.destination);
        this.waitLegs = waitLegs;
    }

    @NonNull
    public WaitToTransitLineLeg getFirstWaitLeg() {
        return waitLegs.get(0);
    }

    @Override
    public int getType() {
        return TYPE_WAIT_TO_MULTI_TRANSIT_LINES;
    }

    @Override
    public <T> T accept(@NonNull LegVisitor<T> visitor) {
        return visitor.visitWaitToMultiTransitLines(this);
    }

    @Override
    protected void writeFields(@NonNull DataOutput target) throws IOException {
        target.writeList(waitLegs, CODER);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    static WaitToMultiTransitLinesLeg read(@NonNull DataInput source) throws IOException {
        return new WaitToMultiTransitLinesLeg((List<WaitToTransitLineLeg>) (List<?>) source.readList(CODER));
    }
}
