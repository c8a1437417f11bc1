/*
 * Builds each metro's AccessibilityConfiguration from four configuration streams and keeps one
 * shared stream per metro id. combine emits only once every source has a value, then emits again
 * on any change. distinctUntilChanged drops repeats, and replay 1 gives late collectors the last
 * value. A choice is offered only when its type is listed and its own value allows it.
 */
package com.cytadex.data.accessibility.config

import app.config3.UserProfileConfigs
import com.cytadex.data.accessibility.AccessibilityType
import com.cytadex.data.configuration.ConfigurationDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.shareIn

/**
 * Reads each metro's accessibility choices from its configuration: the preference types it lists,
 * the train assistance link, the notify-driver payment context and its micro-mobility support (an
 * empty link or context is none).
 * Collectors of one metro share one stream in [scope].
 */
class DefaultAccessibilityConfigRepository(
    private val scope: CoroutineScope,
    private val configurationDataSource: ConfigurationDataSource,
) : AccessibilityConfigurationRepository {

    /**
     * Guarded by synchronized in configFor. Entries are never removed, so each metro's stream
     * stays in the map as long as this repository lives.
     */
    private val streams = HashMap<String, Flow<AccessibilityConfiguration>>()

    /**
     * The lock makes getOrPut atomic, so two callers asking at once for the same new metro get the
     * same stream.
     */
    override fun configFor(metroId: String): Flow<AccessibilityConfiguration> = synchronized(streams) {
        streams.getOrPut(metroId) {
            // For example, a type list with train assistance but an empty link gives a null
            // trainAssistanceUrl. Hiding micro-mobility needs both its listed type and the metro's
            // flag. WhileSubscribed stops the upstream when the last collector leaves and restarts
            // it on the next collector.
            combine(
                configurationDataSource.observeConfiguration(metroId, UserProfileConfigs.AccessibilityPreferenceTypes),
                configurationDataSource.observeConfiguration(metroId, UserProfileConfigs.TrainAssistanceDeepLink),
                configurationDataSource.observeConfiguration(metroId, UserProfileConfigs.ConnectDriverPaymentContext),
                configurationDataSource.observeConfiguration(metroId, UserProfileConfigs.MicromobilityFlag),
            ) { types, trainAssistanceLink, notifyDriverPaymentContext, isMicroMobilitySupported ->
                AccessibilityConfiguration(
                    isTripPlanAccessibleRouteAvailable = AccessibilityType.TRIP_PLAN_ACCESSIBILITY_ROUTES in types,
                    trainAssistanceUrl = trainAssistanceLink.takeIf { it.isNotEmpty() && AccessibilityType.TRIP_PLAN_TRAIN_ASSISTANCE in types },
                    isHideMicroMobilityAvailable = AccessibilityType.TRIP_PLAN_HIDE_MICRO_MOBILITY in types && isMicroMobilitySupported,
                    notifyDriverPaymentContext = notifyDriverPaymentContext.takeIf { it.isNotEmpty() && AccessibilityType.SERVICES_NOTIFY_DRIVER in types },
                )
            }.distinctUntilChanged().shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)
        }
    }
}
