package com.cytadex.commons.geo;

import androidx.annotation.NonNull;

/**
 * A latitude/longitude box in micro-degrees, edges included: the bounds of a line, a metro or a
 * set of map markers.
 */
public final class BoxE6 {

    public final int minLatitudeE6;
    public final int minLongitudeE6;
    public final int maxLatitudeE6;
    public final int maxLongitudeE6;

    public BoxE6(int minLatitudeE6, int minLongitudeE6, int maxLatitudeE6, int maxLongitudeE6) {
        this.minLatitudeE6 = minLatitudeE6;
        this.minLongitudeE6 = minLongitudeE6;
        this.maxLatitudeE6 = maxLatitudeE6;
        this.maxLongitudeE6 = maxLongitudeE6;
    }

    /** The smallest box that holds both points, in whichever order they are given. */
    @NonNull
    public static BoxE6 of(@NonNull LatLonE6 point1, @NonNull LatLonE6 point2) {
        return new BoxE6(Math.min(point1.latitudeE6, point2.latitudeE6), Math.min(point1.longitudeE6, point2.longitudeE6),
                Math.max(point1.latitudeE6, point2.latitudeE6), Math.max(point1.longitudeE6, point2.longitudeE6));
    }

    /** The smallest box that holds this box and the other. */
    @NonNull
    public BoxE6 union(@NonNull BoxE6 other) {
        return new BoxE6(Math.min(minLatitudeE6, other.minLatitudeE6), Math.min(minLongitudeE6, other.minLongitudeE6),
                Math.max(maxLatitudeE6, other.maxLatitudeE6), Math.max(maxLongitudeE6, other.maxLongitudeE6));
    }

    public boolean contains(@NonNull LatLonE6 point) {
        return point.latitudeE6 >= minLatitudeE6 && point.latitudeE6 <= maxLatitudeE6
                && point.longitudeE6 >= minLongitudeE6 && point.longitudeE6 <= maxLongitudeE6;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BoxE6)) {
            return false;
        }
        BoxE6 box = (BoxE6) other;
        return box.minLatitudeE6 == minLatitudeE6 && box.minLongitudeE6 == minLongitudeE6
                && box.maxLatitudeE6 == maxLatitudeE6 && box.maxLongitudeE6 == maxLongitudeE6;
    }

    @Override
    public int hashCode() {
        return ((minLatitudeE6 * 31 + minLongitudeE6) * 31 + maxLatitudeE6) * 31 + maxLongitudeE6;
    }

    @Override
    public String toString() {
        return "BoxE6{" + minLatitudeE6 + "," + minLongitudeE6 + " - " + maxLatitudeE6 + "," + maxLongitudeE6 + "}";
    }
}
