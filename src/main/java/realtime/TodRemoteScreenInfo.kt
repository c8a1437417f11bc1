package realtime

/**
 * A screen of an active ride that its live info describes: a title and subtitle, an animation
 * loaded from [animationUrl] with a line under it, a titled list of rows and the passenger
 * action offered, each null when not given.
 */
data class TodRemoteScreenInfo @JvmOverloads constructor(
    @JvmField val title: String? = null,
    @JvmField val subtitle: String? = null,
    @JvmField val animationUrl: String? = null,
    @JvmField val imageSubtitle: String? = null,
    @JvmField val listItemsTitle: String? = null,
    @JvmField val listItems: ArrayList<ColoredTextItem>? = null,
    @JvmField val tag: RideTag? = null
)
