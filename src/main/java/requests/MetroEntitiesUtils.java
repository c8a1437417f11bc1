package requests;

import androidx.annotation.NonNull;

import com.cytadex.metroentities.MetroEntityType;
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityType;

/**
 * Reads the metro entities that the sync requests return: the protocol's entity type as the app's
 * (the reverse of app.sync's toSyncEntityType).
 */
public final class MetroEntitiesUtils {

    private MetroEntitiesUtils() {
    }

    @NonNull
    public static MetroEntityType toMetroEntityType(@NonNull MVSyncEntityType type) {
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
}
