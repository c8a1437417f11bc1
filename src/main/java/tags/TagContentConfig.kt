/*
 * One tag's colors, optional accessibility text and content; TagsRow destructures it by position,
 * so field order matters.
 */
package tags

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal data class TagContentConfig(
    val backgroundColor: Color,
    val borderColor: Color,
    @JvmField val contentDescription: String?,
    @JvmField val content: @Composable () -> Unit,
)
