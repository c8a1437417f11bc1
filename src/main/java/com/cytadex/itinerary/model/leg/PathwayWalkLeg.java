/*
 * Models a walk through a station's pathways, adding one stop reference to the shared times and
 * places. Only the stop's server id is stored, and read turns it back into a reference without the
 * resolved stop.
 */
package com.cytadex.itinerary.model.leg;

import androidx.annotation.NonNull;

import com.cytadex.database.DbEntityRef;
import com.cytadex.transit.TransitStop;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.time.Time;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;

/** PathwayWalkLeg0 */
public final class PathwayWalkLeg extends Leg {

    /** The station whose pathways the walk follows, between an entrance and a platform. */
    @NonNull
    public final DbEntityRef<TransitStop> stopRef;

    public PathwayWalkLeg(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
              @NonNull LocationDescriptor destination,
              @NonNull DbEntityRef<TransitStop> stopRef) {
        super(startTime, endTime, origin, destination);
        this.stopRef = stopRef;
    }

    @Override
    public int getType() {
        return TYPE_PATHWAY_WALK;
    }

    @Override
    public <T> T accept(@NonNull LegVisitor<T> visitor) {
        return visitor.visitPathwayWalk(this);
    }

    @Override
    protected void writeFields(@NonNull DataOutput target) throws IOException {
        // Writes the bare id with no count in front, which is the form readRef expects.
        target.writeInt(stopRef.getServerId().id);
    }

    @NonNull
    static PathwayWalkLeg read(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
                   @NonNull LocationDescriptor destination, @NonNull DataInput source) throws IOException {
        // readRef yields a reference that holds only the id, so code that needs the stop object
        // has to resolve it after loading.
        return new PathwayWalkLeg(startTime, endTime, origin, destination, readRef(source));
    }
}
