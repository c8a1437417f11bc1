package com.cytadex.app.tod.model

import com.cytadex.core.model.image.Image
import com.cytadex.network.model.ServerId
import com.cytadex.util.CurrencyAmount

/**
 * One ride that an order offers: the taxi provider and its images, the ride id, the pickup and
 * drop-off times in epoch millis, the journey, the vehicle (null when none is assigned yet), the
 * price and whether it is a reservation, locked until [reservationLockTime].
 */
data class TodOrderAssignment(
    @JvmField val providerId: ServerId,
    @JvmField val image: Image?,
    @JvmField val mapImage: Image?,
    @JvmField val rideId: String?,
    @JvmField val pickupTime: Long,
    @JvmField val dropOffTime: Long,
    @JvmField val journey: TodRideJourney,
    @JvmField val vehicle: TodRideVehicle?,
    @JvmField val price: CurrencyAmount?,
    @JvmField val isReservation: Boolean,
    @JvmField val reservationLockTime: Long,
    @JvmField val faresExplanationUrl: String?
)
