package mapdata

/** The content that a map content screen shows on its map (MarkerUpdateRunnable, the suggestions' map delegate). */
open class MapData
