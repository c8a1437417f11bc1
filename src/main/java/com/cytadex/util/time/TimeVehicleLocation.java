package com.cytadex.util.time;

import androidx.annotation.NonNull;

import com.cytadex.commons.geo.LatLonE6;

/** Where the vehicle of a live time is, keyed by its vehicle's id. */
public final class TimeVehicleLocation {

    @NonNull
    public final String vehicleId;

    @NonNull
    public final LatLonE6 location;

    public TimeVehicleLocation(@NonNull String vehicleId, @NonNull LatLonE6 location) {
        this.vehicleId = vehicleId;
        this.location = location;
    }
}
