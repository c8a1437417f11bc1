package com.cytadex.app.actions.notifications

import com.cytadex.network.model.ServerId

/**
 * Captures what a trip notification refers to. fromTime may be null.
 */
data class TripNotificationSnapshot(
    val key: String,
    val stopId: ServerId,
    val lineIds: List<ServerId>,
    val fromTime: Long?,
)
