package com.cytadex.app.actions.notifications

import com.cytadex.network.model.ServerId

/**
 * Captures what a trip notification refers to. The key has the same form as buildKey. fromTime
 * may be null: it stays null unless a caller sets it; the factory never does.
 */
data class TripNotificationSnapshot(
    val key: String,
    val stopId: ServerId,
    val lineIds: List<ServerId>,
    val fromTime: Long? = null,
)
