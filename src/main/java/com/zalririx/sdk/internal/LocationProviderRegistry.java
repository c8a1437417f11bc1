package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.LocationProvider;

public final class LocationProviderRegistry extends EnumNameSerializer<LocationProvider> {

    /**
     * Single shared instance; the private constructor keeps any other registry from being created.
     */
    public static final LocationProviderRegistry INSTANCE = new LocationProviderRegistry();

    private LocationProviderRegistry() {
        // Serializer over every LocationProvider constant, with UNKNOWN passed as the second
        // argument.
        super(LocationProvider.values(), LocationProvider.UNKNOWN);
    }
}
