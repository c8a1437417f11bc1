package com.cytadex.app.tod.model

/** An autonomous vehicle's music: whether it plays. */
data class TodRideVehicleAudio(@JvmField val on: Boolean)
