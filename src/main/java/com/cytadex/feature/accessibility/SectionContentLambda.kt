/*
 * Small composables for the accessibility settings: two text items read from string resources with
 * compact or wide spacing, a trailing arrow icon, and a full-width image.
 */
package com.cytadex.feature.accessibility

import com.sanjuan.redtulum.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme.LocalCytadexColors
import app.theme.mediumEmphasisColor
import app.theme.onSurfaceColor
import app.ui.content.CompactSpacing
import app.ui.content.TextItem
import app.ui.content.WideSpacing

@Composable
fun SettingsAccessibilityPreferencesHeader() {
    CompactSpacing.TextItem(
        text = stringResource(R.string.settings_accessibility_preferences_header),
    )
}

@Composable
fun SettingsAccessibilityNotifyDriver() {
    WideSpacing.TextItem(
        text = stringResource(R.string.tripplan_transit_preference_subtitle),
    )
}

@Composable
fun SettingsAccessibilityTaxiOnly() {
    // The null content description leaves the icon out of accessibility announcements. The tint is
    // read from `LocalCytadexColors` during composition, so it follows the current theme.
    Icon(
        painter = painterResource(R.drawable.ic_arrow_end_24),
        contentDescription = null,
        tint = LocalCytadexColors.current.onSurfaceColor().mediumEmphasisColor(),
    )
}

@Composable
fun SmsTicketsImage() {
    // `ContentScale.Fit` together with `fillMaxWidth(1f)` stretches the image across the available
    // width while keeping its aspect ratio.
    Image(
        painter = painterResource(com.sanjuan.redtulum.R.drawable.img_sms_tickets),
        contentDescription = null,
        contentScale = ContentScale.Fit,
        modifier = Modifier.fillMaxWidth(1f),
    )
}
