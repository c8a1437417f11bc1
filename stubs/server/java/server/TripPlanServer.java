// Part of the stand-in for the app's servers (see AppServer): the trip planner (V4/TripPlan) and the CDN's single metro
// entity paths and the stops of a map tile, answered from the "stop", "linegroup" and "line" records of stubs/server/data. A plan walks to the stop
// nearest the origin, rides a line that serves that stop and then the stop nearest the destination, and walks on. A line's trips
// (line_trips) are its departures every headway from midnight UTC, along its one pattern (the pattern's id is the line's); its
// arrivals at a stop (line_arrivals) are those trips' next times there, by that schedule (no vehicle gives a live time).
package server;

import com.tranzmate.cytadex.protocol.common.MVImageReferenceSet;
import com.tranzmate.cytadex.protocol.common.MVLatLon;
import com.tranzmate.cytadex.protocol.common.MVLocationDescriptor;
import com.tranzmate.cytadex.protocol.common.MVLocationType;
import com.tranzmate.cytadex.protocol.common.MVRouteType;
import com.tranzmate.cytadex.protocol.gtfs.MVInnerImageIds;
import com.tranzmate.cytadex.protocol.mapitems.MVMapItem;
import com.tranzmate.cytadex.protocol.mapitems.MVMapItemsResponse;
import com.tranzmate.cytadex.protocol.gtfs.MVLineGroupSummary;
import com.tranzmate.cytadex.protocol.gtfs.MVLineGroupSummaryType;
import com.tranzmate.cytadex.protocol.gtfs.MVLineSummary;
import com.tranzmate.cytadex.protocol.gtfs.MVPlatformLines;
import com.tranzmate.cytadex.protocol.linearrivals.MVArrival;
import com.tranzmate.cytadex.protocol.linearrivals.MVLineArrivals;
import com.tranzmate.cytadex.protocol.linearrivals.MVLineArrivalsRequest;
import com.tranzmate.cytadex.protocol.linearrivals.MVLineArrivalsResponse;
import com.tranzmate.cytadex.protocol.linearrivals.MVStopLineArrivals;
import com.tranzmate.cytadex.protocol.linetrips.MVLinePatternTrips;
import com.tranzmate.cytadex.protocol.linetrips.MVLineTripsRequest;
import com.tranzmate.cytadex.protocol.linetrips.MVLineTripsResponse;
import com.tranzmate.cytadex.protocol.linetrips.MVPatternTrip;
import com.tranzmate.cytadex.protocol.sync.MVStopMetadata;
import com.tranzmate.cytadex.protocol.sync.MVSyncEntitiesListResponse;
import com.tranzmate.cytadex.protocol.sync.MVSyncEntitiesRequest;
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityRequest;
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityResponse;
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityType;
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity;
import com.tranzmate.cytadex.protocol.sync.MVTripPattern;
import com.tranzmate.cytadex.protocol.tripplanner.MVLineLeg;
import com.tranzmate.cytadex.protocol.tripplanner.MVSectionSortType;
import com.tranzmate.cytadex.protocol.tripplanner.MVSectionType;
import com.tranzmate.cytadex.protocol.tripplanner.MVTime;
import com.tranzmate.cytadex.protocol.tripplanner.MVTimeType;
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanItinerary;
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanLeg;
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanRequest;
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanSection;
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanSectionedResponse;
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanSections;
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineLeg;
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineLegDepartureTimes;
import com.tranzmate.cytadex.protocol.tripplanner.MVWalkLeg;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

final class TripPlanServer {

    /** A walk's pace and a ride's speed, in metres a minute (5 and 24 km/h). */
    private static final double WALK_METERS_A_MINUTE = 5000 / 60.0;
    private static final double RIDE_METERS_A_MINUTE = 24000 / 60.0;

    /** Each metro's stops, line groups and lines by id. */
    private final Map<Integer, TreeMap<Integer, MVStopMetadata>> stopsByMetro = new LinkedHashMap<>();
    private final Map<Integer, TreeMap<Integer, MVLineGroupSummary>> groupsByMetro = new LinkedHashMap<>();
    private final Map<Integer, Line> lines = new LinkedHashMap<>();

    /** A line of a group: its stops in the order it serves them, and a departure from its first stop every headway. */
    private static final class Line {
        final int metroId;
        final int lineId;
        final MVLineGroupSummary group;
        final List<Integer> stopIds = new ArrayList<>();
        final long headwayMillis;

        Line(int metroId, int lineId, MVLineGroupSummary group, long headwayMillis) {
            this.metroId = metroId;
            this.lineId = lineId;
            this.group = group;
            this.headwayMillis = headwayMillis;
        }
    }

    /** Whether the line stops at the stop. */
    boolean serves(int lineId, int stopId) {
        Line line = lines.get(lineId);
        return line != null && line.stopIds.contains(stopId);
    }

    TripPlanServer(File dataDir) throws IOException {
        for (String line : Files.readAllLines(new File(dataDir, "metro.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("stop")) {
                stopsByMetro.computeIfAbsent(Integer.valueOf(fields[1]), id -> new TreeMap<>()).put(Integer.valueOf(fields[2]),
                        new MVStopMetadata().setStopId(Integer.parseInt(fields[2])).setStopName(fields[3]).setStopCode(fields[4])
                                .setStopLocation(new MVLatLon(Integer.parseInt(fields[5]), Integer.parseInt(fields[6])))
                                .setRouteType(MVRouteType.findByValue(Integer.parseInt(fields[7])))
                                .setImage(Integer.parseInt(fields[8])).setImageRefSet(new MVImageReferenceSet().setImages(new ArrayList<>()))
                                .setKeyLineIds(new ArrayList<>()).setPlatformLines(new ArrayList<>())
                                .setWheelchairAccessible(Boolean.parseBoolean(fields[9])));
            } else if (fields[0].equals("linegroup")) {
                groupsByMetro.computeIfAbsent(Integer.valueOf(fields[1]), id -> new TreeMap<>()).put(Integer.valueOf(fields[2]),
                        new MVLineGroupSummary().setGroupId(Integer.parseInt(fields[2])).setAgencyId(Integer.parseInt(fields[3]))
                                .setType(MVLineGroupSummaryType.DIRECTIONAL).setLineNumber(fields[4]).setCaption1(fields[5])
                                .setColor(Integer.parseInt(fields[6], 16)).setImageRefSet(new MVImageReferenceSet().setImages(new ArrayList<>()))
                                .setInnerImageIds(new MVInnerImageIds().setImages(new ArrayList<>())).setSubGroups(new ArrayList<>())
                                .setLineSummaries(new ArrayList<>()));
            } else if (fields[0].equals("line")) {
                int metroId = Integer.parseInt(fields[1]);
                MVLineGroupSummary group = groupsByMetro.get(metroId).get(Integer.valueOf(fields[3]));
                Line ride = new Line(metroId, Integer.parseInt(fields[2]), group, TimeUnit.MINUTES.toMillis(Long.parseLong(fields[8])));
                group.getLineSummaries().add(new MVLineSummary().setLineId(ride.lineId).setOrigin(fields[4])
                        .setDestination(fields[5]).setRouteLongName(fields[6]));
                for (String stopId : fields[7].split(",")) {
                    ride.stopIds.add(Integer.valueOf(stopId));
                    // A stop's lines are the lines that serve it, on its one platform without a name.
                    MVStopMetadata stop = stopsByMetro.get(metroId).get(Integer.valueOf(stopId));
                    stop.getKeyLineIds().add(ride.lineId);
                    if (stop.getPlatformLines().isEmpty()) {
                        stop.getPlatformLines().add(new MVPlatformLines().setLineIds(new ArrayList<>()));
                    }
                    stop.getPlatformLines().get(0).getLineIds().add(ride.lineId);
                }
                lines.put(ride.lineId, ride);
            }
        }
    }

    /** The answers to the path apiPath (one after another in the body), or null for a path it does not know. */
    List<TBase<?, ?>> answer(String apiPath, Map<String, String> query, byte[] body) throws TException {
        if (apiPath.equals("TripPlan")) {
            MVTripPlanRequest request = new MVTripPlanRequest();
            new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, body);
            return plan(request);
        }
        if (apiPath.equals("line_trips")) {
            MVLineTripsRequest request = new MVLineTripsRequest();
            new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, body);
            return Collections.singletonList(lineTrips(request));
        }
        if (apiPath.equals("line_arrivals")) {
            MVLineArrivalsRequest request = new MVLineArrivalsRequest();
            new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, body);
            return Collections.singletonList(lineArrivals(request, System.currentTimeMillis()));
        }
        if (apiPath.equals("metro_entities_request_path") || apiPath.equals("migrate_metro_entities_items_request_path")) {
            // The asked entities of each type, one answer after another, from whichever metro holds them; a gzip body is unpacked.
            MVSyncEntitiesRequest request = new MVSyncEntitiesRequest();
            new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, gunzip(body));
            List<TBase<?, ?>> responses = new ArrayList<>();
            for (MVSyncEntityRequest asked : request.getEntities()) {
                for (int id : asked.getIds() == null ? Collections.<Integer>emptySet() : asked.getIds()) {
                    for (Integer metroId : stopsByMetro.keySet()) {
                        MVSyncEntityResponse response = entity(metroId, asked.getType(), id);
                        if (response != null) {
                            responses.add(response);
                            break;
                        }
                    }
                }
            }
            return responses;
        }
        if (apiPath.equals("stop_map_items_request_path")) {
            // The metro's stops in the tile: x and y index longitudes and latitudes in steps of 10000 E6 units.
            int x = Integer.parseInt(query.getOrDefault("x", "0"));
            int y = Integer.parseInt(query.getOrDefault("y", "0"));
            List<MVMapItem> items = new ArrayList<>();
            for (MVStopMetadata stop : stopsByMetro.getOrDefault(Integer.valueOf(query.getOrDefault("metroAreaId", "0")), new TreeMap<>()).values()) {
                MVLatLon location = stop.getStopLocation();
                if (Math.floorDiv(location.getLongitude(), 10000) == x && Math.floorDiv(location.getLatitude(), 10000) == y) {
                    items.add(new MVMapItem(stop.getStopId(), location));
                }
            }
            return Collections.singletonList(new MVMapItemsResponse().setItems(items));
        }
        if (apiPath.equals("single_metro_entity_item_request_path") || apiPath.equals("single_metro_entity_page_request_path")) {
            int metroId = Integer.parseInt(query.getOrDefault("metro_area_id", "0"));
            MVSyncEntityType type = MVSyncEntityType.findByValue(Integer.parseInt(query.getOrDefault("entity_type", "-1")));
            List<MVSyncEntityResponse> responses = new ArrayList<>();
            if (apiPath.equals("single_metro_entity_item_request_path")) {
                MVSyncEntityResponse response = entity(metroId, type, Integer.parseInt(query.getOrDefault("entity_id", "0")));
                if (response != null) {
                    responses.add(response);
                }
            } else {
                // The entities of the type whose ids are from_entity_id on, entities_count of them.
                int from = Integer.parseInt(query.getOrDefault("from_entity_id", "0"));
                int count = Integer.parseInt(query.getOrDefault("entities_count", "0"));
                TreeMap<Integer, ?> all = type == MVSyncEntityType.StopGeographicObjects ? stopsByMetro.get(metroId)
                        : type == MVSyncEntityType.LineGroup ? groupsByMetro.get(metroId) : null;
                for (Integer id : all == null ? Collections.<Integer>emptySet() : all.tailMap(from).keySet()) {
                    if (responses.size() < count) {
                        responses.add(entity(metroId, type, id));
                    }
                }
            }
            return Collections.singletonList(new MVSyncEntitiesListResponse().setResponses(responses));
        }
        return null;
    }

    /** A stop, a line group, a line (as its group) or a line's pattern; null for another type or an id the metro lacks. */
    private MVSyncEntityResponse entity(int metroId, MVSyncEntityType type, int id) {
        if (type == MVSyncEntityType.TripPattern && lines.containsKey(id) && lines.get(id).metroId == metroId) {
            return new MVSyncEntityResponse().setEntityType(type)
                    .setEntity(MVSyncedEntity.tripPattern(new MVTripPattern().setPatternId(id).setStopIds(lines.get(id).stopIds)));
        }
        if (type == MVSyncEntityType.StopGeographicObjects && stopsByMetro.getOrDefault(metroId, new TreeMap<>()).containsKey(id)) {
            return new MVSyncEntityResponse().setEntityType(type).setEntity(MVSyncedEntity.stopMetadata(stopsByMetro.get(metroId).get(id)));
        }
        MVLineGroupSummary group = type == MVSyncEntityType.LineGroup ? groupsByMetro.getOrDefault(metroId, new TreeMap<>()).get(id)
                : type == MVSyncEntityType.LineSummaries && lines.containsKey(id) && lines.get(id).metroId == metroId
                ? lines.get(id).group : null;
        return group == null ? null : new MVSyncEntityResponse().setEntityType(type).setEntity(MVSyncedEntity.lineGroupSummary(group));
    }

    /**
     * Each asked line's pattern with its next three trips: those that leave the first stop every headway from midnight UTC and
     * have not yet left the last stop at the asked time (now when none is asked), reaching each stop after riding from the one before.
     */
    private MVLineTripsResponse lineTrips(MVLineTripsRequest request) {
        long time = request.isSetTimeUtc() ? request.getTimeUtc() : System.currentTimeMillis();
        List<MVLinePatternTrips> patternTrips = new ArrayList<>();
        for (int lineId : request.getLineIds() == null ? Collections.<Integer>emptyList() : request.getLineIds()) {
            Line line = lines.get(lineId);
            if (line == null) {
                continue;
            }
            List<Long> offsets = offsets(line);
            long offset = offsets.get(offsets.size() - 1);
            long first = Math.floorDiv(time - offset + line.headwayMillis - 1, line.headwayMillis) * line.headwayMillis;
            List<MVPatternTrip> trips = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                long departure = first + i * line.headwayMillis;
                List<Long> stopTimes = new ArrayList<>();
                for (long stopOffset : offsets) {
                    stopTimes.add(departure + stopOffset);
                }
                trips.add(new MVPatternTrip().setTripId((int) TimeUnit.MILLISECONDS.toMinutes(departure)).setStopTimesUtc(stopTimes));
            }
            patternTrips.add(new MVLinePatternTrips().setLineId(lineId).setPatternId(lineId).setTrips(trips));
        }
        return new MVLineTripsResponse().setPatternTrips(patternTrips);
    }

    /** The ride from a line's first stop to each of its stops, in milliseconds. */
    private List<Long> offsets(Line line) {
        Map<Integer, MVStopMetadata> stops = stopsByMetro.get(line.metroId);
        List<Long> offsets = new ArrayList<>();
        long offset = 0;
        for (int i = 0; i < line.stopIds.size(); i++) {
            if (i > 0) {
                offset += minutes(meters(stops.get(line.stopIds.get(i - 1)).getStopLocation(), stops.get(line.stopIds.get(i)).getStopLocation())
                        / RIDE_METERS_A_MINUTE);
            }
            offsets.add(offset);
        }
        return offsets;
    }

    /**
     * Each asked stop that an asked line serves, with those lines; when arrivals are asked, each line's next three trips there
     * from the time, by the line's schedule (the trips of line_trips, with their ids), at the stop's index in the line's pattern.
     */
    private MVLineArrivalsResponse lineArrivals(MVLineArrivalsRequest request, long time) {
        List<MVStopLineArrivals> stopArrivals = new ArrayList<>();
        for (int stopId : request.getStopIds() == null ? Collections.<Integer>emptyList() : request.getStopIds()) {
            List<MVLineArrivals> lineArrivals = new ArrayList<>();
            for (int lineId : request.getLineIds() == null ? Collections.<Integer>emptyList() : request.getLineIds()) {
                Line line = lines.get(lineId);
                if (line == null || !line.stopIds.contains(stopId)) {
                    continue;
                }
                List<MVArrival> arrivals = new ArrayList<>();
                List<Long> offsets = offsets(line);
                for (int index = 0; index < line.stopIds.size() && request.isIncludeArrivals(); index++) {
                    if (line.stopIds.get(index) != stopId) {
                        continue;
                    }
                    long offset = offsets.get(index);
                    long first = Math.floorDiv(time - offset + line.headwayMillis - 1, line.headwayMillis) * line.headwayMillis;
                    for (int i = 0; i < 3; i++) {
                        long departure = first + i * line.headwayMillis;
                        arrivals.add(new MVArrival().setStaticEtdUTC(departure + offset)
                                .setTripId((int) TimeUnit.MILLISECONDS.toMinutes(departure)).setPatternId(lineId).setStopIndex(index)
                                .setPatternStopsSize(line.stopIds.size()));
                    }
                }
                lineArrivals.add(new MVLineArrivals().setLineId(lineId).setArrivals(arrivals));
            }
            if (!lineArrivals.isEmpty()) {
                stopArrivals.add(new MVStopLineArrivals().setStopId(stopId).setLineArrivals(lineArrivals));
            }
        }
        return new MVLineArrivalsResponse().setStopArrivals(stopArrivals);
    }

    /** The plan's one section, then the itinerary that rides from the stop nearest the origin, when a line serves it. */
    private List<TBase<?, ?>> plan(MVTripPlanRequest request) {
        List<TBase<?, ?>> answers = new ArrayList<>();
        answers.add(MVTripPlanSectionedResponse.tripPlanSections(new MVTripPlanSections(Collections.singletonList(
                new MVTripPlanSection().setSectionId(1).setSectionType(MVSectionType.SUGGESTED_ROUTES)
                        .setSortType(MVSectionSortType.NO_CLIENT_SORTING).setMaxItemsToDisplay((short) 0).setName("Suggested routes")))));
        MVLocationDescriptor origin = request.getFromLocation().getLocation();
        MVLocationDescriptor destination = request.getToLocation().getLocation();
        for (Map.Entry<Integer, TreeMap<Integer, MVStopMetadata>> metro : stopsByMetro.entrySet()) {
            MVStopMetadata boarding = nearest(metro.getValue(), origin.getLatLon());
            MVStopMetadata alighting = nearest(metro.getValue(), destination.getLatLon());
            for (Line line : lines.values()) {
                int from = line.stopIds.indexOf(boarding.getStopId());
                int to = line.stopIds.indexOf(alighting.getStopId());
                if (line.metroId == metro.getKey() && from >= 0 && from < to) {
                    answers.add(MVTripPlanSectionedResponse.itinerary(itinerary(request, line, from, to, metro.getValue())));
                    return answers;
                }
            }
        }
        return answers;
    }

    private MVTripPlanItinerary itinerary(MVTripPlanRequest request, Line line, int from, int to, Map<Integer, MVStopMetadata> stops) {
        MVLocationDescriptor origin = request.getFromLocation().getLocation();
        MVLocationDescriptor destination = request.getToLocation().getLocation();
        MVStopMetadata boarding = stops.get(line.stopIds.get(from));
        MVStopMetadata alighting = stops.get(line.stopIds.get(to));
        long walkTo = minutes(meters(origin.getLatLon(), boarding.getStopLocation()) / WALK_METERS_A_MINUTE);
        long walkOn = minutes(meters(alighting.getStopLocation(), destination.getLatLon()) / WALK_METERS_A_MINUTE);
        // The line reaches each stop after riding from its first stop; its departures from there are every headway from midnight UTC.
        long offset = 0;
        long ride = 0;
        for (int i = 1; i <= to; i++) {
            long leg = minutes(meters(stops.get(line.stopIds.get(i - 1)).getStopLocation(), stops.get(line.stopIds.get(i)).getStopLocation())
                    / RIDE_METERS_A_MINUTE);
            if (i <= from) {
                offset += leg;
            } else {
                ride += leg;
            }
        }
        long time = request.isSetTimeUtc() && !request.isCurrentTimeSelected() ? request.getTimeUtc() : System.currentTimeMillis();
        // Leaving at the time: the first departure that can be walked to. Arriving by the time: the last one that gets there.
        long departure = request.getTimeType() == MVTimeType.Arrival
                ? Math.floorDiv(time - walkOn - ride - offset, line.headwayMillis) * line.headwayMillis + offset
                : Math.floorDiv(time + walkTo - offset + line.headwayMillis - 1, line.headwayMillis) * line.headwayMillis + offset;
        long start = request.getTimeType() == MVTimeType.Arrival ? departure - walkTo : time;
        List<MVTime> departures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            departures.add(new MVTime(departure + i * line.headwayMillis, departure + i * line.headwayMillis));
        }
        MVLocationDescriptor boardingStop = stop(boarding);
        MVLocationDescriptor alightingStop = stop(alighting);
        List<MVTripPlanLeg> legs = new ArrayList<>();
        legs.add(MVTripPlanLeg.walkLeg(new MVWalkLeg().setTime(new MVTime(start, start + walkTo)).setOrigin(origin)
                .setDestination(boardingStop)));
        legs.add(MVTripPlanLeg.waitToLineLeg(new MVWaitToLineLeg().setTime(new MVTime(start + walkTo, departure))
                .setWaitToLineId(line.lineId).setWaitAtStopId(boarding.getStopId()).setDepartOnStopId(alighting.getStopId())
                .setFutureDepartureTimes(new MVWaitToLineLegDepartureTimes(departure, departures)).setMetroId(line.metroId)));
        legs.add(MVTripPlanLeg.lineLeg(new MVLineLeg().setTime(new MVTime(departure, departure + ride))
                .setLineId(line.lineId).setStopIds(new ArrayList<>(line.stopIds.subList(from, to + 1)))));
        legs.add(MVTripPlanLeg.walkLeg(new MVWalkLeg().setTime(new MVTime(departure + ride, departure + ride + walkOn))
                .setOrigin(alightingStop).setDestination(destination)));
        return new MVTripPlanItinerary().setGuid(UUID.randomUUID().toString()).setLegs(legs).setSectionId(1)
                .setGroupKey(String.valueOf(line.group.getGroupId()));
    }

    private static byte[] gunzip(byte[] body) throws TException {
        if (body.length < 2 || (body[0] & 0xff) != 0x1f || (body[1] & 0xff) != 0x8b) {
            return body;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new TException(e);
        }
    }

    private static MVLocationDescriptor stop(MVStopMetadata stop) {
        return new MVLocationDescriptor(stop.getStopLocation(), MVLocationType.Stop).setId(stop.getStopId()).setCaption(stop.getStopName());
    }

    private static MVStopMetadata nearest(Map<Integer, MVStopMetadata> stops, MVLatLon location) {
        MVStopMetadata nearest = null;
        for (MVStopMetadata stop : stops.values()) {
            if (nearest == null || meters(stop.getStopLocation(), location) < meters(nearest.getStopLocation(), location)) {
                nearest = stop;
            }
        }
        return nearest;
    }

    /** A duration of whole minutes, at least one, in milliseconds. */
    private static long minutes(double minutes) {
        return TimeUnit.MINUTES.toMillis(Math.max(1, (long) Math.ceil(minutes)));
    }

    /** The great-circle distance between two points in microdegrees. */
    private static double meters(MVLatLon a, MVLatLon b) {
        double lat1 = Math.toRadians(a.getLatitude() / 1e6), lat2 = Math.toRadians(b.getLatitude() / 1e6);
        double dLat = lat2 - lat1, dLon = Math.toRadians((b.getLongitude() - a.getLongitude()) / 1e6);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(h));
    }
}
