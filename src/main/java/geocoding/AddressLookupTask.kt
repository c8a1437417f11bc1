package geocoding

import android.content.Context
import android.location.Geocoder
import app.base.MetroContext
import com.cytadex.data.geo.remote.geocodingResultOf
import com.cytadex.transit.LocationDescriptor
import java.util.concurrent.Callable
import ui.ConfigHolder

/**
 * Names the place at a location's coordinate with the platform's geocoder. The call blocks: run it
 * on a background executor. Its result has status 2 and the address found as a geocoder
 * descriptor (titled with the address's first line, the lines after it as its subtitle when
 * [withAddressLine]), or status 1 and no descriptor when the geocoder knows no address there.
 */
class AddressLookupTask(
    private val context: Context,
    private val metroContext: MetroContext,
    private val location: LocationDescriptor,
    private val withAddressLine: Boolean
) : Callable<AddressResult> {

    override fun call(): AddressResult {
        val point = location.latLon
        @Suppress("DEPRECATION")
        val addresses = Geocoder(context).getFromLocation(point.latitude, point.longitude, 5).orEmpty()
        val best = geocodingResultOf(addresses).bestAddress ?: return AddressResult(1, null, location)
        val subtitle = if (withAddressLine && best.addressSubtitle.isNotEmpty()) {
            listOf(ConfigHolder(null, best.addressSubtitle, null))
        } else {
            null
        }
        val address = LocationDescriptor(
            LocationDescriptor.LocationType.COORDINATE, LocationDescriptor.SourceType.GEOCODER, null, null,
            best.addressTitle, subtitle, best.coordinates, null, location.image, null
        )
        return AddressResult(2, address, location)
    }
}
