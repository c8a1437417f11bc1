package com.cytadex.itinerary.model.leg;

import androidx.annotation.NonNull;

import com.cytadex.database.DbEntityRef;
import com.cytadex.transit.Schedule;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitStop;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.time.Time;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;

/** WaitToTransitLineLeg0 */
public final class WaitToTransitLineLeg extends Leg {

    @NonNull
    public final DbEntityRef<TransitLine> lineRef;

    /** The stop where the traveller waits. */
    @NonNull
    public final DbEntityRef<TransitStop> stopRef;

    /** The stop where the traveller gets off. */
    @NonNull
    public final DbEntityRef<TransitStop> dropOffStopRef;

    /** The line's departures from the waiting stop, the planned one first. */
    @NonNull
    public final Schedule schedule;

    /** Whether the traveller stays on board while the vehicle turns into this line. */
    public final boolean waitOnVehicle;

    public WaitToTransitLineLeg(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
              @NonNull LocationDescriptor destination,
              @NonNull DbEntityRef<TransitLine> lineRef, @NonNull DbEntityRef<TransitStop> stopRef,
              @NonNull DbEntityRef<TransitStop> dropOffStopRef, @NonNull Schedule schedule, boolean waitOnVehicle) {
        super(startTime, endTime, origin, destination);
        this.lineRef = lineRef;
        this.stopRef = stopRef;
        this.dropOffStopRef = dropOffStopRef;
        this.schedule = schedule;
        this.waitOnVehicle = waitOnVehicle;
    }

    @Override
    public int getType() {
        return TYPE_WAIT_TO_TRANSIT_LINE;
    }

    @Override
    public <T> T accept(@NonNull LegVisitor<T> visitor) {
        return visitor.visitWaitToTransitLine(this);
    }

    @Override
    protected void writeFields(@NonNull DataOutput target) throws IOException {
        target.writeInt(lineRef.getServerId().id);
        target.writeInt(stopRef.getServerId().id);
        target.writeInt(dropOffStopRef.getServerId().id);
        Schedule.CODER.write(schedule, target);
        target.writeBoolean(waitOnVehicle);
    }

    @NonNull
    static WaitToTransitLineLeg read(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
                   @NonNull LocationDescriptor destination, @NonNull DataInput source) throws IOException {
        return new WaitToTransitLineLeg(startTime, endTime, origin, destination, readRef(source), readRef(source), readRef(source),
                Schedule.CODER.read(source), source.readBoolean());
    }

    /** The stop where the traveller waits, once resolved. */
    public TransitStop getStop() {
        return stopRef.get();
    }

    /** The line the traveller waits for, once resolved. */
    public TransitLine getLine() {
        return lineRef.get();
    }
}
