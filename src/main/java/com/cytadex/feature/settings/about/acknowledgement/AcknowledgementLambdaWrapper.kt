package com.cytadex.feature.settings.about.acknowledgement

import android.content.Context
import android.view.View
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import alert.FullAlertMessageScope
import com.cytadex.domain.tripplan.WalkingPreferences
import com.cytadex.feature.tripplan.TripPlanActivity
import com.cytadex.feature.tripplan.preferences.buildWalkOptionsSubtitle
import app.ui.content.PlainListItemScope
import app.ui.content.Subtitle
import strings.resolveText

/**
 * Subtitle slot of the error alert; shows nothing when the error has no subtitle.
 */
fun errorSubtitle(error: AcknowledgementUiState.Error): @Composable FullAlertMessageScope.() -> Unit = {
    val subtitle = error.subtitle
    if (subtitle != null) {
        // A null subtitle emits nothing, which leaves the alert's subtitle slot empty.
        Text(resolveText(subtitle))
    }
}

/**
 * Creates the ad for the given source through the trip plan activity, picking the handler by the flag.
 */
fun tripPlanAdFactory(activity: TripPlanActivity): (Context, Boolean, Any?) -> View =
    { context, enabled, adSource ->
        if (enabled) {
            // The flag alone picks which bridge factory builds the ad. Whatever the factory
            // returns is handed back unchanged.
            activity.tripPlanBridge.createBannerAdView(context, adSource)
        } else {
            activity.tripPlanBridge.createInlineBannerAdView(context, adSource)
        }
    }

/**
 * Subtitle slot that summarizes the walking preferences.
 */
fun walkOptionsSubtitle(preferences: WalkingPreferences): @Composable PlainListItemScope.() -> Unit = {
    Subtitle(preferences.buildWalkOptionsSubtitle())
}
