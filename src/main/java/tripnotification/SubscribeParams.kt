package tripnotification

import com.cytadex.network.model.ServerId

/**
 * A trip notification to ask for: arrivals of [lineIds] at [stopId] from [fromTime] (now when null); [replace] lets it
 * take the place of the user's current one.
 */
data class SubscribeParams(val stopId: ServerId, val lineIds: List<ServerId>, val fromTime: Long?, val replace: Boolean)
