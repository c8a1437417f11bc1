/*
 * Converts what the sync protocol sends into the app's metro model. toMetroEntityType maps a
 * protocol entity type to a MetroEntityType. parseEntity then takes the union member that the app
 * type names and converts it. Line groups, stops and patterns are built in full, while bicycle
 * stops, shapes, shape segments and frequencies carry their id alone. The models built here hold
 * other entities only as DbEntityRef by server id with no entity attached, which callers such as
 * LineDetailLoadResponse resolve afterwards.
 */
package requests;

import androidx.annotation.NonNull;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.core.model.image.RemoteImage;
import com.cytadex.database.DbEntityRef;
import com.cytadex.metroentities.MetroEntityType;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.BicycleStop;
import com.cytadex.transit.Shape;
import com.cytadex.transit.ShapeSegment;
import com.cytadex.transit.TransitFrequency;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitLineGroup;
import com.cytadex.transit.TransitPattern;
import com.cytadex.transit.TransitStop;
import com.cytadex.transit.TransitStopPlatform;
import com.tranzmate.cytadex.protocol.gtfs.MVLineGroupSummary;
import com.tranzmate.cytadex.protocol.gtfs.MVLineGroupSummaryType;
import com.tranzmate.cytadex.protocol.gtfs.MVLineSummary;
import com.tranzmate.cytadex.protocol.gtfs.MVPlatformLines;
import com.tranzmate.cytadex.protocol.sync.MVStopMetadata;
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityType;
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity;
import com.tranzmate.cytadex.protocol.sync.MVTripPattern;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import model.MetroEntityItem;

/**
 * Reads the metro entities that the sync requests return: the protocol's entity type as the app's
 * (the reverse of app.sync's toSyncEntityType), and the synced entity as the app's transit model.
 */
public final class MetroEntitiesUtils {

    /**
     * The private constructor keeps this a holder of static helpers that is never instantiated.
     */
    private MetroEntitiesUtils() {
    }

    @NonNull
    public static MetroEntityType toMetroEntityType(@NonNull MVSyncEntityType type) {
        // Each of the eight listed protocol types maps to exactly one app type. Any other value
        // throws IllegalArgumentException, so a protocol type not listed here fails loudly instead
        // of being skipped.
        switch (type) {
            case LineGroup:
                return MetroEntityType.TRANSIT_LINE_GROUP;
            case LineSummaries:
                return MetroEntityType.TRANSIT_LINE;
            case StopGeographicObjects:
                return MetroEntityType.TRANSIT_STOP;
            case TripPattern:
                return MetroEntityType.TRANSIT_PATTERN;
            case BicycleStop:
                return MetroEntityType.BICYCLE_STOP;
            case TripShape:
                return MetroEntityType.SHAPE;
            case LineShapeSegment:
                return MetroEntityType.SHAPE_SEGMENT;
            case TripFrequency:
                return MetroEntityType.TRANSIT_FREQUENCY;
            default:
                throw new IllegalArgumentException("Unknown entity type: " + type);
        }
    }

    /**
     * The transit model of the entity that the type names. The union's getter throws when the
     * entity holds another kind than the type.
     */
    @NonNull
    public static MetroEntityItem parseEntity(@NonNull MetroEntityType type, @NonNull MVSyncedEntity entity) {
        switch (type) {
            case TRANSIT_LINE_GROUP:
                return toLineGroup(entity.getLineGroupSummary());
            // The line group and line types both read getLineGroupSummary. As a result, the item
            // for a line is its whole group, which carries that line among its lines.
            case TRANSIT_LINE:
                // A line comes with its group, as MetroEntityIndex reads the lines it is sent.
                return toLineGroup(entity.getLineGroupSummary());
            case TRANSIT_STOP:
                return toStop(entity.getStopMetadata());
            case TRANSIT_PATTERN:
                return toPattern(entity.getTripPattern());
            case BICYCLE_STOP:
                // This case and the three after it build the model from the entity's id only; no
                // other field of the entity is read.
                return new BicycleStop(new ServerId(entity.getBicycleStop().stopId));
            case SHAPE:
                return new Shape(new ServerId(entity.getMvTripShape().shapeId));
            case SHAPE_SEGMENT:
                return new ShapeSegment(new ServerId(entity.getLineShapeSegment().shapeSegmentId));
            case TRANSIT_FREQUENCY:
                return new TransitFrequency(new ServerId(entity.getTripFrequency().frequencyId));
            default:
                throw new IllegalArgumentException("Unknown entity type: " + type);
        }
    }

    @NonNull
    private static TransitLineGroup toLineGroup(@NonNull MVLineGroupSummary summary) {
        // A null lineSummaries gives a group with no lines rather than a failure.
        List<TransitLine> lines = new ArrayList<>();
        if (summary.lineSummaries != null) {
            for (MVLineSummary line : summary.lineSummaries) {
                TransitLine transitLine = new TransitLine(new ServerId(line.lineId));
                // Every line takes the group's lineNumber, while its origin and destination come
                // from its own summary.
                transitLine.number = summary.lineNumber;
                transitLine.origin = line.origin;
                transitLine.destination = line.destination;
                lines.add(transitLine);
            }
        }
        // A DIRECTIONAL summary gives type 2, and any other summary type gives 1.
        int type = summary.type == MVLineGroupSummaryType.DIRECTIONAL ? 2 : 1;
        // The agency is a reference by id only, with no entity attached.
        return new TransitLineGroup(new ServerId(summary.groupId), type,
                new DbEntityRef<>(new ServerId(summary.agencyId), null), lines);
    }

    /** The stop's lines are those of its platforms; a platform without a name is no platform of the stop. */
    @NonNull
    private static TransitStop toStop(@NonNull MVStopMetadata metadata) {
        Set<Integer> lineIds = new LinkedHashSet<>();
        List<TransitStopPlatform> platforms = new ArrayList<>();
        if (metadata.platformLines != null) {
            for (MVPlatformLines platform : metadata.platformLines) {
                // A platform with null lineIds counts as having no lines. Its name alone decides
                // whether it is kept as a platform.
                List<Integer> platformLineIds = platform.lineIds != null ? platform.lineIds : Collections.emptyList();
                lineIds.addAll(platformLineIds);
                if (platform.name != null) {
                    platforms.add(new TransitStopPlatform(platform.name, lineRefs(platformLineIds)));
                }
            }
        }
        // stopLocation must be set, because its latitude and longitude are read directly.
        LatLonE6 location = new LatLonE6(metadata.stopLocation.latitude, metadata.stopLocation.longitude);
        // The stop gets its line refs in the set's order, an empty list as its fifth argument and
        // only the named platforms.
        TransitStop stop = new TransitStop(new ServerId(metadata.stopId), metadata.stopName, location, lineRefs(lineIds),
                Collections.emptyList(), platforms);
        // The image is set only when the metadata has one. Otherwise stop.image stays whatever the
        // constructor left it.
        if (metadata.isSetImage()) {
            stop.image = new RemoteImage(new ServerId(metadata.image), null);
        }
        return stop;
    }

    @NonNull
    private static TransitPattern toPattern(@NonNull MVTripPattern pattern) {
        // Stop refs follow the pattern's order and keep repeated stops. A null stopIds gives a
        // pattern with no stops.
        List<DbEntityRef<TransitStop>> stopRefs = new ArrayList<>();
        if (pattern.stopIds != null) {
            for (int stopId : pattern.stopIds) {
                stopRefs.add(new DbEntityRef<>(new ServerId(stopId), null));
            }
        }
        return new TransitPattern(new ServerId(pattern.patternId), stopRefs);
    }

    @NonNull
    private static List<DbEntityRef<TransitLine>> lineRefs(@NonNull Iterable<Integer> lineIds) {
        List<DbEntityRef<TransitLine>> refs = new ArrayList<>();
        // The refs keep the iteration order of lineIds, so a stop's lines follow the set's
        // first-seen order.
        for (int lineId : lineIds) {
            refs.add(new DbEntityRef<>(new ServerId(lineId), null));
        }
        return refs;
    }
}
