package clicks

import android.view.View
import com.cytadex.app.itinerary2.ItineraryActivity2
import com.cytadex.itinerary.model.Itinerary

/** Opens the itinerary of the wallet's active TOD ride, without its booking button. */
class TodRideWalletClickAction(val view: View, val itinerary: Itinerary) : View.OnClickListener {

    override fun onClick(clicked: View) {
        val context = view.context
        context.startActivity(ItineraryActivity2.createIntent(context, itinerary, false, null, true))
    }
}
