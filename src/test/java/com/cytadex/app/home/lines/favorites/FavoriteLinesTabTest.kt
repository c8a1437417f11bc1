package com.cytadex.app.home.lines.favorites

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.favorites.FavoritesProvider
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.app.stopdetail.StopDetailActivity
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.app.useraccount.manager.favorites.FavoriteLineGroup
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.home.lines.search.SearchLineListItemView
import com.cytadex.dordenex.ServiceStatusCategory
import com.cytadex.network.model.ServerId
import com.cytadex.transit.Schedule
import com.sanjuan.redtulum.R
import dialogs.AlertDialogFactory
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * The home screen's lines tab lists the user's favourite lines and stops, resolved in the stub metro:
 * a line's row opens its line screen and a stop's row its stop screen. A new user's tab offers the
 * guides, and the lines the user rides often come under their "learn more" row.
 */
@RunWith(AndroidJUnit4::class)
class FavoriteLinesTabTest {

    /** Runs the main looper, its clock going on, until [condition] holds. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun rowTitle(row: SearchLineListItemView): String {
        val texts = (0 until row.childCount).asSequence().map { row.getChildAt(it) }.filterIsInstance<android.view.ViewGroup>().single()
        return (texts.getChildAt(0) as TextView).text.toString()
    }

    /**
     * Runs [check] on the lines tab against the stub server, opened as the app opens it; with [favorites], the favourites
     * provider is first loaded and set up by them.
     */
    private fun onTheLinesTab(favorites: ((FavoritesProvider) -> Unit)?, check: (HomeActivity, FavoriteLinesFragment, RecyclerView) -> Unit) {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            if (favorites != null) {
                val provider = Executors.newSingleThreadExecutor().let { executor ->
                    executor.submit<UserAccountManager> {
                        app.appDataManager.getPart<Any>("CONFIGURATION")
                        app.appDataManager.getPart("USER_ACCOUNT")
                    }.get().also { executor.shutdown() }.favoritesProvider
                }
                shadowOf(Looper.getMainLooper()).idle()
                favorites(provider)
            }
            val activity = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.getLinesIntent(app)).setup().get()
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.home_content) as FavoriteLinesFragment
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
            // The tab has laid out its rows and its stops' arrivals and the service alerts are in.
            waitFor { list.adapter!!.itemCount > 0 && !list.isLayoutRequested && fragment.lineDetailsRequest == null && fragment.dordeNexRequest == null }
            check(activity, fragment, list)
        }
    }

    @Test
    fun theLinesTabListsTheFavouriteLinesAndStopsAndEachOpensItsScreen() = onTheLinesTab({ favorites ->
        // Line T5 (group 31) and the stop Hato Rey (101) become favourites through the favourites provider.
        favorites.addFavoriteLineGroup(ServerId(31), FavoriteSource.MANUAL)
        favorites.addFavoriteStop(ServerId(101), FavoriteSource.MANUAL)
        waitFor { favorites.favoriteLineGroups.isNotEmpty() && favorites.favoriteStops.isNotEmpty() }
    }) { activity, _, list ->
        assertEquals(listOf(11, 13), (0 until 2).map { list.adapter!!.getItemViewType(it) })
        val row = list.getChildAt(0) as SearchLineListItemView
        assertEquals("T5", rowTitle(row))
        row.performClick()
        val line: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(LineDetailActivity::class.java.name, line.component!!.className)
        assertEquals(ServerId(31), line.getParcelableExtra<ServerId>("lineGroupId"))

        val stop = list.getChildAt(1)
        assertEquals("Hato Rey", stop.findViewById<TextView>(R.id.title)!!.text.toString())
        stop.performClick()
        val stopScreen: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(StopDetailActivity::class.java.name, stopScreen.component!!.className)
    }

    @Test
    fun aNewUsersTabOffersTheTwoGuidesAndEachOpensItsGuide() = onTheLinesTab(null) { _, fragment, list ->
        // No favourite or frequent line or stop: the favourite lines' guide, then the favourite stops' guide.
        assertEquals(listOf(20, 14), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
        list.getChildAt(0).findViewById<View>(R.id.button)!!.performClick()
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val guides = fragment.childFragmentManager.fragments.filterIsInstance<AlertDialogFactory>()
        assertEquals(listOf(app().getText(R.string.favorite_line_empty_state_popup_new_title), app().getText(R.string.favorite_station_empty_state_popup_new_title)),
            guides.map { it.requireArguments().getCharSequence("title") })
    }

    @Test
    fun aFrequentLineComesUnderItsLearnMoreAndItsStarMakesItAFavourite() = onTheLinesTab({ favorites ->
        // The frequent line groups store hands line T5 to the provider as a FREQUENT entry, not a favourite.
        favorites.lineGroupItems.add(FavoriteLineGroup(ServerId(31), FavoriteSource.FREQUENT))
    }) { _, fragment, list ->
        assertEquals(listOf(20, 21, 18, 14), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
        assertEquals("T5", rowTitle(list.getChildAt(2) as SearchLineListItemView))

        // "Learn more" opens its sheet, whose button closes it.
        list.getChildAt(1).findViewById<View>(R.id.button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = fragment.childFragmentManager.findFragmentByTag("frequent_learn_more") as FrequentLinesLearnMoreSheet
        sheet.requireView().findViewById<View>(R.id.button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fragment.childFragmentManager.findFragmentByTag("frequent_learn_more"))

        // The frequent line's star makes it a favourite, which the tab then lists first.
        val star = (list.getChildAt(2) as SearchLineListItemView).let { it.getChildAt(it.childCount - 1) }
        assertEquals(View.VISIBLE, star.visibility)
        star.performClick()
        waitFor { list.adapter!!.itemCount > 0 && list.adapter!!.getItemViewType(0) == 11 }
        assertEquals(listOf(ServerId(31)), fragment.favoritesManager!!.favoriteLineGroups.map { it.value })
    }

    @Test
    fun aFavouriteStopListsItsLinesSoonestFirstWithTheirServiceAlert() = onTheLinesTab({ favorites ->
        // Santurce (102) is served by both lines of T5, each way; the stub server's alert record marks group 31 critical.
        favorites.addFavoriteStop(ServerId(102), FavoriteSource.MANUAL)
        waitFor { favorites.favoriteStops.isNotEmpty() }
    }) { _, fragment, list ->
        assertEquals(listOf(20, 13, 15, 15), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
        val lines = fragment.adapter.sections.single().items
        assertEquals(setOf(ServerId(311), ServerId(312)), lines.map { it.lineId }.toSet())
        // The first line is the one that comes first by the schedule comparator.
        val comparator = Schedule.createComparator()
        assertTrue(comparator.compare(lines[0].detail!!.stopSchedule, lines[1].detail!!.stopSchedule) <= 0)
        assertTrue(lines.all { it.detail!!.stopSchedule.hasTimes() && it.detail!!.stopId == ServerId(102) })
        assertEquals(listOf(listOf("alert-31"), listOf("alert-31")), lines.map { it.serviceAlert!!.alertIds })
        assertEquals(ServiceStatusCategory.CRITICAL, lines[0].serviceAlert!!.serviceStatus.category)
    }

    private fun app() = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
}
