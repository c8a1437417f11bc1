/*
 * Draws a list item's arrow icon: an upward arrow when the item is selected, and the Material
 * downward arrow otherwise. The upward vector is built on the first selected call and stored in
 * ArrowDropUpIcon, so later calls reuse it. Both arrows are drawn without a content description,
 * inside the slot's padded modifier.
 */
package com.cytadex.feature.settings.metro

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.content.ContentSlots
import app.ui.content.PlainListItemScope

class ArrowDropIconContent(private val selected: Boolean) {
    @Composable
    operator fun invoke(p1: Any?) {
        // Throws ClassCastException when called with anything other than a PlainListItemScope.
        val slots: ContentSlots = p1 as PlainListItemScope
        var imageVector: ImageVector?
        if (selected) {
            imageVector = ArrowDropUpIcon.cached
            if (imageVector == null) {
                // Builds the upward arrow once and caches it.
                imageVector = materialIcon("Filled.ArrowDropUp") {
                    materialPath {
                        // Triangle pointing up: it starts at (7,14), rises to the apex (12,9),
                        // drops to (17,14) and closes back to the start.
                        moveTo(7.0f, 14.0f)
                        lineToRelative(5.0f, -5.0f)
                        lineToRelative(5.0f, 5.0f)
                        close()
                    }
                }
                ArrowDropUpIcon.cached = imageVector
            }
        } else {
            imageVector = Icons.Filled.ArrowDropDown
        }
        Icon(imageVector, null, slots.paddedModifier())
    }
}

/** The upward arrow, built on first use. */
private object ArrowDropUpIcon {
    /**
     * Stays null until the first selected invoke fills it.
     */
    var cached: ImageVector? = null
}
