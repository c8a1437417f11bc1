/*
 * Renders one data value in one of two Compose scopes. ButtonLabel casts data to a
 * TripPlanState2.Error and draws the alert button's label. DayPage casts data to a list of UtcTime
 * and draws one page of the day picker. A caller must pass data of the type that the called method
 * casts to, or the cast throws at runtime.
 */
package com.cytadex.feature.tripplan.ui.content

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonStyle
import com.cytadex.core.common.util.getLocale
import com.cytadex.core.model.time.UtcTime
import com.cytadex.feature.tripplan.model.IconContent
import com.cytadex.feature.tripplan.model.TripPlanState2
import dates.dayFormat
import dates.relativeDayName
import java.util.Date
import kotlin.time.Duration.Companion.days
import strings.resolveText

class PagerOrButtonContent(
    @JvmField val data: Any,
    @JvmField val variant: Int,
) {
    /** Variant 0: the alert button's label. */
    @Composable
    fun RowScope.ButtonLabel(style: ButtonStyle) {
                val uiState = data as TripPlanState2.Error
                    val actionIcon = uiState.actionIcon
                    // The icon and its style.iconSpacing gap are drawn only when an action icon is
                    // set, and a null actionText gives an empty label.
                    if (actionIcon != null) {
                        IconContent(actionIcon)
                        Spacer(Modifier.width(style.iconSpacing.dp))
                    }
                    Text(uiState.actionText?.let { resolveText(it) }.orEmpty())
    }

    /** Any other variant: the day picker's page. */
    @Composable
    fun PagerScope.DayPage(page: Int) {
                val dates = data as List<*>
                val context: Context = LocalContext.current
                // page must be a valid index into dates, or this lookup throws.
                val time = (dates[page] as UtcTime).epochMilliseconds
                // Today and tomorrow get a capitalized relative name, other days a formatted date.
                val text: String
                // The second check catches tomorrow: if time minus 24 hours falls today, then time
                // falls tomorrow.
                if (!DateUtils.isToday(time) &&
                    !DateUtils.isToday(time - 1.days.inWholeMilliseconds)
                ) {
                    text = dayFormat.format(Date(time))
                } else {
                    text = relativeDayName(context, time)
                        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(context.getLocale()) else it.toString() }
                }
                Text(text, Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
    }
}
