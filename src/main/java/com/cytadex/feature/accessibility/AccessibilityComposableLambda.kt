@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.accessibility

import com.sanjuan.redtulum.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.ui.content.PlainListItemScope
import app.ui.content.WideSpacing
import resources.PainterResources.painterResource
import resources.StringResources.stringResource
import tags.AlertMessageScope

/**
 * One three-argument composable body per kind: receiver, Composer, then the changed bits. A p1 of
 * the wrong type for the kind throws ClassCastException; any kind other than 0 to 4 takes the last
 * branch.
 */
class AccessibilityComposableLambda(val kind: Int) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // Each kind is a separate composable body sharing this class.
        when (kind) {
            0 -> {
                val receiver = p1 as PlainListItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                var mask = changed
                // Bits 0x6 hold the receiver's change state. When both are clear it is compared
                // here: 0x8 picks an identity check over an equality check, and the result is 0x4
                // (changed) or 0x2 (same).
                if ((changed and 0x6) == 0) {
                    val i = if ((changed and 0x8) == 0) {
                        if (composer.changed(receiver)) 0x4 else 0x2
                    } else {
                        if (composer.changedInstance(receiver)) 0x4 else 0x2
                    }
                    mask = mask or i
                }
                // The body is skipped only when the masked bits equal 0x12: receiver unchanged,
                // 0x10 set and force bit 1 clear. Any other value recomposes.
                if (composer.shouldExecute((mask and 0x13) != 0x12, mask and 1)) {
                    val title = stringResource(composer, R.string.settings_accessibility_notify_driver_title)
                    val scope = PlainListItemScope
                    // The receiver's change bits are moved into the callee's slot, e.g. mask 0x4
                    // shl 15 gives 0x20000, which stays inside 0x70000.
                    receiver.TextItem(title, null, 0L, 0, null, composer, (mask shl 0xf) and 0x70000, 0x1e)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val receiver = p1 as AlertMessageScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // This receiver is never read, so it is not compared; only 0x10 and the force bit
                // decide skipping.
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 1)) {
                    val title = stringResource(composer, R.string.search_metro_empty_title)
                    // Only the text and its alignment are passed. The trailing int masks which
                    // arguments fall back to defaults.
                    Text(
                        title, null, 0L, 0L, null, null, null, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 130558
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val receiver = p1 as PaddingValues
                val composer = p2 as Composer
                val changed = p3 as Int
                var mask = changed
                if ((changed and 0x6) == 0) {
                    val i = if (composer.changed(receiver)) 0x4 else 0x2
                    mask = mask or i
                }
                if (composer.shouldExecute((mask and 0x13) != 0x12, mask and 1)) {
                    // The receiver's padding is applied before the other modifiers, so the
                    // indicator is placed inside the given insets.
                    CircularProgressIndicator(
                        PaddingKt.j(o0_2.q(o0_2.c(Modifier.padding(receiver), 1f), null, 3), 0f, 40f, 0f, 0f, 13),
                        0L, 0f, 0L, 0, composer, 0, 30
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val receiver = p1 as AlertMessageScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 1)) {
                    val painter = painterResource(R.drawable.img_empty_error, 0, composer)
                    // The image has no content description, so accessibility services do not
                    // announce it.
                    Image(painter, null, null, null, null, 0f, null, composer, 48, 124)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val receiver = p1 as WideSpacing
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
                    val title = stringResource(composer, R.string.tripplan_preference_personal_title)
                    val scope = WideSpacing
                    receiver.TextItem(title, null, 0L, 0, null, composer, (mask shl 0xf) and 0x70000, 0x1e)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // This branch also catches any unlisted kind, so a new kind needs its own branch
                // above it.
                val receiver = p1 as PlainListItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 1)) {
                    val title = stringResource(composer, R.string.walk_options_slow_title)
                    Text(
                        title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
