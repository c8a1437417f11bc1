package com.cytadex.feature.accessibility

import androidx.compose.runtime.Composer
import app.ui.content.PlainListItemScope
import resources.StringResources.stringResource

/**
 * Shows the string for titleRes as a list item.
 */
class MenuItemTitleLambda(val titleRes: Int) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val receiver = p1 as PlainListItemScope
        val composer = p2 as Composer
        val changed = p3 as Int
        var mask = changed
        // 0x6 clear means the caller did not know the receiver's state; it is compared here and
        // recorded as 0x4 or 0x2.
        if ((changed and 0x6) == 0) {
            val i = if ((changed and 0x8) == 0) {
                if (composer.changed(receiver)) 0x4 else 0x2
            } else {
                if (composer.changedInstance(receiver)) 0x4 else 0x2
            }
            mask = mask or i
        }
        if (composer.shouldExecute((mask and 0x13) != 0x12, mask and 1)) {
            val title = stringResource(composer, titleRes)
            val scope = PlainListItemScope
            receiver.TextItem(title, null, 0L, 0, null, composer, (mask shl 0xf) and 0x70000, 0x1e)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
