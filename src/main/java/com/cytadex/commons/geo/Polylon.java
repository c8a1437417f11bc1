package com.cytadex.commons.geo;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A path of points, open or closed (its last point joined back to its first).
 */
public final class Polylon {

    @NonNull
    public final List<LatLonE6> points;

    public final boolean closed;

    public Polylon(@NonNull List<LatLonE6> points, boolean closed) {
        this.points = points;
        this.closed = closed;
    }

    public LatLonE6 getPoint(int index) {
        return points.get(index);
    }
}
