package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.os.Looper
import app.favorites.FavoritesProvider
import app.favorites.mapping.FavoritesRepositories
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.home.dashboard.suggestions.SuggestionsSectionFragment
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.routes.FavoriteCoordinateRoute
import com.cytadex.data.favorites.routes.FavoriteRoute
import com.cytadex.feature.tripplan.history.startHome
import com.sanjuan.redtulum.R
import dagger.hilt.EntryPoints
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds, for up to 30 seconds. */
internal fun waitUntil(condition: () -> Boolean) {
    repeat(300) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }
}

/** The user's favourites, once the app has loaded its configuration and the user's account from the stand-in server. */
internal fun loadedFavorites(app: CytadexAppApplication): FavoritesProvider = Executors.newSingleThreadExecutor().let { executor ->
    executor.submit<UserAccountManager> {
        app.appDataManager.getPart<Any>("CONFIGURATION")
        app.appDataManager.getPart("USER_ACCOUNT")
    }.get().also { executor.shutdown() }.favoritesProvider
}

/** Saves a favourite route from beside the device (Hato Rey) to Miramar ("Beach"), 4 km away, and waits until the favourites hold it. */
internal fun addFavoriteRouteToTheBeach(app: CytadexAppApplication) {
    val favorites = loadedFavorites(app)
    val origin = FavoriteCoordinateRoute(LatLonE6(18_401_000, -66_032_000), listOf("Hato Rey"))
    val destination = FavoriteCoordinateRoute(LatLonE6(18_419_000, -66_068_000), listOf("Beach"))
    runBlocking {
        EntryPoints.get(app, FavoritesRepositories::class.java).routes()
            .addFavoriteRoute("1", FavoriteRoute("r1", UtcTime(1_000L), null, FavoriteSource.MANUAL, origin, destination, emptyList()))
    }
    waitUntil { favorites.favoriteRoutes.isNotEmpty() }
}

/** Starts the home screen and gives its dashboard's suggestions section, which loads its providers as it shows. */
internal fun shownSuggestionsSection(): SuggestionsSectionFragment {
    val dashboard = startHome().get().supportFragmentManager.findFragmentById(R.id.home_content)!!
    return dashboard.childFragmentManager.fragments.filterIsInstance<SuggestionsSectionFragment>().single()
}

/** The section's one card of type [T] once it shows the itinerary that the server planned for it. */
internal inline fun <reified T : ItinerarySuggestionFragment> SuggestionsSectionFragment.shownCard(): T? =
    childFragmentManager.fragments.filterIsInstance<T>().singleOrNull { it.view != null && runCatching { it.itinerary }.isSuccess }
