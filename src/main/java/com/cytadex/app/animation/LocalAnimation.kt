package com.cytadex.app.animation

import androidx.annotation.RawRes
import com.sanjuan.redtulum.R

/** The Lottie animations that the app ships, by their raw resource. */
enum class LocalAnimation(@JvmField @RawRes val rawResId: Int) {
    CAR_DRIVES_BG(R.raw.tod_autonomous_car_drives_bg),
    CAR_DRIVES_CAR(R.raw.tod_autonomous_car_drives_car),
    CAR_ARRIVES_BG(R.raw.tod_autonomous_car_arrives_bg),
    CAR_ARRIVES_CAR(R.raw.tod_autonomous_car_arrives_car),
    START_RIDE_BG(R.raw.tod_autonomous_start_ride_bg),
    START_RIDE_CAR(R.raw.tod_autonomous_start_ride_car)
}
