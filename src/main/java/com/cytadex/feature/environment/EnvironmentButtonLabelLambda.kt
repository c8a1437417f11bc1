package com.cytadex.feature.environment

import com.sanjuan.redtulum.R
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Label content shared by three buttons. Tag 0 draws fixed English text, tag 1 draws the buy
 * string, and any other tag draws the done string.
 */
class EnvironmentButtonLabelLambda(@JvmField val `$tag`: Int) {

    // Button label content; $tag selects which label is drawn.
    @Composable
    operator fun invoke() {
        when (`$tag`) {
            0 -> Text("Change Developer Options")
            // Each branch is the content of its own calling button: the trailing button label
            // and the positive button.
            1 -> Text(stringResource(R.string.buy))
            else -> Text(stringResource(R.string.action_done))
        }
    }
}
