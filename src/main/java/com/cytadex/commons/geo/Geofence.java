package com.cytadex.commons.geo;

import androidx.annotation.NonNull;

/**
 * A circle around a point: its centre and radius in meters.
 */
public final class Geofence {

    @NonNull
    public final LatLonE6 center;

    public final float radius;

    public Geofence(@NonNull LatLonE6 center, float radius) {
        this.center = center;
        this.radius = radius;
    }
}
