/*
 * Models one itinerary leg travelled on foot: the walk's turn instructions plus, when set, the
 * kind of user-placed location it ends at. The caller reads the common time and endpoint fields
 * first and passes them to read, which rebuilds the walk-specific fields in the same order that
 * writeFields writes them.
 */
package com.cytadex.itinerary.model.leg;

import androidx.annotation.NonNull;

import com.cytadex.itinerary.model.TurnInstruction;
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType;

import java.util.Arrays;
import java.util.List;
import com.cytadex.commons.geo.Polyline;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.time.Time;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;

/** WalkLeg0 */
public final class WalkLeg extends Leg {

    @NonNull
    public final List<TurnInstruction> instructions;

    /** Set when the walk ends at a location the user put on the route; null otherwise. */
    public final TripPlannerIntermediateLocationType intermediateType;

    public WalkLeg(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
              @NonNull LocationDescriptor destination,
              @NonNull List<TurnInstruction> instructions, TripPlannerIntermediateLocationType intermediateType) {
        super(startTime, endTime, origin, destination);
        this.instructions = instructions;
        this.intermediateType = intermediateType;
    }

    /** The walk's path: the protocol gives no walk shape, so the line from its origin to its destination. */
    @NonNull
    public Polyline getPolyline() {
        return new Polyline(Arrays.asList(origin.getLocation(), destination.getLocation()));
    }

    @Override
    public int getType() {
        return TYPE_WALK;
    }

    @Override
    public <T> T accept(@NonNull LegVisitor<T> visitor) {
        return visitor.visitWalk(this);
    }

    @Override
    protected void writeFields(@NonNull DataOutput target) throws IOException {
        // This order is the stored format: the instruction list, a presence flag, then the ordinal
        // only when the flag is true; read must consume it identically.
        target.writeList(instructions, TurnInstruction.CODER);
        target.writeBoolean(intermediateType != null);
        if (intermediateType != null) {
            // The ordinal is stored, so reordering or inserting
            // TripPlannerIntermediateLocationType constants changes which type saved legs read
            // back as.
            target.writeInt(intermediateType.ordinal());
        }
    }

    @NonNull
    static WalkLeg read(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
                   @NonNull LocationDescriptor destination, @NonNull DataInput source) throws IOException {
        // Arguments evaluate left to right, so the list is read before the flag; with the flag
        // false, no int is read and the type is null.
        return new WalkLeg(startTime, endTime, origin, destination, source.readList(TurnInstruction.CODER),
                source.readBoolean() ? TripPlannerIntermediateLocationType.values()[source.readInt()] : null);
    }
}
