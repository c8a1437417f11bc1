package app.map.overlay2

import android.content.Context
import android.view.View
import app.map.overlay.ItemLayer
import app.map.overlay.MarkerLayer as MarkerItems
import app.map.overlay.PolylineItem
import com.cytadex.commons.geo.BoxE6
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.map.MapCameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/**
 * The map's item layers over a GoogleMap: ground overlays at the bottom, then areas, lines and
 * markers. Items wait for the map (MapReadyInitializer hands it in), and each layer is redrawn for
 * the region and zoom whenever the camera comes to rest while started. Camera moves, clicks and
 * marker clicks go on to the listener.
 */
class GoogleMapDelegate(@JvmField val listener: Listener) :
    GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnMarkerClickListener, GoogleMap.InfoWindowAdapter,
    GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener {

    /** Told of the map (onMapReady, once initialised) and of what happens on it. */
    interface Listener : OnMapReadyCallback {
        fun onMapLayersReady()
        fun onCameraMoveStarted(reason: Int)
        fun onMapClick(location: LatLonE6, isLongPress: Boolean)

        /** data is what the marker's item carries, or null for a marker of no layer; true consumes the click. */
        fun onMarkerClick(marker: Marker, data: Any?): Boolean
    }

    @JvmField val bottomLayers = GroundOverlayLayer()
    @JvmField val lowerLayers = PolygonLayer()
    @JvmField val middleLayers = PolylineLayer()
    @JvmField val upperLayers = MarkerLayer()
    @JvmField val topLayers = MarkerLayer()
    private val hosts = arrayOf<MapLayerHost<*, *, *, *, *, *>>(bottomLayers, lowerLayers, middleLayers, upperLayers, topLayers)

    private val markerLayer = upperLayers.addLayer(0)

    @Suppress("UNCHECKED_CAST")
    private val polylineLayer = middleLayers.addLayer(0) as ItemLayer<PolylineItem>

    @JvmField var context: Context? = null
    @JvmField var googleMap: GoogleMap? = null

    /** Where the camera starts once the map is ready, if set before. */
    @JvmField var initialLocation: LatLonE6? = null
    @JvmField var initialZoom = 15f
    @JvmField var lastCameraPosition: CameraPosition? = null
    @JvmField var idleCameraPosition: CameraPosition? = null
    @JvmField var trafficEnabled = false
    @JvmField var started = false

    fun getMarkerLayer(): MarkerItems = markerLayer

    fun getPolylineLayer(): ItemLayer<PolylineItem> = polylineLayer

    /** A new marker layer, drawn at the z-index. */
    fun createMarkerLayer(zIndex: Int): MarkerItems = upperLayers.addLayer(zIndex)

    fun onStart() {
        started = true
        if (googleMap != null) {
            refresh()
            listener.onMapLayersReady()
        }
    }

    fun onStop() {
        started = false
    }

    /** Redraws every layer for the camera's region and zoom. */
    fun refresh() = hosts.forEach { it.refreshLayers() }

    fun moveCamera(update: MapCameraUpdate.Builder) {
        val map = googleMap ?: return
        val position = CameraPosition.Builder(map.cameraPosition)
        update.target?.let { position.target(toLatLng(it.location)).bearing(it.bearing.toFloat()) }
        update.zoom?.let { position.zoom(it.level) }
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(position.build())
        if (update.animation > 0) map.animateCamera(cameraUpdate, update.animation, null) else map.moveCamera(cameraUpdate)
    }

    /** Where the camera points, or null while the map is not ready. */
    fun getCameraTarget(): LatLonE6? = googleMap?.cameraPosition?.target?.let { LatLonE6(it.latitude, it.longitude) }

    /**
     * The zoom level at which the screen's width spans the bounds' longitudes (a 256 dp world at zoom 0);
     * the initial zoom without bounds.
     */
    fun zoomFor(bounds: BoxE6?): Float {
        val metrics = context?.resources?.displayMetrics
        val span = if (bounds == null) 0 else bounds.maxLongitudeE6 - bounds.minLongitudeE6
        if (metrics == null || span <= 0) return initialZoom
        val widthDp = metrics.widthPixels / metrics.density
        return (Math.log(360e6 * widthDp / (256.0 * span)) / Math.log(2.0)).toFloat()
    }

    fun onMapInitialized() {
        listener.onMapReady(googleMap!!)
    }

    /** Brings the map in line with the settings kept here. */
    fun updateMapState() {
        googleMap?.isTrafficEnabled = trafficEnabled
    }

    fun setTraffic(enabled: Boolean) {
        trafficEnabled = enabled
        updateMapState()
    }

    override fun onCameraMoveStarted(reason: Int) {
        listener.onCameraMoveStarted(reason)
    }

    override fun onCameraMove() {
        lastCameraPosition = googleMap?.cameraPosition
    }

    override fun onCameraMoveCanceled() {
        lastCameraPosition = googleMap?.cameraPosition
    }

    override fun onCameraIdle() {
        idleCameraPosition = googleMap?.cameraPosition
        if (started) refresh()
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        val item = marker.tag as? MapItem2<*, *, *>
        return listener.onMarkerClick(marker, item?.source?.extra)
    }

    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View? = null

    override fun onMapClick(location: LatLng) = listener.onMapClick(LatLonE6(location.latitude, location.longitude), false)

    override fun onMapLongClick(location: LatLng) = listener.onMapClick(LatLonE6(location.latitude, location.longitude), true)

    companion object {
        @JvmStatic
        fun toLatLng(location: LatLonE6): LatLng = location.toLatLng()
    }
}
