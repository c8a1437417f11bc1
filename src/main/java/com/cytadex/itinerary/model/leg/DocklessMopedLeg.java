/*
 * Models a ride on a dockless moped, carrying turn instructions and an optional unlock link in
 * addition to the shared times and places. Leg.CODER stores the shared part and then lets
 * writeFields append these two values. When loading, Leg.CODER reads the shared part and calls
 * read to take the rest in the same order.
 */
package com.cytadex.itinerary.model.leg;

import androidx.annotation.NonNull;

import com.cytadex.itinerary.model.TurnInstruction;

import java.util.List;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.time.Time;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;

/** DocklessMopedLeg0 */
public final class DocklessMopedLeg extends Leg {

    /** The way to the vehicle and on it, turn by turn. */
    @NonNull
    public final List<TurnInstruction> instructions;

    /** The operator's app link that unlocks the vehicle; null when it has none. */
    public final String deepLink;

    public DocklessMopedLeg(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
              @NonNull LocationDescriptor destination,
              @NonNull List<TurnInstruction> instructions, String deepLink) {
        super(startTime, endTime, origin, destination);
        this.instructions = instructions;
        this.deepLink = deepLink;
    }

    @Override
    public int getType() {
        return TYPE_DOCKLESS_MOPED;
    }

    @Override
    public <T> T accept(@NonNull LegVisitor<T> visitor) {
        return visitor.visitDocklessMoped(this);
    }

    /**
     * read depends on this sequence, instructions then link, because the values are stored back to
     * back with nothing marking them.
     */
    @Override
    protected void writeFields(@NonNull DataOutput target) throws IOException {
        target.writeList(instructions, TurnInstruction.CODER);
        target.writeNullableString(deepLink);
    }

    @NonNull
    static DocklessMopedLeg read(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
                   @NonNull LocationDescriptor destination, @NonNull DataInput source) throws IOException {
        // Because arguments are evaluated left to right, readList runs before readNullableString,
        // mirroring writeFields.
        return new DocklessMopedLeg(startTime, endTime, origin, destination, source.readList(TurnInstruction.CODER), source.readNullableString());
    }
}
