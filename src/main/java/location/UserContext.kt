package location

import android.content.Context
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.extension.getLastKnownLocation

/** The user's place as the device knows it. */
object UserContext {

    /** Metres from the device's last known location to [location], or -1 when there is none. */
    @JvmStatic
    fun getDistanceToUser(context: Context, location: LatLonE6): Float {
        val userLocation = context.getLastKnownLocation() ?: return -1f
        return LatLonE6.fromLocation(userLocation).distanceTo(location)
    }
}
