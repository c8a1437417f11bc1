package tod.navigation;

import androidx.annotation.NonNull;

import com.cytadex.commons.geo.Geofence;

/**
 * A geofence around one point of a TOD ride's shape, with the leg and point index it stands for.
 */
public final class TodShapeGeofence {

    @NonNull
    public final Geofence geofence;

    public final int pathIndex;

    public final int pointIndex;

    public TodShapeGeofence(@NonNull Geofence geofence, int pathIndex, int pointIndex) {
        this.geofence = geofence;
        this.pathIndex = pathIndex;
        this.pointIndex = pointIndex;
    }
}
