/*
 * Works out the traffic on map package state from configuration and eligibility. The traffic
 * feature flag must equal SUBSCRIPTION first. After that, an eligible user gets the base class's
 * active or trial state, and otherwise the offer flag picks OFFER over INACTIVE.
 */
package com.cytadex.app.subscription.premium.packages.traffic

import com.cytadex.CytadexApplication
import com.cytadex.app.feature.FeatureFlag
import com.cytadex.app.subscription.premium.packages.SubscriptionPackage
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageState
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.commons.appdata.getAppData
import config.ConfigKeys
import config.AppConfiguration
import eligibility.SubscriptionEligibility

public class TrafficOnMapSubscriptionPackage(
    application: CytadexApplication<*, *, *>,
    subscriptionPackageType: SubscriptionPackageType,
) : SubscriptionPackage(application, subscriptionPackageType) {

    override suspend fun calculateState(): SubscriptionPackageState {
        val context = application.appDataManager
        val configuration: AppConfiguration = context.getAppData("CONFIGURATION")

        // Any flag value other than SUBSCRIPTION makes the package inactive, and eligibility is
        // then never checked.
        if (configuration.get(ConfigKeys.IS_TRAFFIC_ON_MAP_FEATURE_SUPPORTED) != FeatureFlag.SUBSCRIPTION) {
            return SubscriptionPackageState.INACTIVE
        }
        // Eligibility is tested before the offer flag, so an eligible user never gets OFFER.
        return when {
            SubscriptionEligibility[application].isEligible -> activeOrInTrialPeriod()
            configuration.get(ConfigKeys.SUBSCRIPTION_OFFER_ENABLED) -> SubscriptionPackageState.OFFER
            else -> SubscriptionPackageState.INACTIVE
        }
    }
}
