/*
 * Builds a home dashboard around one stored favourite route and checks how its row is named and
 * that renaming it through the row's menu reaches both the store and the row. A FavoritesProvider
 * is loaded and handed to the USER_ACCOUNT app-data part. The route is written through the Hilt
 * favourites repository, and HomeActivity is started only after the provider has picked the route
 * up. The rename then passes through the popup menu and the dialog fragment, and the new name
 * comes back through the provider.
 */
package com.cytadex.app.home.dashboard

import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.favorites.FavoritesProvider
import app.favorites.mapping.FavoritesRepositories
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.routes.FavoriteCoordinateRoute
import com.cytadex.data.favorites.routes.FavoriteRoute
import com.cytadex.design.view.list.ListItemView
import com.cytadex.extension.ActivityExtensions
import com.cytadex.network.model.ServerId
import com.cytadex.payment.idleUntil
import com.sanjuan.redtulum.R
import dagger.hilt.EntryPoints
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(AndroidJUnit4::class)
class FavoriteRoutesSectionTest {

    @Test
    fun theDashboardListsTheFavoriteRoutesAndRenamesOneFromItsMenu() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val provider = FavoritesProvider(app, ServerId.of(7), "1")
        provider.load()
        // The part is registered before HomeActivity exists, so the account manager the dashboard
        // reaches wraps this provider. The getPart call below asks for it once straight away.
        val manager = ActivityExtensions.getAppDataManager(app)
        manager.addPart("USER_ACCOUNT", object : AppDataPart<UserAccountManager>() {
            override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String) = UserAccountManager(provider)
        })
        manager.getPart<UserAccountManager>("USER_ACCOUNT")
        // The first text of each endpoint becomes its label in the row: Home for the origin and
        // Work for the destination.
        val home = FavoriteCoordinateRoute(LatLonE6(32_000_000, 34_800_000), listOf("Home", "1 Main St"))
        val work = FavoriteCoordinateRoute(LatLonE6(32_100_000, 34_900_000), listOf("Work", "2 Side St"))
        runBlocking {
            // The "7" matches the provider's ServerId.of(7). The null third argument leaves the
            // route without a name, which is why the subtitle names the destination.
            EntryPoints.get(app, FavoritesRepositories::class.java).routes()
                .addFavoriteRoute("7", FavoriteRoute("r1", UtcTime(1_000L), null, FavoriteSource.MANUAL, home, work, emptyList()))
        }
        // Waiting here means the route is already in the provider when the dashboard is built.
        idleUntil { provider.favoriteRoutes.isNotEmpty() }

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val dashboard = activity.supportFragmentManager.findFragmentById(R.id.home_content)!!
        // single() fails the test if the dashboard holds no routes section or more than one.
        val section = dashboard.childFragmentManager.fragments.filterIsInstance<FavoriteRoutesSectionFragment>().single()
        val list = section.requireView().findViewById<android.view.ViewGroup>(R.id.list_view)!!
        idleUntil { list.childCount == 2 }
        // The header, then the route: from its origin, to its destination while it has no name.
        assertEquals(2, list.childCount)
        val row = list.getChildAt(1) as ListItemView
        assertEquals(app.getString(R.string.favorite_routes_name_from, "Home"), row.title.toString())
        assertEquals(app.getString(R.string.favorite_routes_name_to, "Work"), row.subtitle.toString())

        // Its menu's first item opens the rename dialog; saving stores the new name, which the row then shows.
        row.accessoryView.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        // Idling the main looper commits the dialog fragment's transaction; without it,
        // findFragmentByTag below would return null.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = section.childFragmentManager.findFragmentByTag("edit_favorite_route_dialog") as Fragment
        dialog.requireView().findViewById<EditText>(R.id.favorite_name_edit_text)!!.setText("Office")
        dialog.requireView().findViewById<android.view.View>(R.id.save_button)!!.performClick()
        // After the rename, the to-label carries the route's name instead of the destination's,
        // here Office in place of Work.
        idleUntil { row.subtitle.toString() == app.getString(R.string.favorite_routes_name_to, "Office") }
        assertEquals(app.getString(R.string.favorite_routes_name_to, "Office"), row.subtitle.toString())
        // single() also checks that renaming changed the stored route rather than adding a second
        // one.
        assertEquals("Office", provider.favoriteRoutes.single().name)
    }
}
