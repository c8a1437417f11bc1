/*
 * Lists the sources a location can come from, serialized through LocationProviderRegistry.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.internal.LocationProviderRegistry
import kotlinx.serialization.Serializable

@Serializable(with = LocationProviderRegistry::class)
enum class LocationProvider {
    UNKNOWN,
    MOCK,
    GOOGLE_MAPS_API,
}
