package com.cytadex.view.address;

import com.cytadex.micromobility.ride.MicroMobilityRide;

import java.util.Comparator;

/**
 * Orders the micro-mobility rides of a wallet, the newest first, so that the server's and the stored
 * wallets come out alike. The history requests named it with kind 1 and the current-wallet requests
 * as ComparatorGroup kind 2; both use it with kind 1.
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
