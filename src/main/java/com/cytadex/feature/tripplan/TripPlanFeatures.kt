/*
 * Holds the trip planner's configuration keys, each paired with a default value, as setting
 * objects that other code reads. The time quick actions entry also maps each protocol enum value,
 * one to one, onto the feature's own enum.
 */
package com.cytadex.feature.tripplan

import com.cytadex.feature.tripplan.model.TripPlanTimeQuickAction
import com.tranzmate.cytadex.protocol.conf.MVTripPlanTimeQuickAction
import configuration.BooleanSetting
import configuration.EnumSetting
import configuration.IntSetting

object TripPlanFeatures {
    val isTripPlannerSupported = BooleanSetting("IS_TRIP_PLANNER_SUPPORTED", true)
    /**
     * The default of 0 minutes means no earlier or later offset unless the configuration gives
     * one.
     */
    val suggestedRoutesEarlierLaterMinutes = IntSetting("SUGGESTED_ROUTES_NUMBER_OF_EARLIER_LATER_MINUTES", 0)
    /**
     * Search may reach 4 days ahead by default.
     */
    val searchMaxFutureDays = IntSetting("searchMaxFutureDays", 4)
    val isIntermediateStopSupported = BooleanSetting("IS_TRIP_PLAN_INTERMEDIATE_STOP_SUPPORTED", false)
    /**
     * By default 2 results come before the MREC.
     */
    val srNumResultsBeforeMrec = IntSetting("SR_NUM_RESULTS_BEFORE_MREC", 2)
    val isPaymentSupported = BooleanSetting("IS_PAYMENT_SUPPORTED", false)
    val isPayFabInSuggestedRoutesSupported = BooleanSetting("IS_PAY_FAB_IN_SUGGESTED_ROUTES_SUPPORTED", false)

    /**
     * The when in toValue has no else branch, so adding a protocol value without a matching case
     * stops the build instead of failing at runtime.
     */
    val timeQuickActions = object : EnumSetting<MVTripPlanTimeQuickAction, TripPlanTimeQuickAction>(
        "TRIP_PLAN_TIME_QUICK_ACTIONS",
        MVTripPlanTimeQuickAction.entries,
        TripPlanTimeQuickAction.entries
    ) {
        override fun toValue(e: MVTripPlanTimeQuickAction): TripPlanTimeQuickAction =
            when (e) {
                MVTripPlanTimeQuickAction.DEPART_NOW -> TripPlanTimeQuickAction.DEPART_NOW
                MVTripPlanTimeQuickAction.DEPART_AT -> TripPlanTimeQuickAction.DEPART_AT
                MVTripPlanTimeQuickAction.ARRIVE_BY -> TripPlanTimeQuickAction.ARRIVE_BY
                MVTripPlanTimeQuickAction.TAKE_LAST_LINE -> TripPlanTimeQuickAction.TAKE_LAST_LINE
            }
    }
}
