/*
 * Works out the state of the green ride subscription package from app configuration and the user's
 * subscription eligibility. calculateState reads the configuration first and returns INACTIVE when
 * the package switch is off, without looking up eligibility.
 */
package com.cytadex.app.subscription.premium.packages.greenride

import config.AppConfiguration
import com.cytadex.CytadexApplication
import com.cytadex.app.subscription.premium.packages.SubscriptionPackage
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageState
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.commons.appdata.awaitAppData
import eligibility.SubscriptionEligibility
import config.ConfigKeys

class GreenRideSubscriptionPackage(application: CytadexApplication<*, *, *>, type: SubscriptionPackageType) : SubscriptionPackage(application, type) {

    override suspend fun calculateState(): SubscriptionPackageState {
        val config = application.appDataManager.awaitAppData<AppConfiguration>("CONFIGURATION")
        if (!config.get(ConfigKeys.GREEN_RIDE_SUBSCRIPTION_ENABLED)) {
            return SubscriptionPackageState.INACTIVE
        }

        val eligibility = SubscriptionEligibility[application]
        // The branches run in order, so an active subscription wins: a subscriber never gets
        // OFFER, even when offers are enabled.
        return when {
            eligibility.hasActiveSubscription() -> subscribedState()
            config.get(ConfigKeys.SUBSCRIPTION_OFFER_ENABLED) -> return SubscriptionPackageState.OFFER
            else -> return SubscriptionPackageState.INACTIVE
        }
    }
}
