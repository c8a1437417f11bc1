package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.services.tracking.domain.TravellerDraft
import com.zalririx.sdk.internal.domains.CheckInStationSource
import com.zalririx.sdk.internal.domains.events.PositionEvent
import kotlin.coroutines.Continuation

/**
 * A check-in's parameters with what the SDK adds to them: the nearest station, the positions
 * recorded before it and what placed the user at the start station; [continuation] is the suspended check-in
 * caller, resumed once the check-in is decided.
 */
internal data class CheckInParamsWithPositions(
    val communityId: CommunityId,
    val selectedStartStation: Station,
    val nearestStation: Station,
    val ticketSettings: TicketSettings,
    val positions: List<PositionEvent>,
    val checkInSource: CheckInStationSource,
    val beOutEnabled: Boolean,
    val externalData: Map<String, String>?,
    val travellers: List<TravellerDraft>,
    val continuation: Continuation<Int?>,
)
