/*
 * Decodes a "zones" pass description into a list of ZoneRest entries and exposes them through
 * ZonesPassMeta.
 */
package com.zalririx.sdk.internal.domains.passmeta

import com.zalririx.sdk.api.domains.pass.ZonesPassMeta
import com.zalririx.sdk.api.domains.pass.zone.Zone
import com.zalririx.sdk.internal.domains.pass.zone.ZoneRest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zones")
internal data class ZonesPassMetaRest(
    @SerialName("zones") val zones: List<ZoneRest>
) :
    ZonesPassMeta {

    /**
     * Returns the decoded list itself, typed as List<Zone>, with no copy made.
     */
    override fun zones(): List<Zone> = zones
}
