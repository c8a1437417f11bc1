/*
 * Tests the map fragment against a map built on dynamic proxies of the map library's delegate
 * interfaces, which record every call by name instead of drawing anything. Requests made before
 * the map is ready are held and replayed when onMapReady receives the recording map, and the calls
 * list then shows what reached the map and in what order. The last test hosts the fragment in a
 * real activity and checks its map view and placeholder background before any map arrives.
 */
package com.cytadex.map

import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.FragmentActivity
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.map.google.GoogleMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.sanjuan.redtulum.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapFragmentTest {

    /** Every call that reached the map API, by method name, with its arguments. */
    private val calls = ArrayList<Pair<String, List<Any?>>>()

    /** The map API's own interfaces, recording each call; interface results are recorders too. */
    private fun <T> recorder(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when {
            // asBinder is answered with null and left out of the record.
            method.name == "asBinder" -> null
            // Object methods keep identity behaviour: equals compares references and the others
            // answer with the identity hash; none of them are recorded.
            method.declaringClass == Any::class.java -> if (method.name == "equals") proxy === args!![0] else System.identityHashCode(proxy)
            else -> {
                calls.add(method.name to (args?.toList() ?: emptyList()))
                // Interface-typed results become new recorders, so calls on returned objects such
                // as a marker are recorded too; all other results are null.
                if (method.returnType.isInterface) recorder(method.returnType) else null
            }
        }
    })

    private fun readyMap(): GoogleMap {
        // Camera updates are built through the factory's delegate, so it must be a recorder before
        // any framing replays; the map itself wraps a recording delegate.
        CameraUpdateFactory.zza(recorder(ICameraUpdateFactoryDelegate::class.java))
        return GoogleMap(recorder(IGoogleMapDelegate::class.java))
    }

    @Test
    fun aLocationIsShownAndFramedOnceTheMapIsReady() {
        val fragment = MapFragment()
        val location = LatLonE6(18_466_334, -66_105_722)

        // As the map display sheet does: frame the point, then add its pin once the map is ready.
        fragment.zoomToBounds(location, location, MapAnimation.defaultAnimation())
        fragment.runWhenReady { fragment.addLocationMarker(location) }
        // Before readiness the fragment holds both requests: no marker exists and no call has
        // reached the map.
        assertTrue(fragment.markers.isEmpty())
        assertTrue(calls.isEmpty())

        fragment.onMapReady(readyMap())

        assertEquals(listOf(location), fragment.markers.keys.toList())
        // single also proves that exactly one marker was added.
        val marker = calls.single { it.first == "addMarker" }.second[0] as MarkerOptions
        assertEquals(location.toLatLng(), marker.position)
        val bounds = calls.single { it.first == "newLatLngBounds" }.second[0] as LatLngBounds
        assertEquals(location.toLatLng(), bounds.center)
        // Among the framing and marker calls the order is bounds, then camera animation, then pin,
        // the order the requests were made; the camera is animated, never moved.
        assertEquals(listOf("newLatLngBounds", "animateCamera", "addMarker"), calls.map { it.first }.filter { it in setOf("newLatLngBounds", "animateCamera", "moveCamera", "addMarker") })
    }

    @Test
    fun markersReachAReadyMapAtOnceAndMoveAndLeaveByTheirId() {
        val fragment = MapFragment()
        // Once the map is ready, runWhenReady runs its block at once.
        fragment.onMapReady(readyMap())
        var ran = false
        fragment.runWhenReady { ran = true }
        assertTrue(ran)

        val id = fragment.addMarker(LatLonE6(1, 2), null, null)
        // The number of calls so far, so the drop below keeps only the calls made after adding.
        val marker = calls.size
        fragment.moveMarker(id, LatLonE6(3, 4))
        fragment.removeMarker(id)

        // The later calls reach the marker that addMarker gave: the move with the new point, then
        // the removal with none.
        assertEquals(1, calls.count { it.first == "addMarker" })
        assertEquals(listOf(listOf<Any?>(LatLonE6(3, 4).toLatLng()), emptyList<Any?>()), calls.drop(marker).map { it.second })
        assertTrue(fragment.markers.isEmpty())
    }

    @Test
    fun anAddedFragmentHostsTheAppsMapViewWithItsPlaceholderUntilTheMapIsReady() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MapFragment()
        // commitNow creates the fragment's view immediately, so it can be checked without idling.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        assertTrue(fragment.mapView is GoogleMapView)
        // While no map is ready, the view shows the app's map background colour as its
        // placeholder.
        assertEquals(activity.getColor(R.color.map_background_color), (fragment.mapView!!.background as ColorDrawable).color)
        assertTrue(!fragment.isMapReady())
    }
}
