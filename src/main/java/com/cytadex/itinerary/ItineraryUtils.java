/*
 * Builds protocol structs from itinerary models for outgoing requests, and holds two decoders that
 * ItineraryProtocol uses: createLineLeg for line legs and convertWalkingInstruction for walk
 * steps. addItineraryIds has to gather a leg's stop and line ids before that leg is decoded, since
 * decoding throws for any stop the index lacks. Time types and walking instructions each have a
 * pair of mappings that undo each other. Location descriptors are paired the same way with
 * ItineraryProtocol.toLocationDescriptor.
 */
package com.cytadex.itinerary;

import androidx.annotation.NonNull;

import com.cytadex.itinerary.model.TurnInstruction;
import com.cytadex.database.DbEntityRef;
import com.cytadex.itinerary.model.leg.Leg;
import com.cytadex.itinerary.model.leg.TransitLineLeg;
import com.cytadex.metroentities.MetroEntityIds;
import com.cytadex.metroentities.MetroEntityIndex;
import com.cytadex.transit.TransitStop;
import com.cytadex.transit.LocationDescriptor;
import com.tranzmate.cytadex.protocol.common.MVLatLon;
import com.tranzmate.cytadex.protocol.common.MVLocationDescriptor;
import com.tranzmate.cytadex.protocol.common.MVLocationType;
import com.cytadex.tripplanner.TripPlannerTime;
import com.tranzmate.cytadex.protocol.tripplanner.MVLineLeg;
import com.tranzmate.cytadex.protocol.tripplanner.MVTime;
import com.tranzmate.cytadex.protocol.tripplanner.MVTimeType;
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanItinerary;
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanLeg;
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineAlternative;
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineLeg;
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToMultiLineLeg;
import com.tranzmate.cytadex.protocol.tripplanner.MVWalkingInstruction;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between itinerary models and the protocol that requests about an itinerary send;
 * {@link ItineraryProtocol} decodes the trip planner's answers.
 */
public final class ItineraryUtils {

    private ItineraryUtils() {
    }

    /**
     * Adds the stops and lines that the itinerary's legs name, the entities that
     * {@link ItineraryProtocol#convertItinerary} resolves through the index.
     */
    public static void addItineraryIds(@NonNull MetroEntityIds.Builder builder, @NonNull MVTripPlanItinerary itinerary) {
        // An itinerary without legs adds nothing; its conversion fails anyway in the Itinerary
        // constructor.
        if (!itinerary.isSetLegs()) {
            return;
        }
        for (MVTripPlanLeg leg : itinerary.getLegs()) {
            // Ids are added per leg kind, matching what ItineraryProtocol resolves. A line leg
            // adds its line and every stop, and a wait adds its line and both stops. A multi-line
            // wait adds both stops and every alternative's line. Walk legs add nothing.
            if (leg.isSetLineLeg()) {
                builder.addLineId(leg.getLineLeg().getLineId());
                builder.addStopIds(leg.getLineLeg().getStopIds());
            } else if (leg.isSetWaitToLineLeg()) {
                MVWaitToLineLeg waitLeg = leg.getWaitToLineLeg();
                builder.addLineId(waitLeg.getWaitToLineId());
                builder.addStopId(waitLeg.getWaitAtStopId());
                builder.addStopId(waitLeg.getDepartOnStopId());
            } else if (leg.isSetWaitToMultiLineLeg()) {
                MVWaitToMultiLineLeg waitLeg = leg.getWaitToMultiLineLeg();
                // Both stops are added even when there are no alternatives, although
                // convertWaitToMultiLineLeg then rejects the leg.
                builder.addStopId(waitLeg.getWaitAtStopId());
                builder.addStopId(waitLeg.getDepartOnStopId());
                if (waitLeg.isSetAlternatives()) {
                    for (MVWaitToLineAlternative alternative : waitLeg.getAlternatives()) {
                        builder.addLineId(alternative.getWaitToLineId());
                    }
                }
            }
        }
    }

    /** A ride from the first of the leg's stops to the last. */
    @NonNull
    public static TransitLineLeg createLineLeg(@NonNull MVLineLeg leg, @NonNull MetroEntityIndex index) {
        List<Integer> stopIds = leg.getStopIds();
        // With fewer than two stops there is no boarding and alighting pair, so the leg is
        // rejected before any lookup.
        if (stopIds.size() < 2) {
            throw new IllegalArgumentException("A line leg boards and alights at two stops: " + leg);
        }
        List<DbEntityRef<TransitStop>> stopRefs = new ArrayList<>(stopIds.size());
        // Every stop, intermediate ones included, must be in the index. The refs keep the server's
        // order, so for stops [11, 12, 13] the origin is 11, the destination is 13, and the ride
        // lists all three.
        for (int stopId : stopIds) {
            stopRefs.add(ItineraryProtocol.stopRef(stopId, index));
        }
        MVTime time = leg.getTime();
        return new TransitLineLeg(ItineraryProtocol.startTime(time), ItineraryProtocol.endTime(time),
                ItineraryProtocol.toLocationDescriptor(stopRefs.get(0).get()),
                ItineraryProtocol.toLocationDescriptor(stopRefs.get(stopRefs.size() - 1).get()),
                ItineraryProtocol.lineRef(leg.getLineId(), index), stopRefs, ItineraryProtocol.intermediateType(leg.isExplicitIntermediate()));
    }

    @NonNull
    public static TurnInstruction convertWalkingInstruction(@NonNull MVWalkingInstruction instruction) {
        // Text and metres pass through unchanged; convertTurnInstruction below is its exact
        // inverse.
        return new TurnInstruction(instruction.getText(), instruction.getDistance());
    }

    @NonNull
    public static MVWalkingInstruction convertTurnInstruction(@NonNull TurnInstruction instruction) {
        return new MVWalkingInstruction(instruction.text, instruction.distance);
    }

    /** The leg's time span; it is real-time when its start is. */
    @NonNull
    public static MVTime toTime(@NonNull Leg leg) {
        // MVTime holds one real-time flag, so the end's flag is lost. Decoded again through
        // startTime and endTime, a real-time start with a scheduled end comes back real-time at
        // both ends.
        MVTime time = new MVTime(leg.startTime.timeMillis, leg.endTime.timeMillis);
        time.setRealTime(leg.startTime.realTime);
        return time;
    }

    @NonNull
    public static MVLocationDescriptor convertLocationDescriptor(@NonNull LocationDescriptor descriptor) {
        // STOP maps to Stop and every other type to LatLon, so a descriptor decoded as COORDINATE
        // goes back as LatLon. The E6 coordinates go out as getLocation holds them.
        boolean isStop = descriptor.type == LocationDescriptor.LocationType.STOP;
        MVLocationDescriptor result = new MVLocationDescriptor(
                new MVLatLon(descriptor.getLocation().latitudeE6, descriptor.getLocation().longitudeE6),
                isStop ? MVLocationType.Stop : MVLocationType.LatLon);
        // The protocol id is optional and is set only when the descriptor has one.
        if (descriptor.id != null) {
            result.setId(descriptor.id.id);
        }
        result.setCaption(descriptor.getTitle());
        return result;
    }

    @NonNull
    public static TripPlannerTime.Type toTimeType(@NonNull MVTimeType timeType) {
        // Arrival and Last map to their own types; Departure and any other value give DEPART.
        switch (timeType) {
            case Arrival:
                return TripPlannerTime.Type.ARRIVE;
            case Last:
                return TripPlannerTime.Type.LAST;
            default:
                return TripPlannerTime.Type.DEPART;
        }
    }

    @NonNull
    public static MVTimeType convertTimeType(@NonNull TripPlannerTime.Type type) {
        // Reverses toTimeType, so ARRIVE, LAST and DEPART each survive a round trip.
        switch (type) {
            case ARRIVE:
                return MVTimeType.Arrival;
            case LAST:
                return MVTimeType.Last;
            default:
                return MVTimeType.Departure;
        }
    }
}
