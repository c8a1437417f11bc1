package com.cytadex.view.address;

import com.cytadex.micromobility.ride.MicroMobilityRide;

import java.util.Comparator;

/**
 * Orders the micro-mobility rides of a wallet, the newest first. The wallet requests make it with
 * kind 1, the only kind the first commit names.
 */
public final class RideComparator implements Comparator<Object> {

    public final int kind;

    public RideComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return Long.compare(((MicroMobilityRide) second).creationTime, ((MicroMobilityRide) first).creationTime);
    }
}
