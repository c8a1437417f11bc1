/*
 * Implements the map SDK's delegate interfaces with java.lang.reflect proxies. Each proxy logs
 * every call by name and arguments, then answers with fixed, false or null values.
 */
package app.map

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.reflect.Proxy

/** The map API's interfaces as proxies that record each call; the camera stands at [camera] and shows [region]. */
class MapApiRecorder(private val camera: CameraPosition, private val region: LatLngBounds) {

    /**
     * One log shared by every proxy this recorder makes, nested ones included, in call order. A
     * call without arguments is stored with an empty list.
     */
    val calls = ArrayList<Pair<String, List<Any?>>>()

    fun <T> of(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        calls.add(method.name to (args?.toList() ?: emptyList()))
        when {
            method.name == "asBinder" -> null
            // equals and hashCode go by identity, so proxies behave as keys in maps and sets.
            method.name == "equals" -> proxy === args!![0]
            method.name == "hashCode" -> System.identityHashCode(proxy)
            method.name == "getCameraPosition" -> camera
            // The near corners collapse onto the southwest corner and the far corners onto the
            // northeast, with the bounds themselves as the box.
            method.name == "getVisibleRegion" -> VisibleRegion(region.southwest, region.southwest, region.northeast, region.northeast, region)
            method.returnType == java.lang.Boolean.TYPE -> false
            // An interface-typed result becomes another proxy that logs into the same list.
            method.returnType.isInterface -> of(method.returnType)
            else -> null
        }
    })
}
