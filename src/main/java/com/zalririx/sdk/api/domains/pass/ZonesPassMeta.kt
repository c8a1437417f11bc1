package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.pass.zone.Zone

/** A pass that is valid in the zones it lists. */
interface ZonesPassMeta : PassMeta {
    fun zones(): List<Zone>
}
