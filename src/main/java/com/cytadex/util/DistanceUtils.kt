package com.cytadex.util

import android.content.Context
import app.base.MetroContext
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.extension.getLastKnownLocation
import java.util.Locale
import kotlin.math.roundToInt

/** Distances as the app shows them, in metres and kilometres. */
object DistanceUtils {

    /** The straight-line distance in metres from the device's last known location; the largest value when there is none. */
    @JvmStatic
    fun distanceFromUser(context: Context, location: LatLonE6): Float =
        context.getLastKnownLocation()?.let { location.distanceTo(LatLonE6.fromLocation(it)) } ?: Float.MAX_VALUE

    /** The distance rounded for display: to 10 m under a kilometre, to 100 m from there. */
    @JvmStatic
    fun roundDistance(context: Context, meters: Float): Float {
        val step = if (meters < 1000f) 10f else 100f
        return (meters / step).roundToInt() * step
    }

    /** Metres in the unit that the metro shows distances in; every metro here counts in metres. */
    @JvmStatic
    fun convertDistance(metroContext: MetroContext?, meters: Float): Float = meters

    /** The distance as text: "850 m", or "1.2 km" from a kilometre. */
    @JvmStatic
    fun formatDistance(context: Context, metroContext: MetroContext?, meters: Int): String =
        if (meters < 1000) String.format(Locale.getDefault(), "%d m", meters)
        else String.format(Locale.getDefault(), "%.1f km", meters / 1000f)
}
