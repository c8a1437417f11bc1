package com.cytadex.feature.environment

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonStyle

/**
 * Button content for four buttons. Tag 0 is Save, 1 is OK, 2 is Reset, and any other tag draws
 * icon, spacer and View text.
 */
class EnvironmentDialogButtonLambda(@JvmField val `$tag`: Int) {

    // Button content; $tag selects which button is drawn.
    @Composable
    operator fun invoke(style: ButtonStyle) {
        when (`$tag`) {
            0 -> Text("Save")
            1 -> Text(stringResource(com.sanjuan.redtulum.R.string.action_ok))
            2 -> Text(stringResource(com.sanjuan.redtulum.R.string.action_reset))
            else -> {
                // The icon is drawn at its own size: the style's icon padding that the first
                // commit reads here (ButtonVariants' contentPadding) is no member of ButtonStyle.
                Icon(painterResource(com.cytadex.feature.tripplan.R.drawable.ic_map_16), null)
                // The spacer is as wide as the style's icon spacing.
                Spacer(Modifier.width(style.iconSpacing.dp))
                Text(stringResource(com.sanjuan.redtulum.R.string.action_view))
            }
        }
    }
}
