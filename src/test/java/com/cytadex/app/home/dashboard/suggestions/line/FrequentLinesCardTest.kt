package com.cytadex.app.home.dashboard.suggestions.line

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.app.useraccount.manager.favorites.FavoriteLineGroup
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.home.lines.search.SearchLineListItemView
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * A line group that the user rides often, not a favourite, and that serves a stop near the device
 * becomes the frequent lines card, whose row names the line and opens its page when tapped.
 */
@RunWith(AndroidJUnit4::class)
class FrequentLinesCardTest {

    @Test
    fun aFrequentLineServingANearbyStopIsSuggestedAndOpensItsPage() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val favorites = Executors.newSingleThreadExecutor().let { executor ->
                executor.submit<UserAccountManager> {
                    app.appDataManager.getPart<Any>("CONFIGURATION")
                    app.appDataManager.getPart("USER_ACCOUNT")
                }.get().also { executor.shutdown() }.favoritesProvider
            }
            // Line T5 (group 31) serves Hato Rey, some 230 m from the device. The user rides it often: the frequent
            // line groups store hands it to the favourites provider as a FREQUENT entry, not a favourite.
            shadowOf(Looper.getMainLooper()).idle()
            favorites.lineGroupItems.add(FavoriteLineGroup(ServerId(31), FavoriteSource.FREQUENT))
            val end = System.currentTimeMillis() + 30000

            val card = runBlocking { FrequentLinesCardsProvider().load(app, SuggestionCardsBuffer()) }
            assertEquals("suggestion_frequent_lines", card.key)
            val fragment = card.suggestions.single().createFragment(0) as LinesSuggestionFragment

            // The library's view model factory keeps the application of the test that first asked for it.
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
            val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
            while (list.adapter?.itemCount != 1 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            val exactly = android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY)
            list.measure(exactly, exactly)
            list.layout(0, 0, 1000, 1000)
            val row = list.getChildAt(0) as SearchLineListItemView
            val texts = (0 until row.childCount).asSequence().map { row.getChildAt(it) }.filterIsInstance<android.view.ViewGroup>().single()
            assertEquals("T5", (texts.getChildAt(0) as TextView).text.toString())

            row.performClick()
            val started: Intent = shadowOf(activity).nextStartedActivity
            assertEquals(LineDetailActivity::class.java.name, started.component!!.className)
            assertEquals(ServerId(31), started.getParcelableExtra<ServerId>("lineGroupId"))
        }
    }
}
