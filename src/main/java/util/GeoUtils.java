package util;

import androidx.annotation.NonNull;

import com.cytadex.commons.geo.LatLonE6;

/**
 * Great-circle measures between points on a sphere of the earth's mean radius.
 */
public final class GeoUtils {

    private static final double EARTH_RADIUS_METERS = 6371009.0;

    private GeoUtils() {
    }

    /** The initial bearing from start to end, in degrees clockwise from north (-180..180). */
    public static double bearing(@NonNull LatLonE6 start, @NonNull LatLonE6 end) {
        double lat1 = Math.toRadians(start.getLatitude());
        double lat2 = Math.toRadians(end.getLatitude());
        double deltaLon = Math.toRadians(end.getLongitude() - start.getLongitude());
        double y = Math.sin(deltaLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLon);
        return Math.toDegrees(Math.atan2(y, x));
    }

    /** The distance between the two points in meters. */
    public static double distance(@NonNull LatLonE6 start, @NonNull LatLonE6 end) {
        return LatLonE6.distance(start, end);
    }

    /** The point reached from start after the given meters along the given bearing (degrees). */
    @NonNull
    public static LatLonE6 offset(@NonNull LatLonE6 start, double meters, double bearing) {
        double angularDistance = meters / EARTH_RADIUS_METERS;
        double heading = Math.toRadians(bearing);
        double lat1 = Math.toRadians(start.getLatitude());
        double lon1 = Math.toRadians(start.getLongitude());
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angularDistance)
                + Math.cos(lat1) * Math.sin(angularDistance) * Math.cos(heading));
        double lon2 = lon1 + Math.atan2(Math.sin(heading) * Math.sin(angularDistance) * Math.cos(lat1),
                Math.cos(angularDistance) - Math.sin(lat1) * Math.sin(lat2));
        return LatLonE6.fromDegrees(Math.toDegrees(lat2), Math.toDegrees(lon2));
    }
}
