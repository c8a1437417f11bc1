/*
 * Serializable holder of nullable beacon UUIDs, which need a contextual UUID serializer registered
 * in the Json module.
 */
package com.zalririx.sdk.internal.domains

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.UUID

@Serializable
data class StationLookupConfiguration(
    @SerialName("beaconUuids")
    val beaconUuids: List<@Contextual UUID>?
)
