/*
 * Builds composable slot lambdas: a retry action for a full alert message, a banner view for an
 * alert slot and an itinerary's tag groups for a flow row. Each function only captures its
 * argument and returns the lambda, which the caller passes on as a slot parameter.
 */
package com.cytadex.feature.tripplan.history

import android.content.Context
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import alertmessage.AlertSlotScope
import alertmessage.FullAlertMessageScope
import banners.BannerItem
import bannersui.BannerItemView
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.itineraries.ItinerariesActivity
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.ui.content.misc.AttributesList

/**
 * Actions of the error alert: a single retry button.
 */
internal fun historyErrorActions(onAction: (HistoryTripPlanAction) -> Unit): @Composable FullAlertMessageScope.() -> Unit = {
    Button(onClick = { onAction(HistoryTripPlanAction.Retry) }) {
        // The label is read from string resources, so it follows the current locale.
        Text(stringResource(R.string.retry))
    }
}

internal fun bannerAlertSlot(banner: BannerItem): @Composable AlertSlotScope.() -> Unit = {
    BannerItemView(banner)
}

internal fun itineraryAttributes(itinerary: TripPlanResultItem.ItineraryResultItem): @Composable FlowRowScope.() -> Unit = {
    AttributesList(itinerary.tagGroups)
}
