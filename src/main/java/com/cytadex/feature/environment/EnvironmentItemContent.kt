package com.cytadex.feature.environment

import com.sanjuan.redtulum.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementUiState
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementsScreen
import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.highEmphasisColor
import app.theme.onSurfaceColor

/**
 * mode 0 shows the dropdown trailing icon from an MutableState<Boolean>, and mode 1 shows the
 * acknowledgements screen. Any other mode shows the ic_cardiology_12 icon followed by the text.
 */
class EnvironmentItemContent(
    val content: Any?,
    val mode: Int,
) {

    // Always uses mode 1, whatever is passed.
    constructor(state: AcknowledgementUiState, ignored: Int) : this(state as Any?, 1)

    /**
     * The content arrives untyped and each branch casts it. A content that does not match its
     * mode fails with ClassCastException on the first call.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        when (mode) {
            0 -> {
                // The generic part of this cast is unchecked. A state holding another type fails
                // only when enabled.value is used as a Boolean.
                @Suppress("UNCHECKED_CAST")
                val enabled = content as MutableState<Boolean>
                ExposedDropdownMenuDefaults.TrailingIcon(enabled.value)
            }
            1 -> {
                val state = content as AcknowledgementUiState
                AcknowledgementsScreen(state)
            }
            else -> {
                val text = content as String
                Row(horizontalArrangement = Arrangement.spacedBy(2.0f.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(painterResource(R.drawable.ic_cardiology_12), null, tint = LocalCytadexColors.current.good)
                    // The style comes from LocalCytadexTypography. The color is the surface color
                    // of LocalCytadexColors passed through highEmphasisColor.
                    val textStyle = LocalCytadexTypography.current.supportiveStrong
                    Text(text, color = LocalCytadexColors.current.onSurfaceColor().highEmphasisColor(), style = textStyle)
                }
            }
        }
    }
}
