/*
 * Walks an on-demand ride through cancellation against an AppServer serving stubs/server/data. For
 * ride 7001 it first reads the fee and the dialog options. It then checks that a reason the server
 * did not offer throws and that an offered reason succeeds. A LocalBroadcastManager receiver,
 * registered before the server starts, records each cancel_ride action it receives, so the test
 * can check that exactly one was sent. Once the ride is cancelled, asking for its fee again throws
 * ServerException.
 */
package cancellation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.tod.cancellation.TodRideId
import com.cytadex.commons.request.ServerException
import com.cytadex.request.RequestContext
import com.cytadex.util.CurrencyAmount
import com.sanjuan.redtulum.R
import java.io.File
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import server.AppServer

@RunWith(AndroidJUnit4::class)
class TodRideCancellationTest {

    @Test
    fun aBookedRideIsCancelledForItsProvidersFeeAndTheRidesAreToldOnce() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        val cancelled = mutableListOf<String?>()
        // Each delivery appends its action, so the list length counts broadcasts rather than only
        // showing that one arrived.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { cancelled += intent.action }
        }, IntentFilter("com.cytadex.tod_rides_provider.action.cancel_ride"))
        // use closes the server when the block ends, including when an assertion inside it fails.
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val ride = TodRideId(7001)
            val fee = GetCancelFeeRequest(RequestContext(app, null, null), ride).execute()
            assertEquals(CurrencyAmount("USD", BigDecimal("2.50")), fee.cancelFee)
            // The option ids come in server order, so options[1] used below is "too_long".
            assertEquals(listOf("changed_plans", "too_long"), fee.dialogInfo.options.map { it.id })
            assertEquals("Keep my ride", fee.dialogInfo.closeButtonText)

            // A reason the server did not offer cancels nothing.
            assertThrows(ServerException::class.java) {
                // The valid cancel that follows still succeeds, so this rejected request left the
                // ride cancellable.
                CancelRideRequest(RequestContext(app, null, null), ride, fee.cancelFee, "no_reason").execute()
            }
            CancelRideRequest(RequestContext(app, null, null), ride, fee.cancelFee, fee.dialogInfo.options[1].id).execute()
            // Local broadcasts reach the receiver through the main looper, so it is idled before
            // the list is checked.
            shadowOf(Looper.getMainLooper()).idle()
            // Exactly one entry: the rejected cancel sent none and the accepted one sent one.
            assertEquals(listOf("com.cytadex.tod_rides_provider.action.cancel_ride"), cancelled)

            // Once cancelled, the ride has no fee to ask for.
            assertThrows(ServerException::class.java) { GetCancelFeeRequest(RequestContext(app, null, null), ride).execute() }
        }
    }
}
