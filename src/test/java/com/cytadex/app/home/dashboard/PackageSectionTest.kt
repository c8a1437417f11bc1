/*
 * Checks when the dashboard's package section appears for a user with no payment account, and what
 * its click opens. configure sets PACKAGE_SECTION_DAYS to 7, the number of days the section keeps
 * showing. The test then moves the stored first-impression time back 8 days and refreshes, and
 * because 8 exceeds 7 the section hides.
 */
package com.cytadex.app.home.dashboard

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.home.HomeActivity
import com.cytadex.payment.account.actions.PaymentAccountActionActivity
import com.cytadex.payment.account.actions.model.SubscriptionIntent
import com.cytadex.payment.configure
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class PackageSectionTest {

    @Test
    fun theDashboardPromotesThePackageToAUserWithoutSubscriptionForTheConfiguredDays() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        configure(
            "HISTORY_TRIP_PLAN_COLLECTION_ENABLED" to "false", "PACKAGE_SECTION_DAYS" to "7", "PACKAGE_SECTION_WEB_SHOP" to "false",
            "TOP_UP_SETTINGS" to "")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val dashboard = activity.supportFragmentManager.findFragmentById(R.id.home_content)!!
        val section = dashboard.childFragmentManager.fragments.filterIsInstance<PackageSection>().single()
        val view = section.requireView().findViewById<View>(R.id.section_view)!!
        // A click listener is the sign that the section has finished loading. This loop polls up
        // to 100 times at 50 ms, about 5 seconds, idling the main looper each round so that posted
        // work runs.
        for (i in 0 until 100) {
            if (view.hasOnClickListeners()) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // No payment account here: the section shows, and a click opens the subscription's account action.
        assertEquals(View.VISIBLE, view.visibility)
        view.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PaymentAccountActionActivity::class.java.name, opened.component!!.className)
        // getParcelableExtra returns null when the extra is missing, so this is-check fails both
        // on a missing extra and on a wrong type.
        assertTrue(opened.getParcelableExtra<SubscriptionIntent>("actionIntent") is SubscriptionIntent)

        // Once the days since its first impression are over, it hides.
        val prefs = app.getSharedPreferences("package_section", 0)
        // Writing to the package_section preferences through the section's timestamp holder puts
        // the first impression eight days back, one day past the configured seven.
        PackageSection.firstTimeImpressionTimestamp.set(prefs, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
        section.refreshSection()
        // Idling lets any work that refreshSection posted to the main thread finish before
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, view.visibility)
    }
}
