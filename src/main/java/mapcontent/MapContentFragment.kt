package mapcontent

import com.cytadex.CytadexActivity
import com.cytadex.CytadexFragment
import com.cytadex.map.MapFragment
import mapdata.MapData

/** A screen whose content is shown on a map: MarkerUpdateRunnable hands it the map once it is ready. */
abstract class MapContentFragment<A : CytadexActivity>(activityClass: Class<A>) : CytadexFragment<A>(activityClass) {
    abstract fun showOnMap(mapFragment: MapFragment, data: MapData)
}
