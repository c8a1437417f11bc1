package com.cytadex.app.tod.model

/** An autonomous vehicle's air conditioning: whether it is on and the temperature it is set to. */
data class TodRideVehicleAC(@JvmField val on: Boolean, @JvmField val temperature: Int)
