/*
 * Works out the vehicle on map package state behind two gates. The configured default feature type
 * must be VEHICLE_ON_MAP. The TOM flag, after FeatureFlag.limitSubscriptionFeatureFlagToVersion
 * has applied the user context and 584 to it, must then come out as SUBSCRIPTION. Once both pass,
 * eligibility and then the offer flag choose the state in the same way as the traffic package.
 */
package com.cytadex.app.subscription.premium.packages.vom

import com.cytadex.CytadexApplication
import com.cytadex.app.feature.FeatureFlag
import com.cytadex.app.subscription.premium.packages.SubscriptionPackage
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageState
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.commons.appdata.getAppData
import config.ConfigKeys
import config.AppConfiguration
import eligibility.SubscriptionEligibility
import app.base.UserContext

public class VehicleOnMapSubscriptionPackage(
    application: CytadexApplication<*, *, *>,
    subscriptionPackageType: SubscriptionPackageType,
) : SubscriptionPackage(application, subscriptionPackageType) {

    override suspend fun calculateState(): SubscriptionPackageState {
        val context = application.appDataManager
        // The user context is read only for the version-limited flag check below.
        val userContext: UserContext = context.getAppData("USER_CONTEXT")
        val configuration: AppConfiguration = context.getAppData("CONFIGURATION")
        val defaultSubscriptionType = configuration.get(ConfigKeys.DEFAULT_FEATURE_TYPE)
        // With any other default type the package is inactive, and the feature flag is not read.
        if (defaultSubscriptionType != SubscriptionPackageType.VEHICLE_ON_MAP) {
            return SubscriptionPackageState.INACTIVE
        }
        // The comparison uses the helper's result rather than the raw IS_TOM_FEATURE_SUPPORTED
        // value, so the user context and 584 can change the outcome.
        val featureFlag =
            FeatureFlag.limitSubscriptionFeatureFlagToVersion(
                userContext,
                configuration,
                ConfigKeys.IS_TOM_FEATURE_SUPPORTED,
                584,
            )

        if (featureFlag != FeatureFlag.SUBSCRIPTION) {
            return SubscriptionPackageState.INACTIVE
        }
        // Eligible users get activeOrInTrialPeriod even when offers are enabled; OFFER applies
        // only to users who are not eligible.
        return when {
            SubscriptionEligibility[application].isEligible -> activeOrInTrialPeriod()
            configuration.get(ConfigKeys.SUBSCRIPTION_OFFER_ENABLED) -> SubscriptionPackageState.OFFER
            else -> SubscriptionPackageState.INACTIVE
        }
    }
}
