/*
 * Shows the origin of a dockless option as a medium-emphasis caption, and shows nothing when there
 * is no origin.
 */
@file:JvmName("TextMetaDataKt")
package app.tripplan.ui2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cytadex.feature.tripplan.model.DocklessMetadata

import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.mediumEmphasisColor
import app.theme.onSurfaceColor

/*---------------------------------------------------------------------------------------------------------------------
* TEXT META DATA
--------------------------------------------------------------------------------------------------------------------- */

@Composable
fun TextMetaData(
    metaData: DocklessMetadata,
    modifier: Modifier
) {
    // A null origin emits no Text at all, so this composable takes no space and the modifier is
    // not applied.
    metaData.origin?.let {
        Text(
            modifier = modifier,
            text = it,
            style = LocalCytadexTypography.current.caption,
            color = LocalCytadexColors.current.onSurfaceColor().mediumEmphasisColor()
        )
    }
}
