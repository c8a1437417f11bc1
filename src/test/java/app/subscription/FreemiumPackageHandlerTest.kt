package app.subscription

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import appholder.CytadexAppHolder
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.actions.notifications.TripNotificationManager
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageState
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import config.AppConfiguration
import factory.InstanceFactory
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer

/**
 * The trip notifications package offered to a user without a subscription: the line screen's button asks for a free try
 * through the freemium popup, whose button uses one and starts the notification; with no tries left nothing starts.
 */
@RunWith(AndroidJUnit4::class)
class FreemiumPackageHandlerTest {

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            if (condition()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(condition())
    }

    /** Opens line 312 at Condado with [usedTries] of the three free tries used, and clicks the freemium popup's button. */
    private fun clickFreeTry(usedTries: Int, check: (CytadexAppApplication) -> Unit) {
        LocationPermissionHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        InstanceFactory::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(CytadexAppHolder.FACTORY, null)
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        val properties = mapOf(
            "GTFS_CONFIG_CDN_ENTITIES_PAGE_SIZE" to "-1",
            "GTFS_CONFIG_CDN_ENTITIES_MAX_PARALLELISM" to "-1",
            "TRIP_NOTIFICATIONS_FEATURE_FLAG" to "SUBSCRIPTION",
            "SUBSCRIPTION_OFFER_ENABLED" to "1",
            "TRIP_NOTIFICATIONS_MAX_FREE_TRIES" to "3",
        )
        app.appDataManager.addPart("CONFIGURATION", object : AppDataPart<AppConfiguration>() {
            override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String) = AppConfiguration(properties)
        })
        app.getSharedPreferences("com_cytadex_freemium", Context.MODE_PRIVATE).edit().putInt("trip_notifications", usedTries).commit()
        TripNotificationManager.setTripNotification(app, null)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            Executors.newSingleThreadExecutor().submit(Runnable {
                app.appDataManager.getPart<Any>("METRO_CONTEXT")
                app.appDataManager.getPart<Any>("USER_CONTEXT")
            }).get()
            val offered = CytadexAppHolder.FACTORY.get().appScope.value[SubscriptionPackageType.TRIP_NOTIFICATIONS]!!
            assertEquals(Result.success(SubscriptionPackageState.OFFER), runBlocking { runCatching { offered.calculateState() } })
            runBlocking { offered.refresh() }
            waitFor { offered.state.current() == SubscriptionPackageState.OFFER }
            try {
                val activity = Robolectric.buildActivity(LineDetailActivity::class.java,
                    LineDetailActivity.createIntent(app, ServerId(31), ServerId(312), null, null)).setup().get()
                val pager = activity.findViewById<ViewPager>(R.id.line_detail_pager)
                waitFor { pager.childCount > 0 && (pager.getChildAt(0) as ViewGroup).childCount == 4 }
                val stops = pager.getChildAt(0) as RecyclerView
                stops.getChildAt(1).performClick()
                waitFor { stops.getChildAt(1).findViewById<View>(R.id.trip_notifications_button)?.visibility == View.VISIBLE }
                stops.getChildAt(1).requireViewById<Button>(R.id.trip_notifications_button).performClick()
                val fragments = activity.supportFragmentManager
                // The popup's button gets its click once the popup has its configuration.
                waitFor { fragments.findFragmentByTag("freemium_dialog_fragment")?.view?.findViewById<Button>(R.id.button)?.hasOnClickListeners() == true }
                fragments.findFragmentByTag("freemium_dialog_fragment")!!.requireView().requireViewById<Button>(R.id.button).performClick()
                check(app)
            } finally {
                TripNotificationManager.setTripNotification(app, null)
            }
        }
    }

    @Test
    fun aFreeTryStartsTheNotification() {
        clickFreeTry(usedTries = 0) { app ->
            waitFor { TripNotificationManager.getTripNotification(app) != null }
            assertEquals(ServerId(103), TripNotificationManager.getTripNotification(app)!!.stopId)
            assertEquals(1, app.getSharedPreferences("com_cytadex_freemium", Context.MODE_PRIVATE).getInt("trip_notifications", 0))
            assertEquals(app.resources.getQuantityString(R.plurals.freemium_toast_message, 2, 2), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun withNoTriesLeftNothingStarts() {
        clickFreeTry(usedTries = 3) { app ->
            for (i in 0 until 20) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
            assertNull(TripNotificationManager.getTripNotification(app))
            assertEquals(3, app.getSharedPreferences("com_cytadex_freemium", Context.MODE_PRIVATE).getInt("trip_notifications", 0))
        }
    }
}
