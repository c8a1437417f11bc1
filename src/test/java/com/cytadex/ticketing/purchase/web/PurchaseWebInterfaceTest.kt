/*
 * Tests PurchaseWebInterface through bridgeOn, which builds it over a TicketPage activity, an
 * optional WebView and a fresh PurchaseWebTicketViewModel. requestMapNavigation takes a JSON place
 * and starts MapDisplayActivity only when both coordinates are given. requestAccountInfo, run with
 * an AppServer at the app's server setting, answers by evaluating JavaScript on the WebView. A
 * refused request comes back as window.onRequestErrorResult carrying the request name, -1 and the
 * general error text.
 */
package com.cytadex.ticketing.purchase.web

import android.app.Application
import android.webkit.WebView
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.CytadexActivity
import com.cytadex.map.MapDisplayActivity
import com.cytadex.map.MapDisplayInfo
import com.cytadex.payment.idleUntil
import com.sanjuan.redtulum.R
import java.io.File
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer

@RunWith(AndroidJUnit4::class)
class PurchaseWebInterfaceTest {

    /** A web ticket page's screen, which hands its page the "cytadex" bridge. */
    class TicketPage : CytadexActivity()

    /**
     * A null WebView is enough for the map test, which only looks at the activity the bridge
     * starts.
     */
    private fun bridgeOn(page: TicketPage, webView: WebView?) = PurchaseWebInterface(
        PurchaseWebInterface.Host(page, null),
        webView,
        PurchaseWebTicketViewModel(ApplicationProvider.getApplicationContext<Application>(), SavedStateHandle()),
        "inter_city",
        "web_ticket",
        "PurchaseWebInterfaceTest",
    )

    @Test
    fun thePagesMapRequestOpensThePlaceOnTheMapAndAMalformedOneOpensNothing() {
        val page = Robolectric.buildActivity(TicketPage::class.java).setup().get()
        val bridge = bridgeOn(page, null)

        /**
         * A latitude without a longitude is malformed, so no activity is started.
         */
        bridge.requestMapNavigation("""{"latitude": 18.4655}""")
        assertNull(shadowOf(page).nextStartedActivity)

        /**
         * With both coordinates and a description, the bridge starts MapDisplayActivity with a
         * MapDisplayInfo extra.
         */
        bridge.requestMapNavigation("""{"latitude": 18.4655, "longitude": -66.1057, "description": "Old San Juan ferry pier"}""")
        val started = shadowOf(page).nextStartedActivity
        assertEquals(MapDisplayActivity::class.java.name, started.component!!.className)
        val place = started.getParcelableExtra("mapDisplayInfo", MapDisplayInfo::class.java)!!
        assertEquals("Old San Juan ferry pier", place.description)
        /**
         * The location is kept in millionths of a degree: 18.4655 times 1,000,000 gives 18465500.
         */
        assertEquals(18465500, place.location.latitudeE6)
    }

    @Test
    fun aRefusedAccountInfoRequestIsReportedToThePageAsAGeneralError() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // start throws IOException when something already answers at the setting. server is then
        // null, and the finally skips close.
        val server = try {
            AppServer.start(context.getString(R.string.server_host), File("stubs/server/data"))
        } catch (portInUse: IOException) {
            null
        }
        try {
            val page = Robolectric.buildActivity(TicketPage::class.java).setup().get()
            val webView = WebView(page)
            bridgeOn(page, webView).requestAccountInfo()
            // Waits until the bridge has evaluated its answer script on the WebView, since the
            // request finishes after requestAccountInfo returns.
            idleUntil { shadowOf(webView).lastEvaluatedJavascript != null }
            val script = shadowOf(webView).lastEvaluatedJavascript
            // Each assertion passes the script as its message, so a failure shows what was
            // evaluated.
            assertTrue(script, script.startsWith("window.onRequestErrorResult("))
            assertTrue(script, script.contains("requestAccountInfo") && script.contains("-1"))
            assertTrue(script, script.contains(context.getString(R.string.general_error_description)))
        } finally {
            server?.close()
        }
    }
}
