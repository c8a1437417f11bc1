/*
 * Shows a trip duration as one full-width line of text on the theme background. It splits the
 * milliseconds into day, hour and minute parts and joins the non-null parts with spaces. The
 * JvmName makes Java see this file's functions under the TripPlanInfo class.
 */
@file:JvmName("TripPlanInfo")
package com.cytadex.feature.tripplan.ui.content.misc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import app.time.format.DurationFormatter.splitDuration
import app.ui2.appendSpace
import kotlin.time.Duration.Companion.milliseconds
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.RectangleShape

@Composable
fun InfoText(durationMillis: Long) {
    val context = LocalContext.current
    // Remembered per durationMillis, so the split runs again only when that value changes, not on
    // every recomposition.
    val durationParts = remember(durationMillis) { splitDuration(context, durationMillis.milliseconds) }

    // Padding comes after the background, so the padded area is filled too. The text sits at the
    // top start.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background, shape = RectangleShape)
            .padding(vertical = 8.dp, horizontal = 4.dp),

        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = buildAnnotatedString {
                // A part whose text builder returns null is left out entirely, so days can be
                // missing while hours and minutes still show.
                buildDurationText(durationParts.days)?.let { dayText ->
                    append(dayText)
                }

                // A space goes before hours and minutes only. appendSpace adds none to an empty
                // builder, so the first part shown keeps no leading space.
                buildDurationText(durationParts.hours)?.let { hourText ->
                    appendSpace()
                    append(hourText)
                }

                // Minutes follow the same rule as hours. If every part is null, the text is empty.
                buildDurationText(durationParts.minutes)?.let { minuteText ->
                    appendSpace()
                    append(minuteText)
                }
            },
        )
    }
}
