/*
 * Handles each history screen UI event for HistoryTripPlanActivity, after logging it. Content
 * events go to the activity's action handler. A search-again event opens the trip planner with the
 * recorded locations and closes this screen. Pay events record analytics, open the wallet or mark
 * the pay button animation through the bridge.
 */
package com.cytadex.feature.tripplan.history

import android.content.Intent
import app.filelog.AppLogger
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.data.tripplan.model.TripPlanRouteSequenceLocationStep
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.TripPlanActivity
import com.cytadex.feature.tripplan.TripPlanArgs
import com.cytadex.feature.tripplan.toParamLocation

class OnUiEventHandler(
    private val receiver: HistoryTripPlanActivity,
) : Function1<HistoryUiEvent, Unit> {
    override fun invoke(event: HistoryUiEvent) {
        AppLogger.debug(TAG, "onUiEvent: $event")

        when (event) {
            is HistoryUiEvent.ContentUiEvent -> {
                // Reading actionHandler here may create it, since the activity builds it lazily.
                receiver.actionHandler.handleEvent(event.tripPlanContentUiEvent)
            }

            is HistoryUiEvent.SearchAgainClicked -> {
                val tripPlanParams = event.tripPlanParams
                val originLocation = tripPlanParams.locations.origin.toParamLocation()
                val destinationLocation = tripPlanParams.locations.destination.toParamLocation()
                // Only the first step that is a TripPlanRouteSequenceLocationStep supplies the
                // intermediate stop. For steps [other, A, B] it is A, and with no such step it is
                // null.
                val intermediateLocation = tripPlanParams.locations.steps.firstNotNullOfOrNull {
                    if (it is TripPlanRouteSequenceLocationStep) it.location else null
                }?.toParamLocation()

                // The search reruns at the default time rather than the recorded one. It is
                // searched at once.
                val tripPlanArgs = TripPlanArgs(
                    originLocation = originLocation,
                    destinationLocation = destinationLocation,
                    intermediateLocation = intermediateLocation,
                    time = TripPlanTime.defaultTime(),
                    autoSearch = true,
                )
                val intent = Intent(receiver, TripPlanActivity::class.java)
                // The receiving screen has to read the args under this same key.
                intent.putExtra("trip_plan_args", tripPlanArgs)
                receiver.startActivity(intent)
                // Finishing after the start puts the new search in place of this screen, so
                // pressing back does not return here.
                receiver.finish()
            }

            HistoryUiEvent.EmptyStateOkClicked -> receiver.finish()

            HistoryUiEvent.PayButtonAnimationFinished -> {
                receiver.tripPlanBridge.markPayButtonAnimation()
            }

            HistoryUiEvent.PayButtonClicked -> {
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.addAttribute(AnalyticsAttributeKey.TYPE, "pay_clicked")
                receiver.analyticsRecorder.report(
                    event = builder.build(),
                )
                receiver.tripPlanBridge.openWallet(receiver)
            }
        }
    }

    private companion object {
        private const val TAG = "HistoryTripPlanActivity"
    }
}
