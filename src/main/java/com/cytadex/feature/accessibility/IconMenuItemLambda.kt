package com.cytadex.feature.accessibility

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import app.ui.content.PlainListItemScope
import resources.PainterResources.painterResource
import app.theme.LocalCytadexColors as LocalAppColors
import app.theme.highEmphasisColor
import app.theme.onSurfaceColor

/**
 * Draws iconRes in the high-emphasis surface color from LocalAppColors. The receiver is not used.
 */
class IconMenuItemLambda(val iconRes: Int) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val receiver = p1 as PlainListItemScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 1)) {
            val icon = painterResource(iconRes, 0, composer)
            val theme = composer.consume(LocalAppColors)
            val highEmphasis = highEmphasisColor(onSurfaceColor(theme, composer), composer)
            // There is no content description, so the icon is not announced separately from its
            // item.
            Icon(icon, null, null, highEmphasis, composer, 0x30, 4)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
