package com.cytadex.feature.accessibility

import com.sanjuan.redtulum.R
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.cytadex.data.gtfs.metroareas.MetroArea3
import app.ui.content.PlainListItemScope
import images.AppImage
import resources.PainterResources.painterResource
import app.theme.LocalCytadexColors as LocalAppColors
import app.theme.highEmphasisColor
import app.theme.onSurfaceColor

/**
 * payload type depends on kind: a Modifier for 0, otherwise a Pair whose second is a MetroArea3.
 * Any other type throws ClassCastException.
 */
class AccessibilityIconLambda(val payload: Any, val kind: Int) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                val iconModifier = payload as Modifier
                val receiver = p1 as PlainListItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 1)) {
                    val icon = painterResource(R.drawable.ic_bus_accessible_notify_24, 0, composer)
                    val theme = composer.consume(LocalAppColors)
                    val highEmphasis = highEmphasisColor(onSurfaceColor(theme, composer), composer)
                    // The caller's modifier comes from payload, so size and placement are decided
                    // outside this lambda.
                    Icon(icon, null, iconModifier, highEmphasis, composer, 48, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val selected = payload as Pair<*, *>
                val receiver = p1 as PlainListItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 1)) {
                    val imageModel = (selected.second as MetroArea3).image
                    // A null image draws nothing but still opens a group. Its key differs from the
                    // non-null branch, so switching between the two replaces the slots instead of
                    // reusing them.
                    if (imageModel == null) {
                        composer.startReplaceGroup(1393844469)
                    } else {
                        composer.startReplaceGroup(1393844470)
                        AppImage(imageModel, null, null, null, null, composer, 8, 30)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
