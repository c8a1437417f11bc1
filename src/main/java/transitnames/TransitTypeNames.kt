package transitnames

import com.cytadex.app.mot.model.MotActivation

/** The names that analytics and marketing events give an activation's transit type. */
object TransitTypeNames {

    @JvmStatic
    fun nameOf(transitType: MotActivation.ActivationTransitType): String = transitType.name.lowercase()
}
