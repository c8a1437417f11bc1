package tod.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import tod.model.TodRouteStop;

/**
 * The route of a TOD ride that the vehicle follows: its legs, its stops and the geofences along
 * it, with the server's snapshot id of the shape.
 */
public final class TodNavigableShape {

    @NonNull
    public final String shapeId;

    @NonNull
    public final List<TodShapeStop> shapeStops;

    @NonNull
    public final List<TodRouteStop> routeStops;

    @NonNull
    public final List<TodShapeGeofence> geofences;

    @Nullable
    public final String snapshotId;

    public TodNavigableShape(@NonNull String shapeId, @NonNull List<TodShapeStop> shapeStops,
                             @NonNull List<TodRouteStop> routeStops, @NonNull List<TodShapeGeofence> geofences,
                             @Nullable String snapshotId) {
        this.shapeId = shapeId;
        this.shapeStops = shapeStops;
        this.routeStops = routeStops;
        this.geofences = geofences;
        this.snapshotId = snapshotId;
    }
}
