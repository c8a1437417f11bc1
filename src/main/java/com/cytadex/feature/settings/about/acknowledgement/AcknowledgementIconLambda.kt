package com.cytadex.feature.settings.about.acknowledgement

import alert.AlertMessageScope
import alert.FullAlertMessageScope
import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.sanjuan.redtulum.R
import app.ui.content.LabeledListItemScope
import app.ui.content.PlainListItemScope
import app.theme.LocalCytadexColors
import app.theme.onSurfaceColor
import app.theme.mediumEmphasisColor

/** Error icon of a full alert message. */
val fullAlertErrorIcon: @Composable FullAlertMessageScope.() -> Unit = {
    Icon(painterResource(R.drawable.img_empty_error), contentDescription = null)
}

/** Error image of an alert message. */
val alertErrorImage: @Composable AlertMessageScope.() -> Unit = {
    Image(painterResource(R.drawable.img_empty_error), contentDescription = null)
}

/** Generic error title of a full alert message. */
val generalErrorTitle: @Composable FullAlertMessageScope.() -> Unit = {
    Text(stringResource(com.cytadex.feature.tripplan.R.string.general_error_title))
}

/** Clock icon of a labeled list item, in the muted icon tint. */
val clockIcon: @Composable LabeledListItemScope.() -> Unit = {
    Icon(
        painterResource(com.cytadex.feature.tripplan.R.drawable.ic_clock_16),
        contentDescription = null,
        tint = LocalCytadexColors.current.onSurfaceColor().mediumEmphasisColor(),
    )
}

/** Accessibility icon of a menu list item. */
val accessibilityIcon: @Composable PlainListItemScope.() -> Unit = {
    Icon(
        painterResource(com.cytadex.feature.tripplan.R.drawable.ic_accessibility_24),
        contentDescription = null,
        tint = LocalCytadexColors.current.onSurfaceColor(),
    )
}
