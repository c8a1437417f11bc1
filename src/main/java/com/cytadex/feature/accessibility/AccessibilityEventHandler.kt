/*
 * Turns accessibility-screen events into an analytics report followed by an action. Three toggle
 * events store their new on/off value through the view model's user preferences. The notify-driver
 * action opens an external account screen. The analytics event is always built and reported before
 * the preference update or activity launch.
 */
package com.cytadex.feature.accessibility

import android.content.Context
import app.analytics.flow.AnalyticsEventReporter
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.data.accessibility.AccessibilityBridge

/**
 * Handles the accessibility settings events: each is reported to analytics, then the toggles are
 * stored in the user's preferences and the notify-driver row opens the external account screen.
 */
internal class AccessibilityEventHandler(
    @JvmField val context: Context,
    @JvmField val model: AccessibilityPreferencesViewModel,
    @JvmField val analytics: AnalyticsEventReporter,
) : (AccessibilityMarker) -> Unit {
    /**
     * The when is a statement, so a marker of any type not listed here passes through without a
     * report or any action.
     */
    override fun invoke(event: AccessibilityMarker) {
        // The preferences dispatcher is read once and shared by the three toggle branches.
        val dispatcher = model.userPreferences
        when (event) {
            is SetTripPlanAccessibleRouteEvent -> {
                // The IS_CHECKED attribute carries the new state. Switching accessible routes on
                // reports true, and that same value is then stored.
                analytics.report(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        putString(AnalyticsAttributeKey.TYPE, "accessibility_accessibile_routes_clicked")
                        putBoolean(AnalyticsAttributeKey.IS_CHECKED, event.isOn)
                    }.build()
                )
                // The update runs after the report, so a click is still reported even if the
                // update fails afterwards.
                dispatcher.update(SetTripPlanAccessibleRouteFunction(event.isOn))
            }
            is SetTrainAssistanceEvent -> {
                analytics.report(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        putString(AnalyticsAttributeKey.TYPE, "accessibility_settings_enable_train_assistance_clicked")
                        putBoolean(AnalyticsAttributeKey.IS_CHECKED, event.isOn)
                    }.build()
                )
                // PreferenceFlagUpdater receives the train-assistance value exactly as the event
                // carried it.
                dispatcher.update(PreferenceFlagUpdater(event.isOn))
            }
            is SetHideMicroMobilityEvent -> {
                analytics.report(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        putString(AnalyticsAttributeKey.TYPE, "accessibility_hide_micro_mobility__clicked")
                        putBoolean(AnalyticsAttributeKey.IS_CHECKED, event.isOn)
                    }.build()
                )
                dispatcher.update(SetHideMicroMobilityFunction(event.isOn))
            }
            is JoinNotifyDriverAction -> {
                // The status is nullable, and a missing status is still reported, only without a
                // state.
                val status: AccessibilityBridge.PaymentAccountStatus? = event.status
                analytics.report(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        putString(AnalyticsAttributeKey.TYPE, "payment_account_external_account_clicked")
                        putString(AnalyticsAttributeKey.ID, event.paymentContext)
                        // STATE mirrors the enum constant's name. For example, CONNECTED gives
                        // "CONNECTED", and a null status passes null as the value.
                        putString(
                            AnalyticsAttributeKey.STATE,
                            when (status) {
                                null -> null
                                AccessibilityBridge.PaymentAccountStatus.INCOMPLETE -> "INCOMPLETE"
                                AccessibilityBridge.PaymentAccountStatus.CONNECTED -> "CONNECTED"
                                AccessibilityBridge.PaymentAccountStatus.DISCONNECTED -> "DISCONNECTED"
                                AccessibilityBridge.PaymentAccountStatus.BLACKLIST -> "BLACKLIST"
                            }
                        )
                    }.build()
                )
                // The intent is built from the same paymentContext that was reported as the ID
                // attribute, so the analytics record matches the screen that opens.
                context.startActivity(
                    model.accessibilityBridge.createExternalAccountIntent(event.paymentContext)
                )
            }
        }
    }
}
