/*
 * Works out the state of the trip notifications package, which is only offered when the trip
 * notifications feature flag is set to SUBSCRIPTION. calculateState reads the configuration, then
 * checks eligibility.
 */
package com.cytadex.app.subscription.premium.packages.notifications

import config.AppConfiguration
import com.cytadex.CytadexApplication
import com.cytadex.app.feature.FeatureFlag
import com.cytadex.app.subscription.premium.packages.SubscriptionPackage
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageState
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.commons.appdata.awaitAppData
import eligibility.SubscriptionEligibility
import config.ConfigKeys

class TripNotificationsSubscriptionPackage(application: CytadexApplication<*, *, *>, type: SubscriptionPackageType) : SubscriptionPackage(application, type) {

    override suspend fun calculateState(): SubscriptionPackageState {
        val config = application.appDataManager.awaitAppData<AppConfiguration>("CONFIGURATION")
        // Any other flag value returns INACTIVE at once, without consulting eligibility or the
        // offer switch.
        if (config.get(ConfigKeys.TRIP_NOTIFICATIONS_FEATURE_FLAG) != FeatureFlag.SUBSCRIPTION) {
            return SubscriptionPackageState.INACTIVE
        }

        val eligibility = SubscriptionEligibility[application]
        // Eligibility is checked before the offer switch, so OFFER comes back only when no
        // subscription is active and offers are enabled.
        return when {
            eligibility.hasActiveSubscription() -> subscribedState()
            config.get(ConfigKeys.SUBSCRIPTION_OFFER_ENABLED) -> return SubscriptionPackageState.OFFER
            else -> return SubscriptionPackageState.INACTIVE
        }
    }
}
