/*
 * Supplies the text slot of a list item as a composable lambda that takes the slot scope, the
 * Composer and a changed-flags int. Both branches follow the same steps: record whether the scope
 * changed, let the composer decide between running and skipping the group, then emit Text through
 * the scope. Only the history branch resolves its string through a composable call, titleText,
 * before drawing it.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.metro

import androidx.compose.runtime.Composer
import com.cytadex.data.gtfs.metroareas.MetroArea2
import com.cytadex.feature.tripplan.history.collection.HistoryTripPlanItemUiState
import com.cytadex.feature.tripplan.titleText
import app.ui.content.ContentSlots
import app.ui.content.DefaultStyle
import app.ui.content.PlainListItemScope
import functiontypes.Function3

/** Text slot of a list item: a metro area name when [variant] is 0, otherwise a history trip plan title. */
class MenuItemLabelContent(
    private val value: Any?,
    private val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                val metroArea = value as MetroArea2
                val slots: ContentSlots = p1 as PlainListItemScope
                val composer = p2 as Composer
                var changed = p3 as Int
                // When neither of the scope's bits under mask 6 is set, its change state is
                // unknown, so the composer compares it: by equality, or by identity when the 8
                // flag is set. The result is recorded as 4 (changed) or 2 (same).
                if ((changed and 6) == 0) {
                    changed = changed or (if (if ((changed and 8) == 0) composer.changed(slots) else composer.changedInstance(slots)) 4 else 2)
                }
                // Skips only when the masked flags equal 18, meaning the scope is marked same (2)
                // with the 16 flag set and the 1 flag clear. For example, changed = 18 can skip,
                // while 20 or 19 always runs.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val name = metroArea.name
                    // Shifting by 15 moves the scope's flag bits into the range Text reads for its
                    // receiver, so a changed mark of 4 becomes 0x20000, inside 0x70000.
                    slots.Text(name, null, 0L, 0, null, composer, changed shl 15 and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val item = value as HistoryTripPlanItemUiState
                // This branch expects a DefaultStyle scope rather than a PlainListItemScope; any
                // other scope throws.
                val slots: ContentSlots = p1 as DefaultStyle
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (if ((changed and 8) == 0) composer.changed(slots) else composer.changedInstance(slots)) 4 else 2)
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val text = titleText(item.title, composer)
                    slots.Text(text, null, 0L, 0, null, composer, changed shl 15 and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
