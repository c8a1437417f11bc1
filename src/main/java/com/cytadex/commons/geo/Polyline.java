package com.cytadex.commons.geo;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An open line of points in micro-degrees: a route, a trip's path or a shape on the map. Iterating
 * it gives the points in order.
 */
public final class Polyline implements Iterable<LatLonE6> {

    @NonNull
    private final List<LatLonE6> points;

    public Polyline(@NonNull List<LatLonE6> points) {
        this.points = Collections.unmodifiableList(points);
    }

    @NonNull
    public List<LatLonE6> getPoints() {
        return points;
    }

    public int getPointCount() {
        return points.size();
    }

    @NonNull
    public LatLonE6 getPoint(int index) {
        return points.get(index);
    }

    /** The line's length in metres, point to point. */
    public float getLength() {
        float length = 0f;
        for (int i = 1; i < points.size(); i++) {
            length += LatLonE6.distance(points.get(i - 1), points.get(i));
        }
        return length;
    }

    @NonNull
    @Override
    public Iterator<LatLonE6> iterator() {
        return points.iterator();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Polyline && ((Polyline) other).points.equals(points);
    }

    @Override
    public int hashCode() {
        return points.hashCode();
    }
}
