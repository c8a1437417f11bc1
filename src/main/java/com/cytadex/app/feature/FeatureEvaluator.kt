/*
 * Decides whether a subscription-gated feature is available and returns a FeatureResult. The
 * configured flag settles null, OFF and ON at once; it may be turned from SUBSCRIPTION into ON for
 * users below the given version. Only SUBSCRIPTION goes on to the package checks. For
 * VEHICLE_ON_MAP a recent temporary unlock grants access first; otherwise the package's current
 * state in the app-scope map decides, and an offer yields a Resolved action.
 */
package com.cytadex.app.feature

import com.cytadex.data.configuration.ConfigurationKey
import android.content.Context
import config.AppConfiguration
import app.base.UserContext
import com.cytadex.app.feature.freemium.FreemiumQuota
import app.subscription.FreemiumPackageHandler
import app.subscription.PlusPackagePopupLauncher
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageState
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import unlock.UnlockFeatureManager
import appholder.CytadexAppHolder
import config.ConfigKeys
import java.util.concurrent.TimeUnit

class FeatureEvaluator(val userContext: UserContext, val conf: AppConfiguration, val key: ConfigurationKey<FeatureFlag>, val packageType: SubscriptionPackageType?, val version: Int?, val source: String) {

    fun evaluate(): FeatureResult {
        val flag = FeatureFlag.limitSubscriptionFeatureFlagToVersion(userContext, conf, key, version)
        when (flag) {
            null, FeatureFlag.OFF -> return FeatureResult.Disabled.instance
            FeatureFlag.ON -> return FeatureResult.Enabled.instance
            FeatureFlag.SUBSCRIPTION -> {
                // need further evaluation
            }
        }

        // A SUBSCRIPTION flag with no package type has nothing to check against, so it counts as
        // disabled.
        packageType ?: return FeatureResult.Disabled.instance

        val unlockFeatureManager = UnlockFeatureManager.FACTORY.get()

        if (packageType == SubscriptionPackageType.VEHICLE_ON_MAP) {
            // A temporary unlock stays valid for the configured number of minutes
            val freeUnlockTime = unlockFeatureManager.preference.read(
                unlockFeatureManager.context.getSharedPreferences("unlock_feature_manager", Context.MODE_PRIVATE)
            )
            val totalTimeUnlocked = TimeUnit.MINUTES.toMillis(conf.get(ConfigKeys.UNLOCK_DURATION_MINUTES).toLong())
            // The stored unlock time is compared with the current time; with a 30-minute setting
            // the window is 1,800,000 ms, so an unlock made 1,000,000 ms ago still enables the
            // feature.
            if (System.currentTimeMillis() - freeUnlockTime <= totalTimeUnlocked) {
                return FeatureResult.Enabled.instance
            }
        }

        val subscriptionPackage = CytadexAppHolder.FACTORY.get().appScope.value[packageType] ?: return FeatureResult.Disabled.instance
        // A package with no current state is treated as INACTIVE, so it is disabled.
        return when (subscriptionPackage.state.current() ?: SubscriptionPackageState.INACTIVE) {
            SubscriptionPackageState.INACTIVE -> FeatureResult.Disabled.instance
            SubscriptionPackageState.OFFER -> {
                val freemiumQuotaEnabled = FreemiumQuota.getMaxTries(conf, packageType)
                // A positive try count routes the offer to the freemium handler; zero or less
                // shows the plus-package popup instead.
                val action = if (freemiumQuotaEnabled > 0) {
                    FreemiumPackageHandler(conf, packageType, source)
                } else {
                    PlusPackagePopupLauncher(packageType, source)
                }
                FeatureResult.Resolved(action)
            }
            SubscriptionPackageState.PENDING_ACTIVATION -> FeatureResult.Enabled.instance
            SubscriptionPackageState.ACTIVE -> FeatureResult.Enabled.instance
        }
    }

}
