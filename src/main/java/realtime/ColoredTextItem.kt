package realtime

import com.cytadex.core.model.image.Image
import com.cytadex.util.ColorScheme

/** A row of a ride's remote screen: its text in a theme colour, with an optional icon before it. */
data class ColoredTextItem @JvmOverloads constructor(
    @JvmField val text: String?,
    @JvmField val color: ColorScheme,
    @JvmField val icon: Image? = null
)
