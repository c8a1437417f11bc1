/*
 * Converts TOD protocol messages into app models. toRideJourney passes each journey point through
 * toLocationDescriptor, and toRideVehicle takes the vehicle image from the provider's trip plan
 * configuration, falling back to a bundled drawable.
 */
package tod

import android.content.Context
import com.cytadex.app.taxi.providers.TaxiProvidersManager
import com.cytadex.app.tod.model.TodRideJourney
import com.cytadex.app.tod.model.TodRideVehicle
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.image.ResourceImage
import com.cytadex.network.model.ServerId
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.common.MVLocationDescriptor
import com.tranzmate.cytadex.protocol.common.MVLocationType
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodRideJourney
import com.tranzmate.cytadex.protocol.tod.passenger.MVVehicle

/** Reads the TOD protocol's journeys and vehicles into the app's ride model. */
object TodMapper {

    /**
     * The points go in ride order: origin, pickup, dropoff, destination.
     */
    @JvmStatic
    fun toRideJourney(journey: MVTodRideJourney): TodRideJourney = TodRideJourney(
        toLocationDescriptor(journey.origin), toLocationDescriptor(journey.pickup),
        toLocationDescriptor(journey.dropoff), toLocationDescriptor(journey.destination)
    )

    /**
     * The protocol tells only whether the vehicle drives itself: its image is the provider's map
     * vehicle, else the autonomous or the plain vehicle.
     */
    @JvmStatic
    fun toRideVehicle(context: Context, vehicle: MVVehicle, providerId: ServerId): TodRideVehicle {
        // A null at any step (no manager instance, no provider for this id, no trip plan config or
        // no image) leads to the bundled drawable below.
        val providerImage = TaxiProvidersManager.getInstance(context.applicationContext)
            ?.getProvider(providerId)?.tripPlanConfig?.mapVehicleImage
        val image = providerImage ?: ResourceImage(
            if (vehicle.isAutonomous) R.drawable.img_map_autonomous_vehicle else R.drawable.img_map_vehicle
        )
        // Only the image and the autonomous flag are set; the other three arguments stay null.
        return TodRideVehicle(null, null, image, null, vehicle.isAutonomous)
    }

    /**
     * A Stop type becomes STOP and any other type COORDINATE. The server id is kept only when the
     * protocol sets it, and every field besides type, source, id, caption and location is null.
     */
    private fun toLocationDescriptor(descriptor: MVLocationDescriptor): LocationDescriptor = LocationDescriptor(
        if (descriptor.type == MVLocationType.Stop) LocationDescriptor.LocationType.STOP else LocationDescriptor.LocationType.COORDINATE,
        LocationDescriptor.SourceType.EXTERNAL,
        if (descriptor.isSetId) ServerId(descriptor.id) else null,
        null,
        descriptor.caption,
        null,
        LatLonE6(descriptor.latLon.latitude, descriptor.latLon.longitude),
        null,
        null,
        null
    )
}
