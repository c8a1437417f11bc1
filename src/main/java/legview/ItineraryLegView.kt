package legview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.base.MetroContext
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.Leg

/**
 * A row of the itinerary screen that shows one leg of type [T]; the screen binds it with the
 * itinerary, the leg and the leg's index, and the row tells its listeners what the user does with it.
 */
abstract class ItineraryLegView<T : Leg> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /** What the user does with a leg row. */
    interface Listener {
        fun onExpansionChanged(legIndex: Int, leg: Leg, expanded: Boolean)
    }

    @JvmField
    val listeners: MutableList<Listener> = ArrayList()

    /** The metro that the app serves, whose units the distances are shown in. */
    val metroContext: MetroContext?
        get() = MetroContext.get(context)

    abstract fun bindLeg(itinerary: Itinerary, leg: T, index: Int)

    fun notifyListeners(action: (Listener) -> Unit) {
        listeners.toList().forEach(action)
    }
}
