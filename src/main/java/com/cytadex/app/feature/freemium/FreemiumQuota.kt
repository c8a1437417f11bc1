/*
 * Tracks the free tries allowed for paid map and notification features. The limit table pairs each
 * package type with a preference key for its used count and a configuration key for its maximum.
 * Used tries come from a private shared-preferences file and the maximum from the app
 * configuration. The remaining count is their difference, floored at zero. Package types absent
 * from the table report zero for every query.
 */
package com.cytadex.app.feature.freemium

import com.cytadex.data.configuration.ConfigurationKey
import android.content.Context
import config.AppConfiguration
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import config.ConfigKeys

object FreemiumQuota {

    /**
     * key names the preference entry that holds the used count, and maxTries is the configuration
     * key that holds the limit.
     */
    class FreemiumLimit(val key: String, val maxTries: ConfigurationKey<Int>)

    val tryLimits = mapOf(
        SubscriptionPackageType.TRIP_ON_MAP to FreemiumLimit("trip_on_map", ConfigKeys.TRIP_ON_MAP_MAX_FREE_TRIES),
        SubscriptionPackageType.VEHICLE_ON_MAP to FreemiumLimit("vehicle_on_map", ConfigKeys.VEHICLE_ON_MAP_MAX_FREE_TRIES),
        SubscriptionPackageType.COMPARE_ON_MAP to FreemiumLimit("compare_on_map", ConfigKeys.COMPARE_ON_MAP_MAX_FREE_TRIES),
        SubscriptionPackageType.TRIP_NOTIFICATIONS to FreemiumLimit("trip_notifications", ConfigKeys.TRIP_NOTIFICATIONS_MAX_FREE_TRIES),
        SubscriptionPackageType.TRAFFIC_ON_MAP to FreemiumLimit("traffic_on_map", ConfigKeys.TRAFFIC_ON_MAP_MAX_FREE_TRIES)
    )

    fun getUsedTries(context: Context, packageType: SubscriptionPackageType): Int {
        val freemiumLimit = tryLimits[packageType] ?: return 0
        return context.getSharedPreferences("com_cytadex_freemium", Context.MODE_PRIVATE)
            .getInt(freemiumLimit.key, 0)
    }

    fun getMaxTries(conf: AppConfiguration, packageType: SubscriptionPackageType): Int {
        val freemiumLimit = tryLimits[packageType] ?: return 0
        return conf[freemiumLimit.maxTries].toInt()
    }

    fun getRemainingTries(context: Context, conf: AppConfiguration, packageType: SubscriptionPackageType): Int {
        // Example: a maximum of 3 with 5 used gives -2, which is returned as 0, while a maximum of
        // 3 with 1 used gives 2.
        val remainingTries = (getMaxTries(conf, packageType) - getUsedTries(context, packageType))
        return if (remainingTries < 0) {
            0
        } else {
            remainingTries
        }
    }
}
