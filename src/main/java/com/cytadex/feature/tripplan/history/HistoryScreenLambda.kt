/*
 * Provides slot lambdas for the history screen: an error body built from a full alert message, a
 * banner for a card slot, a section card body and an adapter for cancellation callbacks. The error
 * body applies the padding its caller hands in. Its actions come from historyErrorActions, so a
 * retry flows back through the same onAction callback.
 */
package com.cytadex.feature.tripplan.history

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import alertmessage.FullAlertMessage
import banners.BannerItem
import bannersui.BannerItemView
import cards.CardSlotScope
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.model.TripPlanSummary
import com.cytadex.feature.tripplan.ui.content.misc.AttributesList
import com.cytadex.feature.tripplan.ui.content.misc.ColorBar
import kotlin.coroutines.CoroutineContext
import summaryui.TripPlanSummaryView

/**
 * Content shown when the history trip plan failed to load.
 */
internal fun historyErrorContent(onAction: (HistoryTripPlanAction) -> Unit): @Composable (PaddingValues) -> Unit = { paddingValues ->
    FullAlertMessage(
        modifier = Modifier.padding(paddingValues),
        image = { Image(painterResource(R.drawable.img_empty_error), contentDescription = null) },
        title = { Text(stringResource(R.string.general_error_title)) },
        actions = historyErrorActions(onAction),
    )
}

/**
 * Returns the banner view as is, so a card can host it as a slot.
 */
internal fun bannerCardSlot(banner: BannerItem): @Composable CardSlotScope.() -> Unit = {
    BannerItemView(banner)
}

/**
 * Adapts a one-argument handler to a three-argument callback. Only the Throwable is forwarded, and
 * the value and context are ignored.
 */
internal fun cancellationHandler(handler: (Throwable) -> Unit): (Throwable, Any?, CoroutineContext) -> Unit = { cause, _, _ ->
    handler.invoke(cause)
}

/**
 * Card body: color bar, summary and, when present, a horizontally scrollable row of attributes.
 */
internal fun sectionCardContent(card: TripPlanResultItem.SectionResultItem.Card): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(4.dp)) {
        val color = card.color
        val tagGroups = card.tagGroups
        ColorBar(color)
        Spacer(Modifier.height(8.dp))
        // The summary is cast to TripPlanSummary, so the card must hold that type or composition
        // throws.
        TripPlanSummaryView(card.summary as TripPlanSummary)
        // With no tag groups, the attribute row and its 4 dp gap are left out, so the card ends at
        // the summary.
        if (tagGroups.isNotEmpty()) {
            Spacer(Modifier.height(4.dp))
            // rememberScrollState keeps the offset across recompositions, and a long attribute
            // list scrolls instead of being squeezed.
            Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
                AttributesList(tagGroups)
            }
        }
    }
}
