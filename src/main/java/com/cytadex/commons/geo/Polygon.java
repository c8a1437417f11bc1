package com.cytadex.commons.geo;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A closed ring of points in micro-degrees (the last point joins the first): a metro's bounds, an
 * area on the map or one of its holes. Iterating it gives the vertices in order.
 */
public final class Polygon implements Iterable<LatLonE6> {

    @NonNull
    private final List<LatLonE6> points;

    public Polygon(@NonNull List<LatLonE6> points) {
        this.points = Collections.unmodifiableList(points);
    }

    /** Whether the point lies inside the ring (even-odd rule); a ring of fewer than 3 points holds nothing. */
    public boolean contains(@NonNull LatLonE6 point) {
        int size = points.size();
        boolean inside = false;
        for (int i = 0, j = size - 1; i < size && size >= 3; j = i++) {
            LatLonE6 a = points.get(i);
            LatLonE6 b = points.get(j);
            if ((a.latitudeE6 > point.latitudeE6) != (b.latitudeE6 > point.latitudeE6)) {
                double crossLongitude = a.longitudeE6 + (double) (b.longitudeE6 - a.longitudeE6)
                        * (point.latitudeE6 - a.latitudeE6) / (b.latitudeE6 - a.latitudeE6);
                if (point.longitudeE6 < crossLongitude) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    @NonNull
    @Override
    public Iterator<LatLonE6> iterator() {
        return points.iterator();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Polygon && ((Polygon) other).points.equals(points);
    }

    @Override
    public int hashCode() {
        return points.hashCode();
    }
}
