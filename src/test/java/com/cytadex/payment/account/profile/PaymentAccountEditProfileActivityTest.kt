package com.cytadex.payment.account.profile

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import com.sun.net.httpserver.HttpServer
import com.tranzmate.cytadex.protocol.payments.MVDeleteProfileRequest
import com.tranzmate.cytadex.protocol.payments.MVPaymentEmptyResponse
import java.net.InetSocketAddress
import org.apache.thrift.TDeserializer
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PaymentAccountEditProfileActivityTest {

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun confirmingTheDeleteDialogDeletesTheProfileOnTheServerAndClosesTheScreen() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // A server at the app's server setting that deletes whatever profile it is asked to.
        val host = Uri.parse(context.getString(R.string.server_host))
        val paths = mutableListOf<String>()
        val sent = MVDeleteProfileRequest()
        val server = HttpServer.create(InetSocketAddress(host.host, host.port), 0)
        server.createContext("/") { exchange ->
            paths.add(exchange.requestURI.path)
            TDeserializer(TCompactProtocol.Factory()).deserialize(sent, exchange.requestBody.readBytes())
            val bytes = TSerializer(TCompactProtocol.Factory()).serialize(MVPaymentEmptyResponse())
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            val activity = Robolectric.buildActivity(PaymentAccountEditProfileActivity::class.java,
                PaymentAccountEditProfileActivity.createStartIntent(context, ServerId(7))).setup().get()
            idleUntil { activity.findViewById<View>(R.id.delete_button) != null }
            activity.findViewById<View>(R.id.delete_button).performClick()
            var dialog: DialogFragment? = null
            idleUntil {
                dialog = activity.supportFragmentManager.findFragmentByTag("PaymentAccountDeleteProfileDialogFragment") as DialogFragment?
                dialog?.view != null
            }
            assertTrue(paths.isEmpty())

            dialog!!.requireView().findViewById<View>(R.id.delete_button)!!.performClick()
            idleUntil { activity.isFinishing }
            assertEquals(listOf("/payment_delete_profile"), paths)
            assertEquals(7, sent.profileId)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        } finally {
            server.stop(0)
        }
    }
}
