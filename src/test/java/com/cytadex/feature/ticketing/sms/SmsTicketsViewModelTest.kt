/*
 * Tests SmsTicketsViewModel over a preferences DataStore in the "data_ticketing" file. The first
 * test waits for the warning flag to read false, sets it to true, and polls uiState while idling
 * the main looper. It then checks that the flag is true both in the state and in the store under
 * the view model's SMS_DO_NOT_SHOW_DIALOG_AGAIN key. The second test invokes
 * SmsDialogConfirmAction with an activity as context. It checks the started intent: ACTION_SENDTO
 * to an smsto: URI built from the phone number resource, with the ticket text as "sms_body".
 */
package com.cytadex.feature.ticketing.sms

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import com.sanjuan.redtulum.R
import config2.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import prefs.PreferencesLocalDataSource
import storage.AppStorage

@RunWith(RobolectricTestRunner::class)
class SmsTicketsViewModelTest {

    /** The ticketing store as the app component builds it: a preferences store in the data_ticketing file. */
    private fun ticketingRepository(context: android.content.Context) = PreferencesLocalDataSource(
        PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO), produceFile = { AppStorage(context, "data_ticketing").file() })
    )

    @Test
    fun warningShowsUntilTheUserTurnsItOffAndStaysOff() {
        // The application is the context here, and the file name is fixed, so this store is the
        // one an app component built the same way would read.
        val repository = ticketingRepository(RuntimeEnvironment.getApplication())
        val viewModel = SmsTicketsViewModel(CoroutineScope(Dispatchers.Unconfined), AppConfig(1, emptyMap()), repository)
        // Waits until the view model has read the store and shows the warning flag off.
        runBlocking { withTimeout(5_000) { viewModel.uiState.first { !it.doNotShowDialogAgain } } }

        // The write runs its edit on the main thread, so the main looper is run until it lands.
        viewModel.setDoNotShowDialogAgain(true)
        // Polls at most 50 times, 100 ms apart, running the main looper each time until the flag
        // turns true; this comes to about 5 seconds in all.
        repeat(50) {
            if (!viewModel.uiState.value.doNotShowDialogAgain) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
        }

        assertTrue(viewModel.uiState.value.doNotShowDialogAgain)
        // The stored value is read straight from the DataStore, separately from the view model's
        // state.
        val stored = runBlocking { repository.dataStore().data.first() }
        assertEquals(true, stored[viewModel.SMS_DO_NOT_SHOW_DIALOG_AGAIN])
    }

    @Test
    fun confirmingOpensTheSmsAppWithTheTicketMessage() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).create().get()
        // The activity is the context so the confirm action's startActivity is recorded on the
        // activity's shadow.
        val repository = ticketingRepository(activity)
        val viewModel = SmsTicketsViewModel(CoroutineScope(Dispatchers.Unconfined), AppConfig(1, emptyMap()), repository)

        SmsDialogConfirmAction(viewModel, activity).invoke(null)

        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        // The URI is "smsto:" followed by the number from the ataf_phone_number resource.
        assertEquals("smsto:" + activity.getString(R.string.ataf_phone_number), sent.data.toString())
        assertEquals(activity.getString(R.string.ataf), sent.getStringExtra("sms_body"))
    }
}
