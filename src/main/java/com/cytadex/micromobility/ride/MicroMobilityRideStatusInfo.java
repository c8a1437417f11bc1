/*
 * Holds one ride status in an immutable wrapper whose only field is set once by the constructor.
 */
package com.cytadex.micromobility.ride;

import androidx.annotation.NonNull;

/** The status of a micro-mobility ride. */
public final class MicroMobilityRideStatusInfo {

    @NonNull
    public final MicroMobilityRide.Status status;

    public MicroMobilityRideStatusInfo(@NonNull MicroMobilityRide.Status status) {
        this.status = status;
    }
}
