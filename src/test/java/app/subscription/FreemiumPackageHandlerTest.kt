/*
 * Each test first resets the instance factory, stores the number of used tries and sets the
 * feature properties. It then confirms the package's state is OFFER, clicks through to the
 * freemium popup's button and hands the application to the test's check.
 */
package app.subscription

import android.content.Context
import android.os.Looper
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import appholder.CytadexAppHolder
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.actions.notifications.TripNotificationManager
import com.cytadex.app.actions.notifications.onTheSelectedStopsButton
import com.cytadex.app.actions.notifications.waitFor
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageState
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import factory.InstanceFactory
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The trip notifications package offered to a user without a subscription: the line screen's button asks for a free try
 * through the freemium popup, whose button uses one and starts the notification; with no tries left nothing starts.
 */
@RunWith(AndroidJUnit4::class)
class FreemiumPackageHandlerTest {

    /** Opens line 312 at Condado with [usedTries] of the three free tries used, and clicks the freemium popup's button. */
    private fun clickFreeTry(usedTries: Int, check: (CytadexAppApplication) -> Unit) {
        // Setting the factory's private instance field to null by reflection drops whatever it
        // held from an earlier test in the same process.
        InstanceFactory::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(CytadexAppHolder.FACTORY, null)
        // commit writes the used-tries count synchronously, so it is stored before the line screen
        // and packages are set up.
        ApplicationProvider.getApplicationContext<CytadexAppApplication>().getSharedPreferences("com_cytadex_freemium", Context.MODE_PRIVATE)
            .edit().putInt("trip_notifications", usedTries).commit()
        // Trip notifications are placed behind a subscription, the offer is switched on, and three
        // free tries are allowed in all.
        val properties = mapOf(
            "TRIP_NOTIFICATIONS_FEATURE_FLAG" to "SUBSCRIPTION",
            "SUBSCRIPTION_OFFER_ENABLED" to "1",
            "TRIP_NOTIFICATIONS_MAX_FREE_TRIES" to "3",
        )
        // Before any click, the package's state is computed directly and must succeed as OFFER.
        // The package is then refreshed and the test waits until its observable state also reads
        // OFFER.
        onTheSelectedStopsButton(properties, prepare = {
            val offered = CytadexAppHolder.FACTORY.get().appScope.value[SubscriptionPackageType.TRIP_NOTIFICATIONS]!!
            assertEquals(Result.success(SubscriptionPackageState.OFFER), runBlocking { runCatching { offered.calculateState() } })
            runBlocking { offered.refresh() }
            waitFor { offered.state.current() == SubscriptionPackageState.OFFER }
        }) { activity, _, button ->
            button.performClick()
            val fragments = activity.supportFragmentManager
            // The popup's button gets its click once the popup has its configuration.
            waitFor { fragments.findFragmentByTag("freemium_dialog_fragment")?.view?.findViewById<Button>(R.id.button)?.hasOnClickListeners() == true }
            fragments.findFragmentByTag("freemium_dialog_fragment")!!.requireView().requireViewById<Button>(R.id.button).performClick()
            // The check runs after the popup's button has been clicked, with the application the
            // activity belongs to.
            check(activity.application as CytadexAppApplication)
        }
    }

    @Test
    fun aFreeTryStartsTheNotification() {
        // The notification starts asynchronously, so the check polls for it before reading it.
        clickFreeTry(usedTries = 0) { app ->
            waitFor { TripNotificationManager.getTripNotification(app) != null }
            // The started notification must be for stop 103.
            assertEquals(ServerId(103), TripNotificationManager.getTripNotification(app)!!.stopId)
            // One try is used, so the stored count goes from 0 to 1.
            assertEquals(1, app.getSharedPreferences("com_cytadex_freemium", Context.MODE_PRIVATE).getInt("trip_notifications", 0))
            // With three tries allowed and one now used, two remain. That count is passed both as
            // the plural quantity and as the format argument.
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
            // The count stays at 3, because a click with no tries left uses none.
            assertEquals(3, app.getSharedPreferences("com_cytadex_freemium", Context.MODE_PRIVATE).getInt("trip_notifications", 0))
        }
    }
}
