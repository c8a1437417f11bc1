package com.cytadex.app.tod.model

import com.cytadex.app.tod.order.TodPaymentInfo
import com.cytadex.network.model.ServerId

/**
 * An on-demand ride order as the server answers it: its id, when it expires (epoch millis), the
 * rides it offers and how it is paid.
 */
data class TodOrder(
    @JvmField val id: ServerId,
    @JvmField val expirationTime: Long,
    @JvmField val assignments: List<TodOrderAssignment>,
    @JvmField val paymentInfo: TodPaymentInfo
)
