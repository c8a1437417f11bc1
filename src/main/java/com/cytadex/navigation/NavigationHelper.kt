// Stand-in: the app's live navigation engine (the service that follows a trip step by step) has no
// file in the program. This plain stand-in lets its callers run; it offers navigation for no itinerary.
package com.cytadex.navigation

import com.cytadex.itinerary.model.Itinerary

/** What a screen asks of the live navigation engine before it offers to follow an itinerary. */
class NavigationHelper {

    /** Whether live navigation can follow [itinerary]: never, as the engine is not in the program. */
    fun canNavigate(itinerary: Itinerary): Boolean = false
}
