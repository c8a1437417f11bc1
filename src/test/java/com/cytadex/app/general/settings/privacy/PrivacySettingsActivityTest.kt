/*
 * Tests the privacy settings screen's selling-data switch. It shows the stored choice, writes a
 * change only when the screen pauses, and stays hidden while the app's own consent is still
 * required. Setup rebuilds the consent manager for the test's application, sets the configuration
 * to allow selling data, and loads that configuration part on a worker thread before any screen
 * opens. openScreen then idles until the switch's view exists.
 */
package com.cytadex.app.general.settings.privacy

import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.cmp.CmpManager
import com.cytadex.app.cmp.CmpProviderType
import com.cytadex.design.view.list.ListItemView
import com.cytadex.extension.ActivityExtensions
import com.cytadex.payment.configure
import com.cytadex.payment.idleUntil
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import privacy.PrivacyFlags

@RunWith(AndroidJUnit4::class)
class PrivacySettingsActivityTest {

    private val app: CytadexAppApplication = ApplicationProvider.getApplicationContext()

    /** Each test has a new application: the consent manager is made anew for it, and the config allows selling data. */
    @Before
    fun setUp() {
        // Clearing the holder's instance field on the companion makes getInstance(app) build a
        // manager for this application instead of reusing one from an earlier test.
        val instance = utils.SingletonHolder::class.java.getDeclaredField("instance")
        instance.isAccessible = true
        instance.set(CmpManager.Companion, null)
        CmpManager.getInstance(app)
        // Sets ALLOW_SELLING_DATA_ENABLED to 1 in the configuration that the part loaded just
        // below reads from.
        configure("ALLOW_SELLING_DATA_ENABLED" to "1")
        // Loaded off the main thread, as the app loads its parts.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit<Any> {
            // get() on the future blocks the test until the part has loaded; a failure inside the
            // load surfaces here as an ExecutionException.
            ActivityExtensions.getAppDataManager(app).getPart("CONFIGURATION")
        }.get()
    }

    private fun openScreen(): PrivacySettingsActivity {
        val activity = Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup().get()
        // idleUntil keeps idling until the switch's view can be found, so callers can read it as
        // soon as the screen is returned.
        idleUntil { activity.findViewById<View>(R.id.allow_selling_data) != null }
        return activity
    }

    @Test
    fun theScreenShowsTheStoredSellingDataChoiceAndKeepsAChangeWhenItPauses() {
        // commit() writes synchronously, so the stored true is in place before the screen is
        // built.
        PrivacyConsentManager.from(app).preferences.edit().putBoolean("allow_selling_data", true).commit()
        val controller = Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup()
        val activity = controller.get()
        idleUntil { activity.findViewById<View>(R.id.allow_selling_data) != null }
        val sellingData = activity.findViewById<ListItemView>(R.id.allow_selling_data)
        assertTrue(sellingData.isChecked)
        assertEquals(View.VISIBLE, sellingData.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.allow_selling_data_header).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.background_location_tracking).visibility)

        // The user turns selling data off; it is kept once the screen pauses, and the next screen shows it.
        sellingData.toggle()
        // Right after the toggle, the stored value is still true; only pause() writes the
        // unchecked state, which turns it false.
        assertTrue(PrivacyConsentManager.from(app).getAllowSellingData())
        controller.pause()
        assertFalse(PrivacyConsentManager.from(app).getAllowSellingData())
        assertFalse(PrivacyConsentManager.from(app).isBackgroundLocationTracking())
        // A newly opened screen reads the stored false, so the choice outlives the first activity.
        assertFalse(openScreen().findViewById<ListItemView>(R.id.allow_selling_data).isChecked)
    }

    @Test
    fun sellingDataIsOfferedOnlyOnceTheAppsOwnConsentIsNoLongerRequired() {
        // With the app's own provider chosen and no privacy flags stored yet, the switch is gone.
        CmpManager.getInstance().setProviderType(CmpProviderType.CYTADEX)
        assertEquals(View.GONE, openScreen().findViewById<View>(R.id.allow_selling_data).visibility)

        // Once accept stores the privacy flags, a newly opened screen shows both the switch and
        // its header.
        PrivacyFlags.accept(app)
        val activity = openScreen()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.allow_selling_data).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.allow_selling_data_header).visibility)
    }
}
