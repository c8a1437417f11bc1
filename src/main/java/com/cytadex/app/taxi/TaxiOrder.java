package com.cytadex.app.taxi;

import androidx.annotation.Nullable;

import com.cytadex.transit.LocationDescriptor;

/** A taxi ride to order from a provider: where the order was made, its pickup, drop-off and fare estimate. */
public final class TaxiOrder {

    /** The screen that the order comes from. */
    public enum Source { NEAR_ME, DASHBOARD, SUGGESTION_CARD, TRIP_PLAN }

    public final Source source;
    @Nullable
    public final LocationDescriptor origin;
    @Nullable
    public final LocationDescriptor destination;
    @Nullable
    public final String fareEstimate;

    public TaxiOrder(Source source, @Nullable LocationDescriptor origin, @Nullable LocationDescriptor destination,
            @Nullable String fareEstimate) {
        this.source = source;
        this.origin = origin;
        this.destination = destination;
        this.fareEstimate = fareEstimate;
    }
}
