package com.zalririx.sdk.internal.domains.pass.zone

import com.zalririx.sdk.api.domains.pass.zone.Zone
import com.zalririx.sdk.api.domains.pass.zone.ZoneId
import kotlinx.serialization.Serializable

/** The id travels as a plain string; an empty one fails through ZoneId's check. */
@Serializable
internal data class ZoneRest(val id: String, val name: String) : Zone {
    override fun id(): ZoneId = ZoneId(id)
    override fun name(): String = name
}
