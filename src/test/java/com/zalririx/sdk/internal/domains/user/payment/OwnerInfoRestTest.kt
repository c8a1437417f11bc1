/*
 * Decodes payment JSON with the SDK's Json instance. The polymorphic type tag must pick each
 * method's class. Tags the decoder does not know must be dropped rather than failing the whole
 * payload. The test covers both an owner's payment methods and a provider's lists of method types.
 */
package com.zalririx.sdk.internal.domains.user.payment

import com.zalririx.sdk.api.domains.user.payment.MasterCardPaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodType
import com.zalririx.sdk.api.domains.user.payment.TwintPaymentMethod
import com.zalririx.sdk.internal.JsonConverterFactoryProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class OwnerInfoRestTest {
    private val json = JsonConverterFactoryProvider.json()

    @Test
    fun paymentMethodsDecodeByTheirTypeTagAndUnknownOnesAreSkipped() {
        // The middle entry carries an unknown type tag and lacks the fields the known methods
        // have, yet decoding the whole object must still succeed.
        val owner = json.decodeFromString(OwnerInfoRest.serializer(), """
            {"paymentMethods": [
              {"type": "masterCard", "id": "m1", "displayName": "Card", "createdAt": "2024-01-02T03:04:05.000Z",
               "status": "authorized", "expiry": {"month": 4, "year": 2030}, "maskedCreditCard": "5555 **** 4444",
               "paymentProviderType": "datatrans"},
              {"type": "someFutureMethod", "id": "x"},
              {"type": "twint", "id": "t1", "displayName": "Twint", "createdAt": "2024-01-02T03:04:05.000Z",
               "status": "pending", "paymentProviderType": "datatrans"}
            ]}""")

        // Of the three entries, two survive, in their JSON order: the card first, then the other
        // method.
        val methods = owner.paymentMethods()
        assertEquals(2, methods.size)
        // The cast fails unless the type tag chose the card class; its id and nested expiry object
        // are decoded too.
        val card = methods[0] as MasterCardPaymentMethod
        assertEquals("m1", card.id.value())
        assertEquals(2030, card.expiry.year)
        assertTrue(methods[1] is TwintPaymentMethod)
    }

    @Test
    fun aProvidersUnknownMethodTypesAreSkipped() {
        // teleportPay matches no PaymentMethodType, so it is left out, while the order of the
        // others is kept. The JSON key checkinPaymentMethodTypes fills the property
        // checkInPaymentMethodTypes.
        val provider = json.decodeFromString(DatatransPaymentProviderRest.serializer(), """
            {"merchantId": "m", "currency": "CHF", "paymentMethodTypes": ["visa", "teleportPay", "twint"],
             "checkinPaymentMethodTypes": ["masterCard"]}""")
        assertEquals(listOf(PaymentMethodType.VISA, PaymentMethodType.TWINT), provider.paymentMethodTypes)
        assertEquals(listOf(PaymentMethodType.MASTER_CARD), provider.checkInPaymentMethodTypes)
    }
}
