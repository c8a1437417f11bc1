package com.cytadex.micromobility;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.commons.utils.AppDeepLink;

import java.util.List;

/**
 * A bike or scooter that an itinerary leg offers: its operator's service, the item, the ways it can
 * be taken and the link into the operator's app.
 */
public final class MicroMobilityIntegrationItem {

    @NonNull
    public final String serviceId;
    @NonNull
    public final String itemId;
    @NonNull
    public final List<MicroMobilityIntegrationFlow> flows;
    @Nullable
    public final AppDeepLink deepLink;

    public MicroMobilityIntegrationItem(@NonNull String serviceId, @NonNull String itemId,
                                        @NonNull List<MicroMobilityIntegrationFlow> flows, @Nullable AppDeepLink deepLink) {
        this.serviceId = serviceId;
        this.itemId = itemId;
        this.flows = flows;
        this.deepLink = deepLink;
    }
}
