package com.cytadex.app.mot.model

import com.cytadex.commons.geo.LatLonE6

/**
 * The estimated price of leaving a station ride at the station nearest to where the user stands: the
 * location it was asked at, the price and the exit station. The exit dialog's validate branch
 * (saferide.ClickHandler kind 10) names the same thing MotStationExitPayload.
 */
class MotStationEstimatedPrice(
    @JvmField val location: LatLonE6,
    @JvmField val price: MotActivationPrice,
    @JvmField val exitStation: MotNearestStationInfo,
)
