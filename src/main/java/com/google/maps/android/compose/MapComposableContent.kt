/*
 * Holds ready-made composable lambdas and a few plain factories, each in a top-level value, so the
 * same function object is reused wherever it is passed. Most wrap a single screen component: a
 * full-width top bar, titles, a progress spinner, icons, a metro selection list and an SMS
 * ticketing form. Their colors come from the Material theme or from the app's color local. The
 * lambdas share no state. The metro selection content reads the current activity and navigator
 * from composition locals.
 */
package com.google.maps.android.compose

import android.net.Uri
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.cytadex.core.model.image.Anchor
import com.cytadex.feature.environment.EnvironmentComposables
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementsTitle
import com.cytadex.feature.settings.metro.MetroSelectionList
import com.cytadex.feature.ticketing.sms.SmsTicketingForm
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.ui.options.ActivityNavigationHandler
import com.cytadex.feature.tripplan.ui.options.TripPlanOptionsTitle
import components.ProgressSpinner
import components.ScreenTitle
import images.UriImage
import indicators.progressColors
import locals.LocalNavigator
import com.sanjuan.redtulum.R as MetroR
import app.theme.LocalCytadexColors as LocalAppColors
import androidx.compose.material3.MaterialTheme
import app.theme.onSurfaceColor

/**
 * Setter lambda that updates the tag of a [PolylineNode]'s polyline.
 */
private val PolylineTagSetter = { polyline: PolylineNode, tag: Any? ->
    polyline.polyline.tag = tag
}

/**
 * Fills the full width and uses the theme's surface color behind the title and onSurface for the
 * title text. The title itself comes from EnvironmentComposables.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal val EnvironmentTopBar: @Composable () -> Unit = {
    TopAppBar(
        title = EnvironmentComposables.topBarTitle,
        modifier = Modifier.fillMaxWidth(1.0f),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface,
            titleContentColor = MaterialTheme.colorScheme.onSurface,
        ),
    )
}

/**
 * Wraps the component in a lambda with no parameters, so it can be passed wherever content is
 * expected.
 */
internal val AcknowledgementsTitleContent: @Composable () -> Unit = {
    AcknowledgementsTitle()
}

/**
 * The title text is resolved from the metro resource set, not from the trip plan R.
 */
internal val MetroLanguageTitle: @Composable () -> Unit = {
    ScreenTitle(null, stringResource(MetroR.string.metro_language))
}

/**
 * The second color is onSurface at 30 percent alpha, a dimmer copy of the first color.
 */
internal val ProgressSpinnerContent: @Composable () -> Unit = {
    ProgressSpinner(
        progressColors(
            MaterialTheme.colorScheme.onSurface,
            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f),
        )
    )
}

/**
 * Gives the icon a spoken content description. TripStartIcon passes null instead and is treated as
 * decorative.
 */
internal val QrCodeIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_qr_16),
        contentDescription = stringResource(R.string.voiceover_payment_pay4ride_fab),
    )
}

internal val TripPlanOptionsTitleContent: @Composable () -> Unit = {
    TripPlanOptionsTitle()
}

/**
 * A plain factory, not a composable; it builds a new UriImage on each call.
 */
internal val UriImageFactory = { uri: Uri, anchor: Anchor ->
    UriImage(uri, anchor)
}

/**
 * Reads the activity and navigator from composition locals, so it only works inside a composition
 * that provides them.
 */
internal val MetroSelectionContent: @Composable () -> Unit = {
    val activity = LocalActivity.current
    val navigator = LocalNavigator.current
    val titleRes = MetroR.string.select_metro_title
    // Recreated only when the activity or the navigator changes
    val onMetroSelected = remember(activity, navigator) {
        ActivityNavigationHandler(2, activity, navigator)
    }
    MetroSelectionList(null, titleRes, onMetroSelected)
}

/**
 * The tint comes from the app's color local rather than from MaterialTheme, unlike the spinner and
 * the top bar.
 */
internal val TripStartIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_trip_start_16),
        contentDescription = null,
        tint = LocalAppColors.current.onSurfaceColor(),
    )
}

/**
 * The form spans the full available width.
 */
internal val SmsTicketingContent: @Composable () -> Unit = {
    SmsTicketingForm(Modifier.fillMaxWidth(1.0f))
}
