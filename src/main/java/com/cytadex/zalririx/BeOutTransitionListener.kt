/*
 * Mirrors each BeOut transition from the SDK into the manager's beOutState flow and, for performed
 * or scheduled transitions, posts a user notification through the manager. The target state is
 * mapped first, so the flow is updated even when no notification is shown. Scheduled notifications
 * include the minutes remaining until the planned time.
 */
package com.cytadex.zalririx

import com.zalririx.sdk.api.services.beout.BeOutServiceListener
import com.zalririx.sdk.api.services.beout.BeOutState
import com.zalririx.sdk.api.services.beout.BeOutTransition
import kotlinx.coroutines.flow.MutableStateFlow
import com.sanjuan.redtulum.R
import logging.Logger
import java.util.concurrent.TimeUnit

/** Reacts to BeOut state changes, and presents some user messages. */
class BeOutTransitionListener(val manager: ZalririxManager) : BeOutServiceListener {
    override fun handleTransition(transition: BeOutTransition) {
        val beOutState: MutableStateFlow<BeOutPlan> = manager.beOutState
        Logger.log("ZalririxManager", "beOutServiceListener, $transition")
        when (val targetState = transition.targetState) {
            is BeOutState.NotPlanned -> {
                beOutState.value = BeOutPlan.NotPlanned
            }
            is BeOutState.Planned -> {
                // The planned Instant is stored as epoch milliseconds, the same unit the Scheduled
                // message uses.
                val at = targetState.at.toEpochMilli()
                val state = BeOutPlan.Planned(at, targetState.abort)
                beOutState.value = state
            }
        }
        val context = manager.context
        // Other transition kinds yield null, and no notification is posted.
        val notification = when (transition) {
            is BeOutTransition.Performed -> {
                NotificationConfig(
                    R.id.zalririx_preformed_notification,
                    R.string.zalririx_gps_be_out_preformed_push_android_title,
                    context.getString(R.string.zalririx_gps_be_out_preformed_push_android_message)
                )
            }
            is BeOutTransition.Scheduled -> {
                val at = transition.targetState.at.toEpochMilli()
                // Minutes are truncated toward zero: a plan 150 seconds ahead gives 2, and a time
                // already past gives zero or a negative count.
                val deltaMin = TimeUnit.MILLISECONDS.toMinutes(at - System.currentTimeMillis())
                NotificationConfig(
                    R.id.zalririx_scheduled_notification,
                    R.string.zalririx_gps_be_out_detected_push_android_title,
                    context.getString(R.string.zalririx_gps_be_out_detected_push_android_message, deltaMin)
                )
            }
            else -> null
        }
        notification?.let { manager.showNotification(it) }
    }
}
