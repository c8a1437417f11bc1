/*
 * Turns safe ride navigation sharing on and off for the whole process. A feature flag read from
 * the CONFIGURATION app data part is combined with the SAFE_RIDE subscription package state. The
 * resulting boolean starts or stops sharing under the "safe_ride" key while the process is
 * started. The flag is read again each time the process reaches STARTED, when the CONFIGURATION
 * part loads, and when the app data broadcast arrives. The companion object supplies the factory
 * for the singleton holder.
 */
package com.cytadex.app.subscription.premium.packages.safety

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import config.AppConfiguration
import com.cytadex.CytadexApplication
import com.cytadex.app.feature.FeatureFlag
import com.cytadex.app.navigation.share.NavigationSharingManager
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageState
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.commons.appdata.AppDataListener
import com.cytadex.commons.appdata.awaitPartResult
import com.cytadex.extension.appDataManager
import com.cytadex.extension.collectWithLifecycle
import com.cytadex.extension.isAtLeast
import config.ConfigKeys
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import singleton.SingletonHolder
import appholder.CytadexAppHolder

class SafeRideNavigationManager(private val context: Context) : AppDataListener {
    /**
     * Starts at OFF, so the flag alone shares nothing until the configuration has been read.
     */
    private val featureFlagState = MutableStateFlow(FeatureFlag.OFF)
    /**
     * Falls back to a LiveData fixed at INACTIVE when the app scope has no SAFE_RIDE package, so
     * sharing then depends on the flag alone.
     */
    private val packageState = CytadexAppHolder.get()
        .appScope.value[SubscriptionPackageType.SAFE_RIDE]?.stateLiveData ?: MutableLiveData(SubscriptionPackageState.INACTIVE)

    init {
        // Listen for app data updates to refresh safe ride feature flag
        val dataListener = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Logger.debug("SafeRideNavigationManager", "new data parts loaded")
                val appDataManager = context.appDataManager
                // Removing before adding keeps this manager registered once with the app data
                // manager after each broadcast.
                appDataManager.removeListener(this@SafeRideNavigationManager)
                appDataManager.addListener(this@SafeRideNavigationManager)
                updateSafeRideFeatureState()
            }
        }

        // Convert the observed subscription package state to a Flow
        val packageStateFlow = packageState.asFlow()
        // For example, flag OFF with PENDING_ACTIVATION gives true, and flag SUBSCRIPTION with
        // OFFER gives false. distinctUntilChanged keeps equal results from repeating a start or
        // stop call. stateIn collects eagerly in the process scope and begins at false.
        val navigationShareEnabledFlow = combine(featureFlagState, packageStateFlow) { featureState, packageState ->
            Logger.debug("SafeRideNavigationManager", "navigationShareEnabledFlow: featureState=$featureState, packageState=$packageState")
            // Share while the feature is ON or the package state is ACTIVE or PENDING_ACTIVATION, end it otherwise
            featureState == FeatureFlag.ON || packageState == SubscriptionPackageState.ACTIVE || packageState == SubscriptionPackageState.PENDING_ACTIVATION
        }.distinctUntilChanged()
            .stateIn(ProcessLifecycleOwner.get().lifecycleScope, SharingStarted.Eagerly, false)

        context.appDataManager.addListener(this)
        CytadexApplication.registerAppDataReceiver(context, dataListener)

        // Refresh the feature flag each time the app reaches the started state
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // Runs the refresh on every entry to STARTED; the block is cancelled when the process
            // drops below STARTED and launched again on the next start.
            ProcessLifecycleOwner.get().repeatOnLifecycle(Lifecycle.State.STARTED) {
                updateSafeRideFeatureFlagAsync()
            }
        }

        collectWithLifecycle(navigationShareEnabledFlow, ProcessLifecycleOwner.get(), Lifecycle.State.STARTED) {
            // Both branches use the same "safe_ride" key, so a stop matches the earlier start.
            if (it) {
                Logger.debug("SafeRideNavigationManager", "start the navigation sharing!")
                NavigationSharingManager.get().startSharing("safe_ride")
            } else {
                Logger.debug("SafeRideNavigationManager", "stop the navigation sharing!")
                NavigationSharingManager.get().stopSharing("safe_ride")
            }
        }
    }

    fun updateSafeRideFeatureState() {
        // Skips the refresh while the process is below STARTED; the repeatOnLifecycle block in
        // init reads the flag again on the next start.
        if (!ProcessLifecycleOwner.get().isAtLeast(Lifecycle.State.STARTED)) return

        ProcessLifecycleOwner.get().lifecycleScope.launch {
            updateSafeRideFeatureFlagAsync()
        }
    }

    private suspend fun updateSafeRideFeatureFlagAsync() {
        withContext(Dispatchers.Default) {
            // A failed or missing CONFIGURATION result, or an absent key, resets the flag to OFF
            // rather than keeping the previous value.
            val configuration = context.appDataManager.awaitPartResult<AppConfiguration>("CONFIGURATION").getOrNull()
            featureFlagState.value = configuration?.get(ConfigKeys.SAFE_RIDE_FEATURE_FLAG) ?: FeatureFlag.OFF
        }
    }

    /**
     * Only the CONFIGURATION part affects the flag; other part ids are ignored.
     */
    override fun onPartLoaded(part: Any?, partId: String?) {
        if (partId == "CONFIGURATION") {
            updateSafeRideFeatureState()
        }
    }

    /**
     * A failed load is only logged, so featureFlagState keeps its last value.
     */
    override fun onPartLoadFailed(reason: Any?, partId: String?) {
        if (partId == "CONFIGURATION") {
            Logger.error("SafeRideNavigationManager", "Failed to load partId: $partId, reason: $reason")
        }
    }

    /**
     * create builds a manager from the Context handed to the singleton holder.
     */
    companion object : SingletonHolder<SafeRideNavigationManager, Context>() {
        override fun create(arg: Context): SafeRideNavigationManager = SafeRideNavigationManager(arg)
    }
}
