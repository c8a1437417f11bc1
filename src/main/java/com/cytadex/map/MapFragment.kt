package com.cytadex.map

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.map.overlay.ItemLayer
import app.map.overlay.MarkerAppearance
import app.map.overlay.MapBackgroundCallback
import app.map.overlay2.GoogleMapDelegate
import app.map.overlay2.MapReadyInitializer
import com.cytadex.commons.geo.BoxE6
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.image.ResourceImage
import com.cytadex.map.google.GoogleMapView
import com.cytadex.transit.TransitStop
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.sanjuan.redtulum.R
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

/**
 * The app's map fragment over the Google Maps SDK. It hosts a GoogleMapView and keeps the markers and
 * the camera target that callers set, so that they reach the map once it is ready, and runs the
 * map-ready listeners then. Its item layers draw through [layers]; clicks, item clicks and follow
 * mode changes go to the listeners that screens add.
 */
open class MapFragment : Fragment(), OnMapReadyCallback, GoogleMapDelegate.Listener {

    /** Whether the camera keeps the user's location in view, and also turns with the heading. */
    enum class MapFollowMode(val isFollowLocation: Boolean) {
        NONE(false), LOCATION(true), BOTH(true)
    }

    fun interface OnFollowModeChangedListener {
        fun onFollowModeChanged(mode: MapFollowMode)
    }

    fun interface OnMapClickListener {
        fun onMapClick(location: LatLonE6, isLongPress: Boolean)
    }

    fun interface OnMapItemClickListener {
        fun onMapItemClick(mapFragment: MapFragment, item: Any?)
    }

    fun interface OnMapReadyListener {
        fun onMapReady()
    }

    fun interface MapCallback {
        fun call()
    }

    /** Told that the user picked a location on the map; the listener knows which location it applies. */
    fun interface LocationSelectedListener {
        fun onLocationSelected()
    }

    /** A marker as the fragment keeps it; marker is its map object once the map shows it. */
    class MarkerEntry(var location: LatLonE6, val data: Any?, val style: MarkerZoomStyle?) {
        var marker: Marker? = null
    }

    /** Markers by the id that addMarker returned, in the order they were added. */
    val markers = LinkedHashMap<Any, MarkerEntry>()

    /** A line through points, drawn once the map is ready. */
    class PolylineEntry(val points: List<LatLonE6>, val color: Int, val width: Float) {
        var polyline: Polyline? = null
    }

    /** Lines by the id that addPolyline returned, in the order they were added. */
    val polylines = LinkedHashMap<Any, PolylineEntry>()
    val onMapReadyListeners = ArrayList<OnMapReadyListener>()

    /** Told when the camera starts to move, with the reason (a user gesture, an API call...). */
    val mapListeners = ArrayList<GoogleMap.OnCameraMoveStartedListener>()
    val followModeListeners = ArrayList<OnFollowModeChangedListener>()
    val mapClickListeners = ArrayList<OnMapClickListener>()
    val mapItemClickListeners = ArrayList<OnMapItemClickListener>()

    /** The item layers (markers, lines, areas, ground overlays) that the map draws. */
    @JvmField val layers = GoogleMapDelegate(this)
    @JvmField val mapController: GoogleMapDelegate = layers
    private var mode = MapFollowMode.NONE
    val followMode: MapFollowMode
        get() = mode
    var mapView: MapView? = null
    var googleMap: GoogleMap? = null
        private set

    /** The bounds that the camera shows, or is to show once the map is ready. */
    var cameraBounds: LatLngBounds? = null
        private set
    private var cameraAnimated = false

    /** The pixels that the camera keeps clear inside the map's padding around [cameraBounds]. */
    var cameraPadding = 0
        private set

    /** The views that screens lay over the map, in front of it; set while the view exists. */
    lateinit var overlaysLayout: MapOverlaysLayout

    /** The map's padding (left, top, right, bottom): the camera and controls keep clear of it. */
    private val mapPadding = IntArray(4)

    /** The map's padding as a Rect. */
    val padding: Rect
        get() = Rect(mapPadding[0], mapPadding[1], mapPadding[2], mapPadding[3])

    /** The camera's zoom level, or the map's default while it is not ready. */
    val zoomLevel: Float
        get() = googleMap?.cameraPosition?.zoom ?: DEFAULT_ZOOM

    fun isMapReady(): Boolean = googleMap != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = GoogleMapView(inflater.context, null)
        mapView = view
        layers.context = inflater.context
        view.onCreate(savedInstanceState?.getBundle(MAP_STATE))
        view.getMapAsync(MapReadyInitializer(layers))
        overlaysLayout = MapOverlaysLayout(inflater.context)
        return MapFragmentView(inflater.context).apply {
            setBackgroundResource(R.color.map_background_color)
            runOnMapReady(MapBackgroundCallback(this))
            addView(view)
            addView(overlaysLayout)
        }
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
        layers.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        layers.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.let { view -> outState.putBundle(MAP_STATE, Bundle().also { view.onSaveInstanceState(it) }) }
    }

    override fun onDestroyView() {
        mapView?.onDestroy()
        mapView = null
        googleMap = null
        layers.googleMap = null
        markers.values.forEach { it.marker = null }
        polylines.values.forEach { it.polyline = null }
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        map.setPadding(mapPadding[0], mapPadding[1], mapPadding[2], mapPadding[3])
        map.setOnCameraMoveStartedListener(layers)
        markers.values.forEach { show(map, it) }
        polylines.values.forEach { show(map, it) }
        cameraBounds?.let { moveCamera(map, it, cameraAnimated, cameraPadding) }
        val listeners = ArrayList(onMapReadyListeners)
        onMapReadyListeners.clear()
        listeners.forEach { it.onMapReady() }
    }

    override fun onMapLayersReady() {}

    /** A gesture of the user's stops following the location. */
    override fun onCameraMoveStarted(reason: Int) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) setFollowMode(MapFollowMode.NONE)
        ArrayList(mapListeners).forEach { it.onCameraMoveStarted(reason) }
    }

    override fun onMapClick(location: LatLonE6, isLongPress: Boolean) {
        ArrayList(mapClickListeners).forEach { it.onMapClick(location, isLongPress) }
    }

    override fun onMarkerClick(marker: Marker, data: Any?): Boolean {
        val item = data ?: markers.values.firstOrNull { it.marker == marker }?.data ?: return false
        ArrayList(mapItemClickListeners).forEach { it.onMapItemClick(this, item) }
        return mapItemClickListeners.isNotEmpty()
    }

    fun setFollowMode(followMode: MapFollowMode) {
        if (mode == followMode) return
        mode = followMode
        ArrayList(followModeListeners).forEach { it.onFollowModeChanged(followMode) }
    }

    /** Redraws the item layers for the camera's region and zoom. */
    fun invalidateMap() = layers.refresh()

    /** The part of the world that the map shows, or null while it is not ready. */
    fun getVisibleBounds(): BoxE6? {
        val bounds = googleMap?.projection?.visibleRegion?.latLngBounds ?: return null
        return BoxE6.of(LatLonE6(bounds.southwest.latitude, bounds.southwest.longitude), LatLonE6(bounds.northeast.latitude, bounds.northeast.longitude))
    }

    /** Animates the camera to centre on the location; before the map is ready, it starts there. */
    @JvmOverloads
    fun moveTo(location: LatLonE6, zoom: Float = zoomLevel) {
        val map = googleMap
        if (map == null) {
            layers.initialLocation = location
            layers.initialZoom = zoom
            cameraBounds = null
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(location.toLatLng(), zoom))
        }
    }

    fun runWhenMapReady(listener: OnMapReadyListener) = addMapReadyListener(listener)

    /** Removes every item of the layer from the map; the markers of addMarker count as the marker layer's. */
    fun clearLayer(layer: ItemLayer<*>) {
        layer.clear()
        if (layer === layers.getMarkerLayer()) markers.keys.toList().forEach(::removeMarker)
    }

    /** Runs the listener at once when the map is ready, otherwise once it is. */
    fun addMapReadyListener(listener: OnMapReadyListener) {
        if (isMapReady()) listener.onMapReady() else onMapReadyListeners.add(listener)
    }

    fun addMapListener(listener: GoogleMap.OnCameraMoveStartedListener) {
        mapListeners += listener
    }

    fun runOnMapReady(callback: MapCallback) {
        addMapReadyListener { callback.call() }
    }

    /**
     * Adds a marker at the location and returns its id: the data, or a new id without data. A
     * null style shows the map's own pin.
     */
    fun addMarker(location: LatLonE6, data: Any?, style: MarkerZoomStyle?): Any {
        val id = data ?: Any()
        removeMarker(id)
        val entry = MarkerEntry(location, data, style)
        markers[id] = entry
        googleMap?.let { show(it, entry) }
        return id
    }

    /** A pin at the location, its id being the location. */
    fun addLocationMarker(location: LatLonE6): Any = addMarker(location, location, null)

    fun removeMarker(id: Any) {
        markers.remove(id)?.marker?.remove()
    }

    /** Removes the marker from the layer; the markers of addMarker count as the marker layer's. */
    fun removeMarker(id: Any, layer: ItemLayer<*>) {
        if (layer === layers.getMarkerLayer()) removeMarker(id) else layer.remove(id)
    }

    /** Adds a marker at the stop in the appearance's style and returns its id, the data. */
    fun addStyledMarker(stop: TransitStop, data: Any?, appearance: MarkerAppearance): Any =
        addMarker(stop.location, data, appearance.style)

    /** Draws the map's item layers again. */
    fun resetOverlays() = layers.refresh()

    /** Adds a line through the points, in the colour and width (px), and returns its id. */
    fun addPolyline(points: List<LatLonE6>, color: Int, width: Float): Any {
        val id = Any()
        val entry = PolylineEntry(points, color, width)
        polylines[id] = entry
        googleMap?.let { show(it, entry) }
        return id
    }

    fun removePolyline(id: Any) {
        polylines.remove(id)?.polyline?.remove()
    }

    fun moveMarker(id: Any, location: LatLonE6) {
        val entry = markers[id] ?: return
        entry.location = location
        entry.marker?.position = location.toLatLng()
    }

    /**
     * Moves the camera to show both corners, [padding] px inside the map's padding; equal corners
     * centre the camera on that point.
     */
    @JvmOverloads
    fun zoomToBounds(corner: LatLonE6, oppositeCorner: LatLonE6, animation: MapAnimation, padding: Int = 0) {
        val bounds = LatLngBounds.builder().include(corner.toLatLng()).include(oppositeCorner.toLatLng()).build()
        cameraBounds = bounds
        cameraAnimated = animation.animated
        cameraPadding = padding
        googleMap?.let { moveCamera(it, bounds, animation.animated, padding) }
    }

    /**
     * Moves the camera to show the box with the insets clear inside the map's padding; the map pads
     * a camera's bounds evenly, so by the largest inset.
     */
    fun zoomToBounds(insets: Rect, bounds: BoxE6, animated: Boolean) =
        zoomToBounds(LatLonE6(bounds.minLatitudeE6, bounds.minLongitudeE6), LatLonE6(bounds.maxLatitudeE6, bounds.maxLongitudeE6),
            MapAnimation(animated), maxOf(insets.left, insets.top, insets.right, insets.bottom))

    fun setMapPadding(padding: Rect) = setMapPadding(padding.left, padding.top, padding.right, padding.bottom)

    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        intArrayOf(left, top, right, bottom).copyInto(mapPadding)
        googleMap?.setPadding(left, top, right, bottom)
    }

    /** Moves the camera to centre on the location at the zoom level. */
    fun centerOn(center: LatLonE6, zoom: Float) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(center.toLatLng(), zoom))
    }

    private fun moveCamera(map: GoogleMap, bounds: LatLngBounds, animated: Boolean, padding: Int) {
        val update = CameraUpdateFactory.newLatLngBounds(bounds, padding)
        if (animated) map.animateCamera(update) else map.moveCamera(update)
    }

    private fun show(map: GoogleMap, entry: MarkerEntry) {
        val options = MarkerOptions().position(entry.location.toLatLng())
        val image = entry.style?.image
        val icon = entry.style?.anchoredIcon
        if (icon != null) options.icon(BitmapDescriptorFactory.fromBitmap(icon.bitmap)).anchor(icon.anchor?.x ?: 0.5f, icon.anchor?.y ?: 1f)
        else if (image is ResourceImage) options.icon(BitmapDescriptorFactory.fromResource(image.resId))
        entry.marker = map.addMarker(options)
    }

    private fun show(map: GoogleMap, entry: PolylineEntry) {
        val options = PolylineOptions().color(entry.color).width(entry.width)
        entry.points.forEach { options.add(it.toLatLng()) }
        entry.polyline = map.addPolyline(options)
    }

    companion object {
        private const val MAP_STATE = "map_state"
        private const val DEFAULT_ZOOM = 2f
    }
}
