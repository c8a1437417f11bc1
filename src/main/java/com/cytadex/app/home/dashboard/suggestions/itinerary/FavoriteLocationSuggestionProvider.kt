/*
 * Base for suggestion providers fed by favorite locations: subclasses supply the locations and a
 * label for each one. Loading is fixed to run loadCards with the application and the shared card
 * buffer on the IO dispatcher.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.app.Application
import android.content.Context
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class FavoriteLocationSuggestionProvider : FavoriteSuggestionProvider() {

    abstract suspend fun getFavoriteLocations(context: Context): List<FavoriteLocation>

    abstract fun getFavoriteLabel(context: Context, favoriteLocation: FavoriteLocation): String

    /**
     * Because this is final, no subclass can move card loading off the IO dispatcher.
     */
    final override suspend fun load(application: Application, sharedState: SuggestionCardsBuffer) =
        withContext(Dispatchers.IO) { loadCards(application, sharedState) }
}
