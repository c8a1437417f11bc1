/*
 * Models a ride on one transit line, holding the line, the stops passed and an optional
 * intermediate-location marker. Every reference is stored as a bare server id and read back
 * unresolved through Leg's readRef and readRefs helpers.
 */
package com.cytadex.itinerary.model.leg;

import androidx.annotation.NonNull;

import com.cytadex.database.DbEntityRef;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitStop;
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType;

import java.util.List;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.time.Time;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;

/** TransitLineLeg0 */
public final class TransitLineLeg extends Leg {

    @NonNull
    public final DbEntityRef<TransitLine> line;

    /** The stops that the ride passes, boarding and alighting stops included. */
    @NonNull
    public final List<DbEntityRef<TransitStop>> stops;

    /** Set when the ride ends at a location the user put on the route; null otherwise. */
    public final TripPlannerIntermediateLocationType intermediateType;

    public TransitLineLeg(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
              @NonNull LocationDescriptor destination,
              @NonNull DbEntityRef<TransitLine> line, @NonNull List<DbEntityRef<TransitStop>> stops,
              TripPlannerIntermediateLocationType intermediateType) {
        super(startTime, endTime, origin, destination);
        this.line = line;
        this.stops = stops;
        this.intermediateType = intermediateType;
    }

    @Override
    public int getType() {
        return TYPE_TRANSIT_LINE;
    }

    @Override
    public <T> T accept(@NonNull LegVisitor<T> visitor) {
        return visitor.visitTransitLine(this);
    }

    @Override
    protected void writeFields(@NonNull DataOutput target) throws IOException {
        target.writeInt(line.getServerId().id);
        writeRefs(stops, target);
        // A presence flag precedes the optional value. A null is stored as a lone false, and any
        // other value as true followed by its ordinal.
        target.writeBoolean(intermediateType != null);
        if (intermediateType != null) {
            // The ordinal ties stored data to the declaration order of
            // TripPlannerIntermediateLocationType. Reordering or removing its constants changes
            // what old data reads as, and an ordinal past the end makes values() indexing throw.
            target.writeInt(intermediateType.ordinal());
        }
    }

    @NonNull
    static TransitLineLeg read(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
                   @NonNull LocationDescriptor destination, @NonNull DataInput source) throws IOException {
        return new TransitLineLeg(startTime, endTime, origin, destination, readRef(source), readRefs(source),
                source.readBoolean() ? TripPlannerIntermediateLocationType.values()[source.readInt()] : null);
    }
}
