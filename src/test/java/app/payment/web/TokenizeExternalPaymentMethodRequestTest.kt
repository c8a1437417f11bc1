/*
 * Tokenizes an external payment method for PAYLINE through a secured local server, twice with the
 * same reply. The first call has no payment instructions and the second has a charge. Each time
 * the test checks both the thrift body that was sent and how the reply is parsed.
 */
package app.payment.web

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.request.BadResponseException
import com.cytadex.payment.clearance.ClearanceProviderPaymentInstructions
import com.cytadex.payment.clearance.ClearanceProviderType
import com.cytadex.payment.readThrift
import com.cytadex.payment.registration.steps.cc.WebInstruction
import com.cytadex.payment.replyThrift
import com.cytadex.payment.withSecuredServer
import com.cytadex.request.RequestContext
import com.cytadex.util.CurrencyAmount
import com.tranzmate.cytadex.protocol.payments.MVClearanceProviderType
import com.tranzmate.cytadex.protocol.payments.MVTokenizeExternalPaymentMethodRequest
import com.tranzmate.cytadex.protocol.payments.MVTokenizeExternalPaymentMethodResponse
import com.tranzmate.cytadex.protocol.payments.MVTokenizeReturnUrls
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TokenizeExternalPaymentMethodRequestTest {

    private val returnUrls = WebInstruction("app://ok", "app://failed", "app://rejected", "app://cancelled")

    /** Tokenizes through a server that answers [reply]; gives the body it was sent and the parsed reply. */
    private fun tokenize(instructions: ClearanceProviderPaymentInstructions?, reply: MVTokenizeExternalPaymentMethodResponse):
            Pair<MVTokenizeExternalPaymentMethodRequest, () -> TokenizeExternalPaymentMethodResponseParser> {
        val sent = MVTokenizeExternalPaymentMethodRequest()
        val parsed = withSecuredServer({ exchange -> exchange.readThrift(sent); exchange.replyThrift(reply) }) { context ->
            runCatching { TokenizeExternalPaymentMethodRequest(RequestContext(context, null, null), ClearanceProviderType.PAYLINE,
                returnUrls, null, instructions, false, null).call() }
        }
        return sent to { parsed.getOrThrow() }
    }

    @Test
    fun aTokenizationThatChargesNeedsThePaymentTokenAndKeepsTheCardTokenOnlyWhenTheMethodIsAdded() {
        val reply = MVTokenizeExternalPaymentMethodResponse().setShouldAddPaymentMethod(false).setToken("card")
            .setRedirectUrl("https://form").setReturnUrls(MVTokenizeReturnUrls("app://ok", "app://failed", "app://rejected", "app://cancelled"))
        // Without instructions the body has no paymentProperties. Because shouldAddPaymentMethod
        // is false, the reply's card token is not kept. The return URLs come back in the
        // response's instruction.
        val (form, parsed) = tokenize(null, reply)
        assertEquals(MVClearanceProviderType.PAYLINE, form.providerType)
        assertEquals("app://cancelled", form.returnUrls.cancelUrl)
        assertNull(form.paymentProperties)
        val response = parsed()
        assertNull(response.token)
        assertEquals("https://form", response.redirectUrl)
        assertEquals("app://rejected", response.instruction.rejectUrl)

        // The currency amount is built from a decimal string, so 2.50 keeps its two places.
        val charge = ClearanceProviderPaymentInstructions("wallet", "Day pass", mutableMapOf("TRANSACTION_ID" to "t1"),
            CurrencyAmount("EUR", BigDecimal("2.50")))
        // With a charge, the context and properties map go into paymentProperties. The same reply
        // carries only a card token, so parsing fails with BadResponseException once unpaid is
        // called.
        val (paid, unpaid) = tokenize(charge, reply)
        assertEquals("wallet", paid.paymentProperties.paymentContext)
        assertEquals(mapOf("TRANSACTION_ID" to "t1"), paid.paymentProperties.properties)
        assertThrows(BadResponseException::class.java) { unpaid() }
    }
}
