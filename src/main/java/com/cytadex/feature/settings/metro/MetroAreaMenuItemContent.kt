package com.cytadex.feature.settings.metro

import androidx.compose.runtime.Composable
import com.cytadex.core.model.image.Image
import com.cytadex.data.gtfs.metroareas.MetroArea
import app.ui.content.ContentSlots
import app.ui.content.PlainListItemScope
import app.ui.content.TextItem
import app.ui2.ImageView

/** Menu list item slots for a metro area: its image when [variant] is 0, otherwise its name. */
class MetroAreaMenuItemContent(
    private val metroArea: MetroArea,
    private val variant: Int,
) {
    @Composable
    operator fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                p1 as PlainListItemScope
                val image: Image? = metroArea.image
                // A null image emits no image.
                if (image != null) {
                    ImageView(image)
                }
            }
            else -> {
                val slots: ContentSlots = p1 as PlainListItemScope
                slots.TextItem(metroArea.name)
            }
        }
    }
}
