/*
 * Defines the base of every itinerary leg and the single codec that stores and restores any of
 * them. Writing goes through CODER.writeData, which puts down the type number and the four shared
 * fields, then lets the subclass's writeFields append its own. Reading mirrors that: it reads the
 * shared fields and then switches on the type to a static read in the matching subclass.
 * LegVisitor gives callers per-kind dispatch through accept. writeToParcel and CREATOR reuse
 * CODER's byte form, so parcels and storage share one format.
 */
package com.cytadex.itinerary.model.leg;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cytadex.database.DbEntityRef;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.time.Time;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import serialization.ByteArraySerializer;
import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/**
 * One part of an itinerary: when it starts and ends, where, and what the traveller does in between.
 * A leg is stored as its type followed by the fields that its kind writes; references to metro
 * entities are stored by id and come back unresolved. A parcel carries the stored form.
 */
public abstract class Leg implements Parcelable {

    /**
     * CODER writes these numbers and switches on them, so each must stay unique and unchanged once
     * data is stored. A new kind needs a new number, a case in CODER.read and a method in
     * LegVisitor.
     */
    public static final int TYPE_WALK = 1;
    public static final int TYPE_TRANSIT_LINE = 2;
    public static final int TYPE_WAIT_TO_TRANSIT_LINE = 3;
    public static final int TYPE_WAIT_TO_MULTI_TRANSIT_LINES = 4;
    public static final int TYPE_MULTI_TRANSIT_LINES = 5;
    public static final int TYPE_CAR = 6;
    public static final int TYPE_CARPOOL = 7;
    public static final int TYPE_TAXI = 8;
    public static final int TYPE_WAIT_TO_TAXI = 9;
    public static final int TYPE_BICYCLE = 10;
    public static final int TYPE_PATHWAY_WALK = 11;
    public static final int TYPE_BICYCLE_RENTAL = 12;
    public static final int TYPE_EVENT = 13;
    public static final int TYPE_DOCKLESS_BICYCLE = 14;
    public static final int TYPE_DOCKLESS_SCOOTER = 15;
    public static final int TYPE_DOCKLESS_CAR = 16;
    public static final int TYPE_DOCKLESS_MOPED = 17;

    /** Calls the method of the visitor that matches the leg's kind. */
    public interface LegVisitor<T> {
        T visitWalk(@NonNull WalkLeg leg);

        T visitTransitLine(@NonNull TransitLineLeg leg);

        T visitWaitToTransitLine(@NonNull WaitToTransitLineLeg leg);

        T visitWaitToMultiTransitLines(@NonNull WaitToMultiTransitLinesLeg leg);

        T visitMultiTransitLines(@NonNull MultiTransitLinesLeg leg);

        T visitCar(@NonNull CarLeg leg);

        T visitCarpool(@NonNull CarpoolLeg leg);

        T visitTaxi(@NonNull TaxiLeg leg);

        T visitWaitToTaxi(@NonNull WaitToTaxiLeg leg);

        T visitBicycle(@NonNull BicycleLeg leg);

        T visitPathwayWalk(@NonNull PathwayWalkLeg leg);

        T visitBicycleRental(@NonNull BicycleRentalLeg leg);

        T visitEvent(@NonNull EventLeg leg);

        T visitDocklessBicycle(@NonNull DocklessBicycleLeg leg);

        T visitDocklessScooter(@NonNull DocklessScooterLeg leg);

        T visitDocklessCar(@NonNull DocklessCarLeg leg);

        T visitDocklessMoped(@NonNull DocklessMopedLeg leg);
    }

    @NonNull
    public static final ObjectSerializer<Leg> CODER = new ObjectSerializer<Leg>(Leg.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public Leg read(DataInput source, int version) throws IOException {
            // The type comes first and the four shared fields always follow it, even for kinds
            // that rebuild them from nested legs. writeData writes them for every leg, so they
            // must be read to keep the stream aligned.
            int type = source.readInt();
            Time startTime = Time.CODER.read(source);
            Time endTime = Time.CODER.read(source);
            LocationDescriptor origin = LocationDescriptor.CODER.read(source);
            LocationDescriptor destination = LocationDescriptor.CODER.read(source);
            switch (type) {
                case TYPE_WALK:
                    return WalkLeg.read(startTime, endTime, origin, destination, source);
                case TYPE_TRANSIT_LINE:
                    return TransitLineLeg.read(startTime, endTime, origin, destination, source);
                case TYPE_WAIT_TO_TRANSIT_LINE:
                    return WaitToTransitLineLeg.read(startTime, endTime, origin, destination, source);
                // These two kinds take only the stream. Their times and places come from their
                // nested legs, so the shared fields just read are dropped.
                case TYPE_WAIT_TO_MULTI_TRANSIT_LINES:
                    return WaitToMultiTransitLinesLeg.read(source);
                case TYPE_MULTI_TRANSIT_LINES:
                    return MultiTransitLinesLeg.read(source);
                case TYPE_CAR:
                    return CarLeg.read(startTime, endTime, origin, destination, source);
                case TYPE_CARPOOL:
                    return CarpoolLeg.read(startTime, endTime, origin, destination, source);
                case TYPE_TAXI:
                    return TaxiLeg.read(startTime, endTime, origin, destination, source);
                // A taxi wait has a single location, so destination is read only to stay aligned
                // and is not passed on.
                case TYPE_WAIT_TO_TAXI:
                    return WaitToTaxiLeg.read(startTime, endTime, origin, source);
                case TYPE_BICYCLE:
                    return BicycleLeg.read(startTime, endTime, origin, destination, source);
                case TYPE_PATHWAY_WALK:
                    return PathwayWalkLeg.read(startTime, endTime, origin, destination, source);
                case TYPE_BICYCLE_RENTAL:
                    return BicycleRentalLeg.read(startTime, endTime, origin, destination, source);
                case TYPE_EVENT:
                    return EventLeg.read(startTime, endTime, origin, destination, source);
                case TYPE_DOCKLESS_BICYCLE:
                    return DocklessBicycleLeg.read(startTime, endTime, origin, destination, source);
                case TYPE_DOCKLESS_SCOOTER:
                    return DocklessScooterLeg.read(startTime, endTime, origin, destination, source);
                case TYPE_DOCKLESS_CAR:
                    return DocklessCarLeg.read(startTime, endTime, origin, destination, source);
                case TYPE_DOCKLESS_MOPED:
                    return DocklessMopedLeg.read(startTime, endTime, origin, destination, source);
                // A type number with no case, such as 0 or 18, ends reading with an IOException
                // that names the number.
                default:
                    throw new IOException("Unknown leg type " + type);
            }
        }

        @Override
        public void writeData(Leg obj, DataOutput target) throws IOException {
            // The type goes first so that CODER.read can pick the subclass before it reads that
            // subclass's fields.
            target.writeInt(obj.getType());
            Time.CODER.write(obj.startTime, target);
            Time.CODER.write(obj.endTime, target);
            LocationDescriptor.CODER.write(obj.origin, target);
            LocationDescriptor.CODER.write(obj.destination, target);
            // Subclass fields come last. Each subclass's read must consume them in the order its
            // writeFields wrote them.
            obj.writeFields(target);
        }
    };

    @NonNull
    public static final Parcelable.Creator<Leg> CREATOR = new Parcelable.Creator<Leg>() {
        @Override
        public Leg createFromParcel(Parcel source) {
            // Rebuilds the leg from the byte array that writeToParcel put in the parcel, using the
            // same CODER as storage.
            return ByteArraySerializer.fromBytes(source.createByteArray(), CODER);
        }

        @Override
        public Leg[] newArray(int size) {
            return new Leg[size];
        }
    };

    @NonNull
    public final Time startTime;

    @NonNull
    public final Time endTime;

    @NonNull
    public final LocationDescriptor origin;

    @NonNull
    public final LocationDescriptor destination;

    protected Leg(@NonNull Time startTime, @NonNull Time endTime, @NonNull LocationDescriptor origin,
                  @NonNull LocationDescriptor destination) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.origin = origin;
        this.destination = destination;
    }

    /** One of the TYPE_ constants. */
    public abstract int getType();

    /**
     * Each subclass calls the one visitor method for its kind and returns that result, so callers
     * can handle every kind without instanceof tests.
     */
    public abstract <T> T accept(@NonNull LegVisitor<T> visitor);

    /** Writes the fields of this kind of leg, after the ones that every leg has. */
    protected abstract void writeFields(@NonNull DataOutput target) throws IOException;

    @NonNull
    public Time getStartTime() {
        return startTime;
    }

    @NonNull
    public Time getEndTime() {
        return endTime;
    }

    @NonNull
    public LocationDescriptor getOrigin() {
        return origin;
    }

    @NonNull
    public LocationDescriptor getDestination() {
        return destination;
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel holds no file descriptors, which fits because only a
        // byte array is written.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The whole leg, nested legs included, goes in as one byte array made by CODER, and
        // CREATOR reads it back.
        dest.writeByteArray(ByteArraySerializer.toBytes(this, CODER));
    }

    @Override
    public String toString() {
        // Produces the class name, then start time and origin, an arrow, then end time and
        // destination, each rendered by its own toString.
        return getClass().getSimpleName() + "{" + startTime + " " + origin + " -> " + endTime + " " + destination + "}";
    }

    static <T> void writeRefs(@NonNull List<DbEntityRef<T>> refs, @NonNull DataOutput target) throws IOException {
        // The count comes before the ids so that readRefs knows how many ints to take. For
        // example, refs with ids 5 and 9 are stored as the ints 2, 5, 9.
        target.writeInt(refs.size());
        for (DbEntityRef<T> ref : refs) {
            target.writeInt(ref.getServerId().id);
        }
    }

    @NonNull
    static <T> List<DbEntityRef<T>> readRefs(@NonNull DataInput source) throws IOException {
        int size = source.readInt();
        // The stored count sizes the list; a count of 0 gives an empty list and reads nothing
        // more.
        List<DbEntityRef<T>> refs = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // The null second argument leaves each ref unresolved, holding only its id.
            refs.add(new DbEntityRef<>(new ServerId(source.readInt()), null));
        }
        return refs;
    }

    @NonNull
    static <T> DbEntityRef<T> readRef(@NonNull DataInput source) throws IOException {
        // Reads one id that was written without a count, the form subclasses use for single
        // references, and returns it unresolved.
        return new DbEntityRef<>(new ServerId(source.readInt()), null);
    }
}
