/*
 * Works out the safe ride subscription state from the CONFIGURATION part, the user's payment
 * account and the user's eligibility. The package state it yields is one of the inputs the
 * navigation manager combines with the flag. All inputs are fetched before any branch is chosen,
 * so every await runs even when the flag alone settles the result.
 */
package com.cytadex.app.subscription.premium.packages.safety

import config.AppConfiguration
import c10.PaymentAccountManager
import com.cytadex.CytadexApplication
import com.cytadex.app.feature.FeatureFlag
import com.cytadex.app.subscription.premium.packages.SubscriptionPackage
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageState
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.commons.appdata.awaitAppData as awaitPart
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import eligibility.SubscriptionEligibility
import config.ConfigKeys
import kotlinx.coroutines.tasks.await

/**
 * The safe ride [SubscriptionPackage]; its state follows the safe ride feature flag, the user's eligibility and
 * whether the safe ride payment account context is connected.
 */
class SafeRideSubscriptionPackage(
    application: CytadexApplication<*, *, *>,
    type: SubscriptionPackageType,
) : SubscriptionPackage(application, type) {
    /**
     * Branches are checked in order, and any flag other than SUBSCRIPTION gives INACTIVE before
     * eligibility matters. With the flag at SUBSCRIPTION: eligible and CONNECTED gives
     * activeState(), eligible but not connected gives PENDING_ACTIVATION, and not eligible gives
     * OFFER.
     */
    override suspend fun calculateState(): SubscriptionPackageState {
        val configuration = application.appDataManager.awaitPart<AppConfiguration>("CONFIGURATION")
        // A failed payment account task makes await throw, so the calculation fails even when the
        // flag would give INACTIVE.
        val paymentAccount = PaymentAccountManager.getInstance().getPaymentAccount(false).await()
        val safeRidePaymentContext: String = configuration.get(ConfigKeys.SAFE_RIDE_PAYMENT_CONTEXT_ID)
        val inEligibilityPackages = SubscriptionEligibility.get(application).isEligibleForSafeRide
        // The context id checked here comes from configuration, so changing that key changes which
        // account context counts as registered.
        val isSafeRideRegistered = PaymentAccount.hasContextStatus(paymentAccount, safeRidePaymentContext, PaymentAccountContextStatus.CONNECTED)
        val featureState = configuration.get(ConfigKeys.SAFE_RIDE_FEATURE_FLAG)

        val state = when {
            featureState != FeatureFlag.SUBSCRIPTION -> SubscriptionPackageState.INACTIVE
            inEligibilityPackages && isSafeRideRegistered -> activeState()
            inEligibilityPackages -> SubscriptionPackageState.PENDING_ACTIVATION
            else -> SubscriptionPackageState.OFFER
        }

        return state
    }
}
