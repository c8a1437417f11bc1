package com.cytadex.app.home.lines.favorites

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.app.useraccount.manager.favorites.FavoriteLineGroup
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.home.lines.search.SearchLineListItemView
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import java.io.File
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * The home screen's lines tab lists the user's favourite lines, resolved in the stub metro, and a
 * line's row opens its line screen.
 */
@RunWith(AndroidJUnit4::class)
class FavoriteLinesTabTest {

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun rowTitle(row: SearchLineListItemView): String {
        val texts = (0 until row.childCount).asSequence().map { row.getChildAt(it) }.filterIsInstance<android.view.ViewGroup>().single()
        return (texts.getChildAt(0) as TextView).text.toString()
    }

    @Test
    fun theLinesTabListsTheFavouriteLinesAndALineOpensItsScreen() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val favorites = Executors.newSingleThreadExecutor().let { executor ->
                executor.submit<UserAccountManager> {
                    app.appDataManager.getPart<Any>("CONFIGURATION")
                    app.appDataManager.getPart("USER_ACCOUNT")
                }.get().also { executor.shutdown() }.favoritesProvider
            }
            // Line T5 (group 31) becomes a favourite through the favourites provider.
            shadowOf(Looper.getMainLooper()).idle()
            favorites.addFavoriteLineGroup(ServerId(31), FavoriteSource.MANUAL)
            waitFor { favorites.favoriteLineGroups.isNotEmpty() }

            val activity = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.getLinesIntent(app)).setup().get()
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.home_content) as FavoriteLinesFragment
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
            waitFor { list.adapter!!.itemCount > 0 && list.adapter!!.getItemViewType(0) == 11 }
            val exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
            list.measure(exactly, exactly)
            list.layout(0, 0, 1000, 1000)
            val row = list.getChildAt(0) as SearchLineListItemView
            assertEquals("T5", rowTitle(row))

            row.performClick()
            val started: Intent = shadowOf(activity).nextStartedActivity
            assertEquals(LineDetailActivity::class.java.name, started.component!!.className)
            assertEquals(ServerId(31), started.getParcelableExtra<ServerId>("lineGroupId"))
        }
    }
}
