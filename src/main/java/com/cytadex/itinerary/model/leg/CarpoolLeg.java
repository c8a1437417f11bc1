/*
 * A carpool leg adds its carpool type to the common Leg fields and stores that type by ordinal.
 * writeFields writes the ordinal as an int, and read maps it back through CarpoolType.values().
 * getType and accept tie the class to TYPE_CARPOOL and visitCarpool.
 */
package com.cytadex.itinerary.model.leg;

import androidx.annotation.NonNull;

import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.time.Time;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;

/** CarpoolLeg0 */
public final class CarpoolLeg extends Leg {

    /** Who offers the ride: an unnamed driver, one named driver, or any of the drivers nearby now. */
    public enum CarpoolType { ANONYMOUS, SINGLE_DRIVER, NEARBY_DRIVERS }

    /** What a carpool ride offers. */
    public enum CarpoolAttribute { INSTANT_BOOKING }

    @NonNull
    public final CarpoolType carpoolType;

    public CarpoolLeg(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
              @NonNull LocationDescriptor destination,
              @NonNull CarpoolType carpoolType) {
        super(startTime, endTime, origin, destination);
        this.carpoolType = carpoolType;
    }

    @Override
    public int getType() {
        return TYPE_CARPOOL;
    }

    @Override
    public <T> T accept(@NonNull LegVisitor<T> visitor) {
        return visitor.visitCarpool(this);
    }

    @Override
    protected void writeFields(@NonNull DataOutput target) throws IOException {
        // Stored by ordinal, so NEARBY_DRIVERS is written as 2. Reordering the constants, or
        // inserting one before an existing one, would change how stored legs decode.
        target.writeInt(carpoolType.ordinal());
    }

    @NonNull
    static CarpoolLeg read(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
                   @NonNull LocationDescriptor destination, @NonNull DataInput source) throws IOException {
        // An int outside 0 to 2 throws ArrayIndexOutOfBoundsException from the values() lookup.
        return new CarpoolLeg(startTime, endTime, origin, destination, CarpoolType.values()[source.readInt()]);
    }
}
