/*
 * Turns each trip plan UI event into work on the activity. Most branches first report an analytics
 * event, sometimes a marketing event too, and then call the view model, the injected bridge or the
 * navigator, or start an activity. Location edits start a search through one of the activity's
 * three launchers, each registered with its own result callback. The handler keeps no state of its
 * own; everything it touches lives in the activity it wraps.
 */
package com.cytadex.feature.tripplan

import events.TripPlanUiEvent as EventFactory
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.ErrorActionData
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import com.cytadex.feature.tripplan.model.TripPlanIntermediateLocationMode
import com.cytadex.feature.tripplan.model.UiInput
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesActivity
import app.filelog.AppLogger
import marketing.MarketingEvent
import java.util.Date
import kotlin.math.abs

internal class TripPlanUiEventHandler(
    private val activity: TripPlanActivity
) : (EventFactory) -> Unit {

    override fun invoke(uiEvent: EventFactory) {
        AppLogger.debug("TripPlanActivity", "onUiEvent: $uiEvent")

        when (uiEvent) {
            is EventFactory.InputUpdate -> {
                // Input edits go straight to the view model with no analytics.
                activity.viewModel.onInputUpdate(uiEvent)
            }

            is EventFactory.Time -> {
                // Unlike TimeChange, setting a time is not reported.
                activity.viewModel.setTime(uiEvent.time)
            }

            is EventFactory.SwitchDirections -> {
                // Here, refine mode means any UI mode other than MAP.
                val isRefineMode = uiEvent.uiMode != TripPlanContentUiMode.MAP
                activity.analyticsRecorder.report(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.SWITCH_DIRECTIONS_CLICKED).apply {
                    putBoolean(AnalyticsAttributeKey.IS_IN_REFINE_MODE, isRefineMode)
                }.build())

                activity.viewModel.switchDirections()
            }

            is EventFactory.TimeChange -> {
                with(activity.viewModel) {
                    // The time is changed first so that the report below reads the updated time
                    // from the ui_input saved state. If that state is unset, nothing is reported.
                    changeTime(uiEvent.amount, uiEvent.unit)

                    val time = savedStateHandle.getStateFlow<UiInput?>("ui_input", null).value?.time
                    if (time != null) {
                        activity.analyticsRecorder.report(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                            putString(AnalyticsAttributeKey.TYPE, uiEvent.analyticsType)
                            putBoolean(AnalyticsAttributeKey.IS_IN_REFINE_MODE, uiEvent.uiMode.isInRefineMode())
                            putString(
                                AnalyticsAttributeKey.TRIP_PLAN_TIME_TYPE,
                                when (time.type) {
                                    TripPlanTime.Type.DEPART -> "trip_plan_time_type_departure"
                                    TripPlanTime.Type.ARRIVE -> "trip_plan_time_type_arrival"
                                    TripPlanTime.Type.LAST -> "trip_plan_time_type_last"
                                }
                            )
                            // Only the size of the step is reported, so a step of -15 is sent as
                            // 15.
                            putInt(AnalyticsAttributeKey.TIME, abs(uiEvent.amount))
                            val timeDate = Date(time.timeMillis)
                            putValue(AnalyticsAttributeKey.DATE, timeDate)
                        }.build())
                    }
                }
            }

            is EventFactory.EditOrigin -> {
                activity.analyticsRecorder.report(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.EDIT_ORIGIN_CLICKED).apply {
                    putBoolean(AnalyticsAttributeKey.IS_IN_REFINE_MODE, uiEvent.uiMode.isInRefineMode())
                }.build())

                // The last argument is true when the event carries no location yet. The picked
                // result comes back through OriginResultCallback.
                activity.tripPlanBridge.launchOriginSearch(activity, activity.originLauncher, uiEvent.location == null)
            }

            is EventFactory.EditDestination -> {
                activity.analyticsRecorder.report(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.EDIT_DEST_CLICKED).apply {
                    putBoolean(AnalyticsAttributeKey.IS_IN_REFINE_MODE, uiEvent.uiMode.isInRefineMode())
                }.build())

                // The result comes back through DestinationResultCallback.
                activity.tripPlanBridge.launchDestinationSearch(activity, activity.destinationLauncher, uiEvent.location == null)
            }

            is EventFactory.EditIntermediate -> {
                activity.analyticsRecorder.report(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.EDIT_INTERMEDIATE_CLICKED).apply {
                    putBoolean(AnalyticsAttributeKey.IS_IN_REFINE_MODE, uiEvent.uiMode.isInRefineMode())
                }.build())

                // The result is delivered to the IntermediateLocationResultCallback registered
                // with intermediateLauncher.
                activity.tripPlanBridge.launchIntermediateStopSearch(activity, activity.intermediateLauncher, uiEvent.location == null)
            }

            is EventFactory.IntermediateMode -> {
                // OPEN reports add_intermediate_clicked; any other mode reports
                // close_intermediate_clicked.
                val type = if (uiEvent.mode == TripPlanIntermediateLocationMode.OPEN) {
                    "add_intermediate_clicked"
                } else {
                    "close_intermediate_clicked"
                }

                activity.analyticsRecorder.report(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                    putString(AnalyticsAttributeKey.TYPE, type)
                }.build())

                activity.viewModel.setIntermediateLocationMode(uiEvent.mode)
            }

            is EventFactory.Preferences -> {
                activity.analyticsRecorder.report(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.EDIT_ROUTE_TYPE_CLICKED).apply {
                    putBoolean(AnalyticsAttributeKey.IS_IN_REFINE_MODE, uiEvent.uiMode.isInRefineMode())
                }.build())

                activity.analyticsMarketingManager.onEvent(
                    MarketingEvent("filter_route_preferences_tap")
                )

                // Preferences open as a separate activity, and no result is awaited here.
                activity.startActivity(Intent(activity, TripPlanPreferencesActivity::class.java))
            }

            is EventFactory.EventWrapper -> {
                // Wrapped events go to the lazily built navigator, which is created on first use.
                activity.navigator.handleEvent(uiEvent.event)
            }

            is EventFactory.OpenTripPlanInWeb -> {
                // The same error code goes to both the analytics recorder and the marketing
                // manager before the web planner opens.
                activity.analyticsRecorder.report(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.RESPONSE).apply {
                    putString(AnalyticsAttributeKey.TYPE, "trip_plan_error")
                    putInt(AnalyticsAttributeKey.ERROR_CODE, 19)
                }.build())
                activity.analyticsMarketingManager.onEvent(
                    MarketingEvent.MarketingEventBuilder("suggested_routes_view").apply {
                        putAttribute(19, "error_code")
                        setMaxUserAgeDays(30L)
                    }.build()
                )

                activity.tripPlanBridge.openTripPlanInWeb(activity, uiEvent)
            }

            EventFactory.ViewRoutes -> {
                // Only delegates to the bridge, with no analytics.
                activity.tripPlanBridge.onViewAllRoutes()
            }

            EventFactory.Pay -> {
                activity.analyticsRecorder.report(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                    putString(AnalyticsAttributeKey.TYPE, "pay_clicked")
                }.build())

                activity.tripPlanBridge.openWallet(activity)
            }

            EventFactory.PayButtonAnimationFinished -> {
                activity.tripPlanBridge.markPayButtonAnimation()
            }

            EventFactory.Restart -> {
                with(activity) {
                    // Relaunches the app's launcher entry; if the package has none, this screen
                    // just closes.
                    val intent = packageManager.getLaunchIntentForPackage(packageName)
                    if (intent == null) {
                        finish()
                    } else {
                        // Creating activity task without parent hierarchy and clearing all previous activities as well.
                        TaskStackBuilder.create(this).addNextIntent(intent).startActivities()
                    }
                }
            }

            is EventFactory.Error -> {
                val actionData = uiEvent.actionData
                // Only the Action case acts: it reports a button click and clears the intermediate
                // location. None is ignored.
                when (actionData) {
                    is ErrorActionData.Action -> {
                        activity.analyticsRecorder.report(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                            putString(AnalyticsAttributeKey.TYPE, "view_all_routes_clicked")
                        }.build())
                        activity.viewModel.setIntermediateLocation(null)
                    }
                    ErrorActionData.None -> {}
                }
            }
        }
    }

}
