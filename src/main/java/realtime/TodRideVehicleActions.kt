package realtime

import com.cytadex.app.tod.model.TodRideVehicleAC
import com.cytadex.app.tod.model.TodRideVehicleAction
import com.cytadex.app.tod.model.TodRideVehicleAudio

/**
 * The actions that the passenger of an autonomous ride may take now, in the order shown, with
 * the vehicle's air conditioning and music states, each null when not given.
 */
data class TodRideVehicleActions @JvmOverloads constructor(
    @JvmField val actions: List<TodRideVehicleAction>,
    @JvmField val ac: TodRideVehicleAC? = null,
    @JvmField val audio: TodRideVehicleAudio? = null
)
