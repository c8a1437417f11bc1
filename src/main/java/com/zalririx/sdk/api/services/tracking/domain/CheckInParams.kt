package com.zalririx.sdk.api.services.tracking.domain

import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.domains.user.TicketSettings

/**
 * What the app asks a check-in for: the community, the station the user picked, the ticket's
 * settings, whether the journey may end by itself once the user is out (be-out), data of the app's
 * own and the travellers besides the user.
 */
data class CheckInParams(
    val communityId: CommunityId,
    val selectedStartStation: Station,
    val ticketSettings: TicketSettings,
    val beOutEnabled: Boolean,
    val externalData: Map<String, String>? = null,
    val travellers: List<TravellerDraft> = emptyList(),
)
