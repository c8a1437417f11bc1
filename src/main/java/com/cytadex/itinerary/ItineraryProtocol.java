/*
 * Decodes a trip planner itinerary into itinerary models, leg by leg, and maps route types,
 * intermediate location types and locations between the protocol and the models. convertLeg sends
 * each protocol leg to the converter for its kind. Line legs go to ItineraryUtils.createLineLeg,
 * which calls back into the package-private helpers here: startTime, endTime, intermediateType,
 * lineRef and stopRef. The metro entity index is only read. Stops come through stopRef, which
 * throws when one is absent, and lines through lineRef, which keeps the id either way. The ids the
 * index must hold are the ones that ItineraryUtils.addItineraryIds collects from the same
 * itinerary.
 */
package com.cytadex.itinerary;

import androidx.annotation.NonNull;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.database.DbEntityRef;
import com.cytadex.itinerary.model.Itinerary;
import com.cytadex.itinerary.model.TurnInstruction;
import com.cytadex.itinerary.model.leg.Leg;
import com.cytadex.itinerary.model.leg.WaitToMultiTransitLinesLeg;
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg;
import com.cytadex.itinerary.model.leg.WalkLeg;
import com.cytadex.metroentities.MetroEntityIndex;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.transit.Schedule;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitStop;
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType;
import com.cytadex.tripplanner.TripPlannerTransportType;
import com.cytadex.util.time.Time;
import com.tranzmate.cytadex.protocol.common.MVLocationDescriptor;
import com.tranzmate.cytadex.protocol.common.MVLocationType;
import com.tranzmate.cytadex.protocol.common.MVRouteType;
import com.tranzmate.cytadex.protocol.tripplanner.MVTime;
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanItinerary;
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanLeg;
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineAlternative;
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineLeg;
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineLegDepartureTimes;
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToMultiLineLeg;
import com.tranzmate.cytadex.protocol.tripplanner.MVWalkLeg;
import com.tranzmate.cytadex.protocol.tripplanner.MVWalkingInstruction;
import com.tranzmate.cytadex.protocol.tripplannerroute.MVIntermediateLocationType;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the trip planner's protocol structs into itinerary models and back. Stops and lines come
 * from the metro entities fetched for the itinerary; a stop that they lack is an error, a line that
 * they lack stays an unresolved reference.
 */
public final class ItineraryProtocol {

    /**
     * No instances; every member is static.
     */
    private ItineraryProtocol() {
    }

    @NonNull
    public static Itinerary convertItinerary(@NonNull MVTripPlanItinerary itinerary, @NonNull MetroEntityIndex index) {
        // When the itinerary sets no legs, the list stays empty and the Itinerary constructor
        // rejects it with IllegalArgumentException. A leg that fails to convert also aborts the
        // whole itinerary.
        List<Leg> legs = new ArrayList<>();
        if (itinerary.isSetLegs()) {
            for (MVTripPlanLeg leg : itinerary.getLegs()) {
                legs.add(convertLeg(leg, index));
            }
        }
        return new Itinerary(itinerary.getGuid(), legs);
    }

    /**
     * The first kind that is set decides, checked in the order walk, line, single wait, multi-line
     * wait. A leg that sets none of them throws. A new leg kind needs a branch here and its ids in
     * ItineraryUtils.addItineraryIds.
     */
    @NonNull
    public static Leg convertLeg(@NonNull MVTripPlanLeg leg, @NonNull MetroEntityIndex index) {
        if (leg.isSetWalkLeg()) {
            return convertWalkLeg(leg.getWalkLeg());
        } else if (leg.isSetLineLeg()) {
            return ItineraryUtils.createLineLeg(leg.getLineLeg(), index);
        } else if (leg.isSetWaitToLineLeg()) {
            return convertWaitToLineLeg(leg.getWaitToLineLeg(), index);
        } else if (leg.isSetWaitToMultiLineLeg()) {
            return convertWaitToMultiLineLeg(leg.getWaitToMultiLineLeg(), index);
        }
        throw new IllegalArgumentException("Unsupported leg: " + leg);
    }

    @NonNull
    public static WalkLeg convertWalkLeg(@NonNull MVWalkLeg leg) {
        // A missing instruction list gives an empty one rather than null.
        List<TurnInstruction> instructions = new ArrayList<>();
        if (leg.isSetInstructions()) {
            for (MVWalkingInstruction instruction : leg.getInstructions()) {
                instructions.add(ItineraryUtils.convertWalkingInstruction(instruction));
            }
        }
        // The walk's origin and destination come straight from the protocol's descriptors, not
        // from the index, so walk legs need no metro entities.
        MVTime time = leg.getTime();
        return new WalkLeg(startTime(time), endTime(time), toLocationDescriptor(leg.getOrigin()),
                toLocationDescriptor(leg.getDestination()), instructions, intermediateType(leg.isExplicitIntermediate()));
    }

    /** A wait in place: the leg starts and ends at the stop where the traveller waits. */
    @NonNull
    public static WaitToTransitLineLeg convertWaitToLineLeg(@NonNull MVWaitToLineLeg leg, @NonNull MetroEntityIndex index) {
        // Both stops go through stopRef and throw when the index lacks them; the line may stay
        // unresolved.
        return waitLeg(leg.getTime(), lineRef(leg.getWaitToLineId(), index), stopRef(leg.getWaitAtStopId(), index),
                stopRef(leg.getDepartOnStopId(), index), leg.getFutureDepartureTimes(), leg.isWaitOnVehicle());
    }

    /** One wait for each alternative line, in the order the server ranks them. */
    @NonNull
    public static WaitToMultiTransitLinesLeg convertWaitToMultiLineLeg(@NonNull MVWaitToMultiLineLeg leg, @NonNull MetroEntityIndex index) {
        // Checked before any stop is resolved, so an empty alternatives list reports this error
        // rather than a missing stop.
        if (!leg.isSetAlternatives() || leg.getAlternatives().isEmpty()) {
            throw new IllegalArgumentException("A multi-line wait has at least one line: " + leg);
        }
        // Resolved once and shared by every alternative, since all of them wait at and leave from
        // the same two stops.
        DbEntityRef<TransitStop> waitAtStop = stopRef(leg.getWaitAtStopId(), index);
        DbEntityRef<TransitStop> dropOffStop = stopRef(leg.getDepartOnStopId(), index);
        List<WaitToTransitLineLeg> waitLegs = new ArrayList<>();
        for (MVWaitToLineAlternative alternative : leg.getAlternatives()) {
            // Each alternative keeps its own time span, line, departures and wait-on-vehicle flag.
            waitLegs.add(waitLeg(alternative.getTime(), lineRef(alternative.getWaitToLineId(), index), waitAtStop, dropOffStop,
                    alternative.getFutureDepartureTimes(), alternative.isWaitOnVehicle()));
        }
        return new WaitToMultiTransitLinesLeg(waitLegs);
    }

    @NonNull
    private static WaitToTransitLineLeg waitLeg(@NonNull MVTime time, @NonNull DbEntityRef<TransitLine> line, @NonNull DbEntityRef<TransitStop> waitAtStop,
                                                @NonNull DbEntityRef<TransitStop> dropOffStop,
                                                MVWaitToLineLegDepartureTimes departures, boolean waitOnVehicle) {
        // Departure times are collected first so that an empty or absent list can fall back below.
        List<Time> times = new ArrayList<>();
        if (departures != null && departures.isSetTimes()) {
            for (MVTime departure : departures.getTimes()) {
                // Each future departure is taken as the end of its own time span.
                times.add(endTime(departure));
            }
        }
        // A wait with no listed departures falls back to its own end, so the schedule is never
        // empty. For example, a span from 100 to 400 with no departures gives the schedule [400].
        if (times.isEmpty()) {
            times.add(endTime(time));
        }
        // Origin and destination are one descriptor, built from the resolved wait-at stop, so the
        // wait covers no distance.
        LocationDescriptor stop = toLocationDescriptor(waitAtStop.get());
        return new WaitToTransitLineLeg(startTime(time), endTime(time), stop, stop, line, waitAtStop, dropOffStop,
                new Schedule(times, true), waitOnVehicle);
    }

    @NonNull
    public static LocationDescriptor toLocationDescriptor(@NonNull MVLocationDescriptor descriptor) {
        // Type Stop becomes STOP and any other type becomes COORDINATE. The id is kept only when
        // set, and the caption is carried over; ItineraryUtils.convertLocationDescriptor goes the
        // other way.
        LatLonE6 location = new LatLonE6(descriptor.getLatLon().getLatitude(), descriptor.getLatLon().getLongitude());
        boolean isStop = descriptor.getType() == MVLocationType.Stop;
        return new LocationDescriptor(isStop ? LocationDescriptor.LocationType.STOP : LocationDescriptor.LocationType.COORDINATE,
                LocationDescriptor.SourceType.EXTERNAL, descriptor.isSetId() ? new ServerId(descriptor.getId()) : null, null,
                descriptor.getCaption(), null, location, null, null, null);
    }

    @NonNull
    public static LocationDescriptor toLocationDescriptor(@NonNull TransitStop stop) {
        // Always typed STOP, built from the resolved stop's server id, name and location.
        return new LocationDescriptor(LocationDescriptor.LocationType.STOP, LocationDescriptor.SourceType.EXTERNAL, stop.serverId,
                null, stop.name, null, stop.location, null, null, null);
    }

    /** The transport type that rides a vehicle of the given route type. */
    @NonNull
    public static TripPlannerTransportType convertRouteType(@NonNull MVRouteType routeType) {
        // Each named route type maps to its transport type; Funicular and any other value fall to
        // FUNICULAR.
        switch (routeType) {
            case Tram:
                return TripPlannerTransportType.TRAM;
            case Subway:
                return TripPlannerTransportType.SUBWAY;
            case Rail:
                return TripPlannerTransportType.TRAIN;
            case Bus:
                return TripPlannerTransportType.BUS;
            case Ferry:
                return TripPlannerTransportType.FERRY;
            case Cable:
                return TripPlannerTransportType.CABLE;
            case Gondola:
                return TripPlannerTransportType.GONDOLA;
            default:
                return TripPlannerTransportType.FUNICULAR;
        }
    }

    /** The route type of a transit transport type; null for personal and shared vehicles. */
    public static MVRouteType toRouteType(@NonNull TripPlannerTransportType transportType) {
        // The inverse of convertRouteType for the eight transit types, so each of them survives a
        // round trip.
        switch (transportType) {
            case TRAM:
                return MVRouteType.Tram;
            case SUBWAY:
                return MVRouteType.Subway;
            case TRAIN:
                return MVRouteType.Rail;
            case BUS:
                return MVRouteType.Bus;
            case FERRY:
                return MVRouteType.Ferry;
            case CABLE:
                return MVRouteType.Cable;
            case GONDOLA:
                return MVRouteType.Gondola;
            case FUNICULAR:
                return MVRouteType.Funicular;
            default:
                return null;
        }
    }

    @NonNull
    public static MVIntermediateLocationType toIntermediateLocationType(@NonNull TripPlannerIntermediateLocationType type) {
        // Any type other than EXPLICIT becomes IMPLICIT.
        return type == TripPlannerIntermediateLocationType.EXPLICIT ? MVIntermediateLocationType.EXPLICIT : MVIntermediateLocationType.IMPLICIT;
    }

    /**
     * The reverse direction gives null rather than IMPLICIT for a flag that is not set, so a
     * non-explicit leg round-trips to IMPLICIT and back to null.
     */
    static TripPlannerIntermediateLocationType intermediateType(boolean explicit) {
        return explicit ? TripPlannerIntermediateLocationType.EXPLICIT : null;
    }

    /**
     * Start and end share the span's single real-time flag, so a decoded leg is real-time at both
     * ends or at neither.
     */
    @NonNull
    static Time startTime(@NonNull MVTime time) {
        return new Time(time.getStartTime(), time.isRealTime());
    }

    @NonNull
    static Time endTime(@NonNull MVTime time) {
        return new Time(time.getEndTime(), time.isRealTime());
    }

    @NonNull
    static DbEntityRef<TransitLine> lineRef(int lineId, @NonNull MetroEntityIndex index) {
        // findLine's result, possibly null, goes into the reference next to the id; nothing here
        // throws for an unknown line.
        ServerId id = new ServerId(lineId);
        return new DbEntityRef<>(id, index.findLine(id));
    }

    /** A resolved reference to a stop that the fetched entities hold; any other stop is an error. */
    @NonNull
    static DbEntityRef<TransitStop> stopRef(int stopId, @NonNull MetroEntityIndex index) {
        TransitStop stop = index.findStop(new ServerId(stopId));
        // Unlike an unknown line, a missing stop aborts the leg and with it the whole itinerary.
        if (stop == null) {
            throw new IllegalArgumentException("Stop " + stopId + " is not among the itinerary's metro entities");
        }
        return DbEntityRef.newTransitStopRef(stop);
    }
}
