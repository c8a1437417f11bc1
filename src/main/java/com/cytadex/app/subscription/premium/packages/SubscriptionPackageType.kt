package com.cytadex.app.subscription.premium.packages

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The premium packages that a subscription can unlock, one per locked feature. */
@Parcelize
enum class SubscriptionPackageType : Parcelable {
    AD_FREE,
    SAFE_RIDE,
    TRIP_ON_MAP,
    VEHICLE_ON_MAP,
    COMPARE_ON_MAP,
    TRIP_NOTIFICATIONS,
    GREEN_RIDE,
    TRAFFIC_ON_MAP,
    ;

    /** The type's name in events and stored counts, e.g. "trip_on_map". */
    val key: String get() = name.lowercase()
}
