package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.domains.FeatureCollection

/** The device's copy of each community's tracking extent, and when it was stored. */
internal interface CommunityExtentPort {
    fun saveExtent(communityId: CommunityId, area: FeatureCollection)

    fun loadExtent(communityId: CommunityId): FeatureCollection?

    fun getExtentTimestamp(communityId: CommunityId): Instant?
}
