/*
 * Parses the ticketing account information answer. onResponseParsed receives the Thrift message,
 * keeps its account info and wraps any missing registration steps in
 * PaymentRegistrationInstructions. A field the server leaves unset becomes null here, so both
 * results may be null at once, or both set.
 */
package requests

import app.request.ThriftResponseParser
import com.cytadex.payment.registration.PaymentRegistrationInstructions
import com.tranzmate.cytadex.protocol.ticketingV2.MVGetInterCityTicketingAccountInformationResponse

/** The account information, or the payment registration steps that the user has to take first. */
class AccountInformationResponse :
    ThriftResponseParser<AccountInformationRequest, AccountInformationResponse, MVGetInterCityTicketingAccountInformationResponse>(
        MVGetInterCityTicketingAccountInformationResponse::class.java
    ) {

    var accountInfo: String? = null

    var registrationInstructions: PaymentRegistrationInstructions? = null

    override fun onResponseParsed(request: AccountInformationRequest, response: MVGetInterCityTicketingAccountInformationResponse) {
        accountInfo = if (response.isSetAccountInfo) response.accountInfo else null
        registrationInstructions = if (response.isSetMissingSteps) PaymentRegistrationInstructions(response.missingSteps) else null
    }
}
