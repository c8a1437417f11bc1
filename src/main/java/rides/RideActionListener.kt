package rides

import com.cytadex.app.tod.model.TodRide
import com.cytadex.app.tod.model.TodRideVehicleAction
import realtime.RideTag

/** Told of the actions that the TOD ride sheet's state views offer. */
interface RideActionListener {

    /** The rating button of a completed ride was clicked. */
    fun onCompletedRideClicked()

    /** The passenger asked the ride's vehicle for [action]. */
    fun onVehicleAction(ride: TodRide, action: TodRideVehicleAction)

    /** The passenger took the action [tag] that the ride's live info offers. */
    fun onAction(tag: RideTag) {}
}
