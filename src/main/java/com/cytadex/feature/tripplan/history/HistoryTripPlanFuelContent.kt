/*
 * Builds composable label lambdas for history rows. One draws plain text in the theme's label
 * color. The other draws a fuel icon and its text 2dp apart, centered vertically. The theme color
 * is read only when a lambda runs inside composition.
 */
package com.cytadex.feature.tripplan.history

import com.sanjuan.redtulum.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cytadex.feature.tripplan.ui.content.misc.SimpleText
import com.cytadex.feature.tripplan.ui.options.LocationText
import app.theme.LocalCytadexColors
import app.theme.onSurfaceColor as labelTextColor

// Text label drawn in the theme's label text color
internal fun historyLabelContent(text: String): @Composable () -> Unit = {
    LocationText(text, LocalCytadexColors.current.labelTextColor())
}

// Fuel icon followed by the given text
internal fun fuelLabelContent(text: String): @Composable () -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tint matches the plain label color, and the null description leaves only the text
        // for accessibility.
        Icon(painterResource(R.drawable.ic_fuel_12), null, tint = LocalCytadexColors.current.labelTextColor())
        // Unlike historyLabelContent, no color is passed here.
        SimpleText(text)
    }
}
