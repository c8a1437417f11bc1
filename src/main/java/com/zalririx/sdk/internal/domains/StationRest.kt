/*
 * Serializable station record that implements Station by returning each constructor field
 * unchanged, so decoded data can be used as a Station directly.
 */
package com.zalririx.sdk.internal.domains

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class StationRest constructor(
    @Keep
    val id: String,
    @Keep
    val name: String,
    @Keep
    @Contextual
    val location: GeoJsonPoint,
    @Keep
    val communities: List<@Contextual CommunityId>

) : Station {
    override fun id(): String = id

    override fun name(): String = name

    override fun location(): GeoJsonPoint = location

    override fun communities(): List<CommunityId> = communities
}
