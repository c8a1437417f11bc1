package com.cytadex.transit;

import androidx.annotation.NonNull;

import com.cytadex.commons.geo.BoxE6;
import com.cytadex.network.model.ServerId;

import java.util.Map;

/**
 * A pattern of a line with its trips: the stop schedule of each of its stops, keyed by the stop's
 * server id, and the bounds of its stops (null when unknown).
 */
public final class TransitPatternTrips {

    @NonNull
    public final TransitPattern pattern;

    @NonNull
    public final Map<ServerId, Schedule> schedules;

    public final BoxE6 bounds;

    public TransitPatternTrips(@NonNull TransitPattern pattern, @NonNull Map<ServerId, Schedule> schedules, BoxE6 bounds) {
        this.pattern = pattern;
        this.schedules = schedules;
        this.bounds = bounds;
    }
}
