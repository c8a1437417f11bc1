package com.cytadex.feature.accessibility

import androidx.compose.runtime.Composer
import app.ui.content.PlainListItemScope
import resources.StringResources.stringResource

/**
 * Shows the string for subtitleRes as a list item.
 */
class MenuItemSubtitleLambda(val subtitleRes: Int) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val receiver = p1 as PlainListItemScope
        val composer = p2 as Composer
        val changed = p3 as Int
        var mask = changed
        if ((changed and 0x6) == 0) {
            val i = if ((changed and 0x8) == 0) {
                if (composer.changed(receiver)) 0x4 else 0x2
            } else {
                if (composer.changedInstance(receiver)) 0x4 else 0x2
            }
            mask = mask or i
        }
        if (composer.shouldExecute((mask and 0x13) != 0x12, mask and 1)) {
            val subtitle = stringResource(composer, subtitleRes)
            val scope = PlainListItemScope
            // Receiver bits go to the callee's slot, e.g. mask 0x6 shl 15 gives 0x30000 after the
            // 0x70000 mask.
            receiver.TextItem(subtitle, null, 0L, 0, null, composer, (mask shl 0xf) and 0x70000, 0x1e)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
