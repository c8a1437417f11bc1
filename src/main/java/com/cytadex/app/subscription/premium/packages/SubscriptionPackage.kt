package com.cytadex.app.subscription.premium.packages

import androidx.lifecycle.MutableLiveData
import com.cytadex.CytadexApplication
import com.cytadex.app.subscription.premium.packages.greenride.GreenRideSubscriptionPackage
import com.cytadex.app.subscription.premium.packages.notifications.TripNotificationsSubscriptionPackage
import com.cytadex.app.subscription.premium.packages.safety.SafeRideSubscriptionPackage
import com.cytadex.app.subscription.premium.packages.traffic.TrafficOnMapSubscriptionPackage
import com.cytadex.app.subscription.premium.packages.vom.VehicleOnMapSubscriptionPackage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger

/**
 * A premium package: [calculateState] works out where the user stands with it from the app's
 * configuration and the user's subscription. [stateLiveData] holds the state last worked out; there
 * is none until [refresh] has run once.
 */
abstract class SubscriptionPackage(
    @JvmField val application: CytadexApplication<*, *, *>,
    @JvmField val type: SubscriptionPackageType,
) {
    val key: String get() = type.key

    val stateLiveData = MutableLiveData<SubscriptionPackageState>()

    /** The state last worked out, read through [State.current]. */
    val state = State()

    inner class State {
        fun current(): SubscriptionPackageState? = stateLiveData.value
    }

    abstract suspend fun calculateState(): SubscriptionPackageState

    /** Works the state out again; a failure keeps the state as it was. */
    suspend fun refresh() {
        runCatching { calculateState() }
            .onSuccess { stateLiveData.postValue(it) }
            .onFailure { Logger.warn("SubscriptionPackage", "%s: no state, %s", key, it) }
    }

    /** A user with a subscription holds the package. */
    protected fun subscribedState() = SubscriptionPackageState.ACTIVE

    protected fun activeState() = SubscriptionPackageState.ACTIVE

    /** An eligible user holds the package, whether subscribed or in its trial period. */
    protected fun activeOrInTrialPeriod() = SubscriptionPackageState.ACTIVE

    companion object {
        /**
         * A package for each type that the app has one for, each worked out once in the
         * background; the other types have none.
         */
        fun createAll(application: CytadexApplication<*, *, *>): Map<SubscriptionPackageType, SubscriptionPackage> {
            val packages = listOf(
                SafeRideSubscriptionPackage(application, SubscriptionPackageType.SAFE_RIDE),
                VehicleOnMapSubscriptionPackage(application, SubscriptionPackageType.VEHICLE_ON_MAP),
                TripNotificationsSubscriptionPackage(application, SubscriptionPackageType.TRIP_NOTIFICATIONS),
                GreenRideSubscriptionPackage(application, SubscriptionPackageType.GREEN_RIDE),
                TrafficOnMapSubscriptionPackage(application, SubscriptionPackageType.TRAFFIC_ON_MAP),
            )
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
            packages.forEach { subscriptionPackage -> scope.launch { subscriptionPackage.refresh() } }
            return packages.associateBy { it.type }
        }
    }
}
