/*
 * A unit test of how PaymentMethodGateway picks a tokenizer for a saved card. A CVV verification
 * request yields PaymentMethodCvvTokenizer. NONE yields a SimpleTokenizer whose token, fed into
 * GetExternalTokenRequest, gives a body naming the purchase's payment context and the card's id.
 */
package com.cytadex.payment.gateway

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.payment.token.GetExternalTokenRequest
import com.cytadex.payment.account.creditcard.CreditCardPaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethodId
import com.cytadex.payment.account.paymentmethod.PaymentMethodStatus
import com.cytadex.payment.gateway.paymentmethod.PaymentMethodCvvTokenizer
import com.cytadex.payment.gateway.paymentmethod.PaymentMethodGateway
import com.cytadex.payment.gateway.paymentmethod.PurchaseVerificationType
import com.cytadex.request.RequestContext
import com.cytadex.view.cc.CreditCardPreview
import com.cytadex.view.cc.CreditCardType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PaymentMethodGatewayTest {

    @Test
    fun aSavedCardPaysWithItsIdUnlessThePurchaseAsksForItsCvv() {
        val card = CreditCardPaymentMethod(PaymentMethodId("card-7"), PaymentMethodStatus.ACTIVE, true,
            CreditCardPreview(CreditCardType.UNKNOWN, "4242", "12", "30"))
        val gateway = PaymentMethodGateway(card)
        // Every request uses the "wallet" context and differs only in its verification type.
        fun request(verification: PurchaseVerificationType) = PaymentGateway.PaymentRequest("wallet", null, null, verification, null)

        assertTrue(gateway.createTokenizer(request(PurchaseVerificationType.CVV)) is PaymentMethodCvvTokenizer)

        // The cast fails the test with a ClassCastException if NONE produces any other tokenizer.
        val token = (gateway.createTokenizer(request(PurchaseVerificationType.NONE)) as PaymentGateway.SimpleTokenizer).mToken

        // The token buys an external token for the card in the purchase's payment context.
        val body = GetExternalTokenRequest(RequestContext(ApplicationProvider.getApplicationContext(), null, null), "wallet", token).requestBody
        assertEquals("wallet", body.paymentContext)
        assertEquals("card-7", body.paymentMethodId.id)
    }
}
