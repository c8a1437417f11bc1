package com.cytadex.data.arrivals.model

/** Reported attributes of the arriving vehicle; each is null when it was not reported. */
data class ArrivalVehicleAttributes(
    val reportTimeUtc: Long,
    val congestionLevel: CongestionLevel?,
    val congestionSource: CongestionSource?,
    val isAccessible: Boolean?,
    val nfcPaymentSupport: String?,
)
