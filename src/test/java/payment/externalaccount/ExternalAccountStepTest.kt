/*
 * Drives the payment registration screen through its external-account step under Robolectric. The
 * server data yields the step's input fragment with a title and two fields, and the submit button
 * is enabled only once both are filled. Submitting posts the field values to a local HTTP server
 * that answers 403. idleUntil links these background stages by running the main looper until each
 * expected fragment shows up. The test then decodes the posted Thrift body and checks that the
 * activity stays open after the refusal.
 */
package payment.externalaccount

import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.registration.InputFieldsInstructionsFragment
import com.cytadex.inputfields.TextInputFieldView
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import com.sanjuan.redtulum.R
import com.sun.net.httpserver.HttpServer
import com.tranzmate.cytadex.protocol.payments.MVPaymentExternalActionRequest
import dialogs.AlertDialogFactory
import org.apache.thrift.TDeserializer
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.LinkedBlockingQueue

/**
 * The registration of a payment context whose external account the stub server's data gives: the
 * screen shows the account's input step, which sends the values of its fields on.
 */
@RunWith(AndroidJUnit4::class)
class ExternalAccountStepTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** Idles the main looper until the condition holds; the requests run on their own threads. */
    private fun idleUntil(condition: () -> Boolean) {
        // 500 rounds with a 10 ms sleep give each condition about five seconds, plus the looper's
        // own work, before the test fails.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        // Reached only when every check failed: the return inside repeat leaves idleUntil itself,
        // because repeat is inline.
        fail("The condition never held")
    }

    @Test
    fun registrationShowsTheAccountFieldsAndSendsTheirValues() {
        val host = context.getString(R.string.server_host)
        val server = AppServer.start(host, File("stubs/server/data"))
        // The activity is built and the step awaited inside try, so the server is closed whether
        // or not the step appears.
        val activity = try {
            Robolectric.buildActivity(PaymentRegistrationActivity::class.java,
                PaymentRegistrationActivity.createStartIntent(context, PaymentRegistrationType.REGISTRATION, "transit-card")).setup().get()
                .also { activity -> idleUntil { activity.supportFragmentManager.fragments.any { it is ExternalAccountStep } } }
        } finally {
            // Closing frees the host's port, which the accounts server below binds again.
            // HttpServer.create on that address would fail while this server still held it.
            server.close()
        }
        val step = activity.supportFragmentManager.fragments.filterIsInstance<ExternalAccountStep>().single()
        // The child fragment can exist before its view does, so the wait also needs a view before
        // requireView is used.
        idleUntil { step.childFragmentManager.fragments.any { it is InputFieldsInstructionsFragment && it.view != null } }
        val input = step.childFragmentManager.fragments.filterIsInstance<InputFieldsInstructionsFragment>().single()
        assertEquals("Connect your transit card", input.requireView().findViewById<TextView>(R.id.title)!!.text.toString())
        // Every child of the container is cast to TextInputFieldView, in display order, which the
        // hint list below depends on.
        val fields = (0 until input.fieldsContainer.childCount).map { input.fieldsContainer.getChildAt(it) as TextInputFieldView }
        assertEquals(listOf("Card number", "PIN"), fields.map { it.hint.toString() })

        // A required field left empty keeps the step from being submitted.
        val submit = input.requireView().findViewById<Button>(R.id.button)!!
        // Only the first field is filled here, so the button must still be disabled.
        fields[0].editText!!.setText("4000 1234")
        assertFalse(submit.isEnabled)
        fields[1].editText!!.setText("2468")
        assertTrue(submit.isEnabled)

        // The account's server in the stand-in's place: it takes the action and refuses to connect the account.
        val sent = LinkedBlockingQueue<Pair<String, ByteArray>>()
        val address = URI(host)
        // Binding to the server_host address makes the app's next request arrive here; a backlog
        // of 0 leaves the queue length to the system.
        val accounts = HttpServer.create(InetSocketAddress(address.host, address.port), 0)
        accounts.createContext("/") { exchange ->
            sent.add(exchange.requestURI.path to exchange.requestBody.readBytes())
            // A length of -1 sends the 403 with no body.
            exchange.sendResponseHeaders(403, -1)
            exchange.close()
        }
        accounts.start()
        try {
            submit.performClick()
            // The refusal surfaces as an alert dialog fragment. Waiting for it ensures the request
            // was handled before the server stops.
            idleUntil { step.childFragmentManager.fragments.any { it is AlertDialogFactory } }
        } finally {
            accounts.stop(0)
        }
        // single() also asserts that exactly one request reached the server.
        val (path, body) = sent.single()
        assertTrue(path.endsWith(context.getString(R.string.api_path_payment_external_account_complete_action)))
        val request = MVPaymentExternalActionRequest()
        // The body must be read with the compact protocol it was written with; another protocol
        // would misread or throw.
        TDeserializer(TCompactProtocol.Factory()).deserialize(request, body)
        assertEquals(listOf("metrocard", "login", "card-login"), listOf(request.providerId, request.actionId, request.authKey))
        assertEquals(listOf("card" to "4000 1234", "pin" to "2468"), request.inputFieldValues.map { it.id to it.value })
        // The refused action must leave the registration activity open.
        assertFalse(activity.isFinishing)
    }
}
