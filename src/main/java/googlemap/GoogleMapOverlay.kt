package googlemap

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.cytadex.map.MapFragment
import com.cytadex.map.MapImpl
import com.cytadex.map.google.GoogleMapView
import com.cytadex.map.google.GoogleMapViewParent

/**
 * A map fragment's Google map (its MapImpl, made by GoogleMapsFactory): a GoogleMapView in a
 * GoogleMapViewParent, which the fragment's view tells where the map lies (bounds) and which
 * updateLayout lays there. While mapTouchEnabled is off, the map takes no touches.
 */
class GoogleMapOverlay(
    @JvmField val mapFragment: MapFragment,
    inflater: LayoutInflater,
    parent: ViewGroup?,
    savedInstanceState: Bundle?,
) : MapImpl {

    @JvmField
    val bounds = Rect()

    @JvmField
    var mapTouchEnabled = true

    @JvmField
    val view = GoogleMapViewParent(inflater.context, null)

    init {
        view.setOwner(this)
        val mapView = GoogleMapView(inflater.context, null)
        view.addView(mapView)
        mapView.onCreate(savedInstanceState)
    }

    /** Lays the map over its bounds. */
    fun updateLayout() {
        val params = view.layoutParams ?: ViewGroup.LayoutParams(0, 0)
        params.width = bounds.width()
        params.height = bounds.height()
        view.layoutParams = params
        view.translationX = bounds.left.toFloat()
        view.translationY = bounds.top.toFloat()
    }
}
