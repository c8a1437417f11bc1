/*
 * Draws the body of a trip plan time card inside a row: the legs summary, an optional notice, then
 * a line of tags beside the arrival indicator. BadgeText is a small helper that sets text in the
 * badge style of the app typography.
 */
package com.cytadex.feature.tripplan.history.collection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import arrivaltime.arrivalTimeText
import com.cytadex.feature.tripplan.history.TripPlanTimeCardTags
import com.cytadex.feature.tripplan.locationText
import com.cytadex.feature.tripplan.model.TripPlanArrival
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.ui.content.misc.ArrivalIndicator
import com.cytadex.feature.tripplan.ui.content.misc.ArrivalIndicatorPlaceholder
import app.theme.LocalCytadexTypography as LocalAppTypography
import tripcard.TripPlanLegsSummary
import tripcard.TripPlanNotice

@Composable
fun RowScope.BadgeText(text: String) {
    Text(text, style = LocalAppTypography.current.badge)
}

@Composable
fun RowScope.TripPlanTimeCardContent(timeCard: TripPlanResultItem.TimeCard) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 4.dp, bottom = 12.dp)
    ) {
        TripPlanLegsSummary(timeCard.legs)
        Spacer(Modifier.height(8.dp))
        // When the notice is null, only the two 8dp spacers remain, so the gap between the summary
        // and the tags row becomes 16dp.
        timeCard.notice?.let { notice ->
            TripPlanNotice(notice, Modifier.padding(horizontal = 12.dp))
        }
        Spacer(Modifier.height(8.dp))
        Row(
            Modifier.padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            FlowRow(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                TripPlanTimeCardTags(timeCard)
            }
            Spacer(Modifier.width(8.dp))
            // Both branches align to the bottom of the row, overriding its centred alignment. This
            // way the indicator or its placeholder lines up with the last line of tags when they
            // wrap.
            when (val arrival = timeCard.arrival) {
                is TripPlanArrival.None -> ArrivalIndicatorPlaceholder(Modifier.align(Alignment.Bottom))
                is TripPlanArrival.Estimated -> ArrivalIndicator(
                    arrival.label,
                    arrival.status,
                    arrivalTimeText(arrival.time),
                    Modifier.align(Alignment.Bottom)
                )
            }
        }
    }
}
