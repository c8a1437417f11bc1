package dialogs

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.cytadex.app.itinerary2.ItineraryActivity2
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.navigation.NavigationHelper

/**
 * The dialog that offers live navigation along an itinerary, and the way to the itinerary's
 * details screen that its callers open.
 */
class ItineraryDetailsDialog : DialogFragment() {

    companion object {

        /** Opens the details screen of [itinerary]. */
        @JvmStatic
        fun show(activity: Activity, itinerary: Itinerary) {
            activity.startActivity(ItineraryActivity2.createIntent(activity, itinerary, false, null, false))
        }

        /** The navigation dialog for [itinerary], or null when live navigation cannot follow it. */
        @JvmStatic
        fun createNavigationDialog(activity: Activity, navigationHelper: NavigationHelper, itinerary: Itinerary): ItineraryDetailsDialog? {
            if (!navigationHelper.canNavigate(itinerary)) return null
            return ItineraryDetailsDialog().apply { arguments = Bundle().apply { putParcelable("itinerary", itinerary) } }
        }
    }
}
