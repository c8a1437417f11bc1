package com.cytadex.app.tod.model

/** What the passenger of an autonomous ride may ask its vehicle to do. */
enum class TodRideVehicleAction { COLOR_BAR, AC, AUDIO, BEEP, FLASH }
