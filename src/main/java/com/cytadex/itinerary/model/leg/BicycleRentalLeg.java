/*
 * A bicycle rental leg adds two lists of dock ids to the common Leg fields. writeFields stores the
 * origin list, then the destination list, each as a count followed by the ids. read restores them
 * in that order, and getType and accept tie the class to TYPE_BICYCLE_RENTAL and
 * visitBicycleRental.
 */
package com.cytadex.itinerary.model.leg;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

import java.util.ArrayList;
import java.util.List;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.time.Time;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;

/** BicycleRentalLeg0 */
public final class BicycleRentalLeg extends Leg {

    /** The docks where a bicycle may be taken. */
    @NonNull
    public final List<ServerId> originDockIds;

    /** The docks where the bicycle may be returned. */
    @NonNull
    public final List<ServerId> destinationDockIds;

    public BicycleRentalLeg(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
              @NonNull LocationDescriptor destination,
              @NonNull List<ServerId> originDockIds, @NonNull List<ServerId> destinationDockIds) {
        super(startTime, endTime, origin, destination);
        this.originDockIds = originDockIds;
        this.destinationDockIds = destinationDockIds;
    }

    @Override
    public int getType() {
        return TYPE_BICYCLE_RENTAL;
    }

    @Override
    public <T> T accept(@NonNull LegVisitor<T> visitor) {
        return visitor.visitBicycleRental(this);
    }

    @Override
    protected void writeFields(@NonNull DataOutput target) throws IOException {
        // The origin list goes first; read relies on this order.
        writeIds(originDockIds, target);
        writeIds(destinationDockIds, target);
    }

    @NonNull
    static BicycleRentalLeg read(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
                   @NonNull LocationDescriptor destination, @NonNull DataInput source) throws IOException {
        // Arguments are evaluated left to right, so the first readIds call yields the origin docks
        // and the second the destination docks.
        return new BicycleRentalLeg(startTime, endTime, origin, destination, readIds(source), readIds(source));
    }

    private static void writeIds(@NonNull List<ServerId> ids, @NonNull DataOutput target) throws IOException {
        // For ids [5, 9] this writes 2, 5, 9; an empty list writes just 0.
        target.writeInt(ids.size());
        for (ServerId id : ids) {
            target.writeInt(id.id);
        }
    }

    @NonNull
    private static List<ServerId> readIds(@NonNull DataInput source) throws IOException {
        // A count of 0 gives an empty list; a negative count makes the ArrayList constructor throw
        // IllegalArgumentException.
        int size = source.readInt();
        List<ServerId> ids = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ids.add(new ServerId(source.readInt()));
        }
        return ids;
    }
}
