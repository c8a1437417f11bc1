/*
 * Runs two of the app's request classes against the local AppServer, which is started before each
 * test and closed after it. ServerAt wraps the application context so the four server-path
 * settings lead to that server's URL. One test checks that a payment-account resend-link request
 * fails with ServerException. The other checks that a taxi ETA request gives a whole number of
 * minutes for a known provider and fails for an unknown one.
 */
package server

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.taxi.fab.TaxiEstimatedEtaRequest
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.request.ServerException
import com.cytadex.network.model.ServerId
import com.cytadex.payment.ServerAt
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountResendLinkRequest
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import payment.contacts.ContactsResult
import payment.contacts.ResendLinkRequest

/** The app's request classes against the stand-in for its servers, as the README's setting points them. */
@RunWith(AndroidJUnit4::class)
class AppServerRequestsTest {

    private lateinit var server: AppServer
    private lateinit var context: Context

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, and server.url() then gives the address
        // actually bound.
        server = AppServer.start("http://127.0.0.1:0/", File("stubs/server/data"))
        context = ServerAt(ApplicationProvider.getApplicationContext(), server.url(), R.string.server_path_app_server_url,
            R.string.server_path_app_server_secured_url, R.string.server_path_cdn_server_url, R.string.server_path_search_server_url)
    }

    @After
    fun stopServer() = server.close()

    @Test
    fun aPaymentAccountRequestIsRefused() {
        val request = ResendLinkRequest(RequestContext(context, null, null), R.string.server_path_app_server_secured_url,
            R.string.api_path_account_contacts_resend_link, true, ContactsResult::class.java)
        request.requestBody = MVPaymentAccountResendLinkRequest("wallet", "contact-1")

        // The refusal surfaces as a ServerException thrown from execute, not as a returned result.
        assertThrows(ServerException::class.java) { request.execute() }
    }

    @Test
    fun aTaxiEtaIsTheDriveFromTheProvidersStandAndNoneForAnUnknownProvider() {
        // The stand is at 18.466 N, 66.105 W and its taxis drive 30 km/h: 0.085 degrees north is 9.45 km, 19 minutes.
        val eta = TaxiEstimatedEtaRequest(RequestContext(context, null, null), ServerId(21), LatLonE6(18_551_000, -66_105_000))
        // 9.45 km at 30 km/h is 18.9 minutes, so the request answers in whole minutes.
        assertEquals(19, eta.execute().etaMinutes)

        // Provider 99 with a nearby point: the request must throw rather than return an empty ETA.
        val unknown = TaxiEstimatedEtaRequest(RequestContext(context, null, null), ServerId(99), LatLonE6(18_556_000, -66_105_000))
        assertThrows(ServerException::class.java) { unknown.execute() }
    }
}
