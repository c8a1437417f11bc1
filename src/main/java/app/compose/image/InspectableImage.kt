/*
 * Draws a resource image with no content description and the given modifier and scale. When
 * LocalInspectionMode is false, the composable emits nothing at all, so the modifier is not
 * applied and no space is taken.
 */
package app.compose.image

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource

/**
 * Draws an image that renders only in inspection mode.
 */
@Composable
fun DrawImage(resId: Int, modifier: Modifier, contentScale: ContentScale) {
    if (LocalInspectionMode.current) {
        Image(
            painter = painterResource(id = resId),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }
}
