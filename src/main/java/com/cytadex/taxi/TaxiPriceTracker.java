package com.cytadex.taxi;

/**
 * Keeps the last taxi price that the server quoted with an ETA.
 */
public final class TaxiPriceTracker {

    /** The last price tracked, or null before any. */
    public static volatile String latestPrice;

    private TaxiPriceTracker() {
    }

    public static void track(String price) {
        latestPrice = price;
    }
}
