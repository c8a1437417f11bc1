@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.accessibility

import androidx.compose.runtime.Composer
import com.cytadex.data.gtfs.metroareas.MetroArea3
import app.ui.content.PlainListItemScope
import images.AppImage

/**
 * The metro selection list's leading image, a lambda that the build merged into the accessibility
 * icon lambda. payload is a Pair whose second is a MetroArea3; any other type throws
 * ClassCastException.
 */
class MetroAreaImageLambda(val payload: Any) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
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
        return Unit
    }
}
