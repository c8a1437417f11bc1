/*
 * Parses the external account info reply. onResponseParsed keeps the raw account info, then
 * converts the reply's account details into ExternalAccountDetails through PaymentMethodMapper.
 */
package externalaccountinfo

import app.payment.token.PaymentMethodMapper
import app.request.ThriftResponseParser
import com.cytadex.commons.request.BadResponseException
import com.tranzmate.cytadex.protocol.payments.MVExternalAccountInfo
import com.tranzmate.cytadex.protocol.payments.MVExternalAccountInfoResponse
import externalaccount.ExternalAccountDetails

/** The account's info as the server sends it, and its details in the app's models. */
class ExternalAccountInfoResponse :
    ThriftResponseParser<ExternalAccountInfoRequest, ExternalAccountInfoResponse, MVExternalAccountInfoResponse>(
        MVExternalAccountInfoResponse::class.java
    ) {

    /**
     * Null when the reply carries no account info; unlike the details, this value is optional.
     */
    var externalAccountInfo: MVExternalAccountInfo? = null

    /**
     * Set only in onResponseParsed; reading it before a parse has completed throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountDetails: ExternalAccountDetails

    override fun onResponseParsed(request: ExternalAccountInfoRequest, newResponse: MVExternalAccountInfoResponse) {
        externalAccountInfo = newResponse.externalAccountInfo
        // Missing details make the whole reply a bad response, so accountDetails is set whenever
        // parsing returns normally.
        val details = newResponse.accountDetails ?: throw BadResponseException("External account details should not be null.")
        // A null payment method list becomes an empty list, and the card instructions stay null
        // when the server sends none.
        accountDetails = ExternalAccountDetails(
            details.paymentMethods.orEmpty().mapTo(ArrayList()) { PaymentMethodMapper.toPaymentMethod(it) },
            details.email,
            details.creditCardInstructions?.let { PaymentMethodMapper.toCreditCardInstructions("ExternalAccount", it) },
            details.isLogoutSupported,
        )
    }
}
